/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.interstitial;

import android.app.Activity;

import cn.vlion.ad.inland.core.config.VlionAdView;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

public class VlionInterstitialAd extends VlionAdView<VlionInterstitialListener> {
    public VlionInterstitialAd(Activity activity, VlionSlotConfig config) {
        super(activity, config);
    }

    public void setVlionInterstitialListener(VlionInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (load()) {
            listener.onAdRenderSuccess();
        }
    }

    public void showAd(Activity activity) {
        showOver(activity);
    }
}
