/*
 * Banner listener that adds no events to SjmAdListener's set.
 */
package com.sjm.sjmsdk.ad;

public interface SjmBannerAdListener extends SjmAdListener {
}
