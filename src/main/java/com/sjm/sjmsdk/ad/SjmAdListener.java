package com.sjm.sjmsdk.ad;

/**
 * The events that banner, native express and interstitial ads share.
 */
public interface SjmAdListener {
    void onSjmAdLoaded();

    void onSjmAdShow();

    void onSjmAdClicked();

    void onSjmAdClosed();

    void onSjmAdError(SjmAdError error);
}
