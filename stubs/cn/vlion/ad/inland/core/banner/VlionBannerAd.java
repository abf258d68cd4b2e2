/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.banner;

import android.app.Activity;

import cn.vlion.ad.inland.core.config.VlionAdView;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

public class VlionBannerAd extends VlionAdView<VlionBannerListener> {
    public VlionBannerAd(Activity activity, VlionSlotConfig config) {
        super(activity, config);
    }

    public void setVlionBannerListener(VlionBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (load()) {
            listener.onAdRenderSuccess();
        }
    }
}
