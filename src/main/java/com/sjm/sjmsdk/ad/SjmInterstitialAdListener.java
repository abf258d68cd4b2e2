/*
 * Interstitial listener that takes SjmAdListener's events and adds none.
 */
package com.sjm.sjmsdk.ad;

public interface SjmInterstitialAdListener extends SjmAdListener {
}
