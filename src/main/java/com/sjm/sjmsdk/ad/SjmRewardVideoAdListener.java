/*
 * Rewarded video events, separate from SjmAdListener; the load and reward callbacks carry an id.
 */
package com.sjm.sjmsdk.ad;

public interface SjmRewardVideoAdListener {
    void onSjmAdLoaded(String id);

    void onSjmAdVideoCached();

    void onSjmAdShow();

    void onSjmAdReward(String id);

    void onSjmAdClick();

    void onSjmAdVideoComplete();

    void onSjmAdClose();

    void onSjmAdError(SjmAdError error);
}
