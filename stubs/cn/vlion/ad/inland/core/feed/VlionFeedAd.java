/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.feed;

import android.app.Activity;

import cn.vlion.ad.inland.core.config.VlionAdView;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

/** Renders itself, at the slot's size, as the ad view. */
public class VlionFeedAd extends VlionAdView<VlionFeedListener> {
    public VlionFeedAd(Activity activity, VlionSlotConfig config) {
        super(activity, config);
    }

    public void setVlionFeedListener(VlionFeedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (load()) {
            listener.onAdRenderSuccess(this);
        }
    }
}
