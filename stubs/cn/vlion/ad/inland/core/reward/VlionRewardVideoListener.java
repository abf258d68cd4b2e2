/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.reward;

import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionAdListener;

public interface VlionRewardVideoListener extends VlionAdListener {
    void onAdRenderSuccess();

    void onAdPlayFailure(VlionAdError error);

    void onAdReward();

    void onAdVideoSkip();

    void onVideoCompleted();

    void onVideoStart();
}
