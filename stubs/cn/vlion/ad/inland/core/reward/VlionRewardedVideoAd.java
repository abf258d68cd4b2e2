/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.reward;

import android.app.Activity;

import cn.vlion.ad.inland.core.config.VlionAdView;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

/** Once shown, the video plays through at once. */
public class VlionRewardedVideoAd extends VlionAdView<VlionRewardVideoListener> {
    public VlionRewardedVideoAd(Activity activity, VlionSlotConfig config) {
        super(activity, config);
    }

    public void setVlionRewardVideoListener(VlionRewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (load()) {
            listener.onAdRenderSuccess();
        }
    }

    public void showAd(Activity activity) {
        if (showOver(activity)) {
            listener.onVideoStart();
            listener.onVideoCompleted();
            listener.onAdReward();
        }
    }
}
