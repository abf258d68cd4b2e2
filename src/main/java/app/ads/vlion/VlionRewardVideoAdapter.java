/*
 * Wraps a Vlion SDK rewarded video for the base reward-video flow. loadAd builds a fresh SDK ad
 * from slotId with an anonymous listener and starts loading. That listener stores the eCPM and
 * turns SDK events into the base class's loaded, cached, shown, reward, click, close, complete and
 * error notices. showAd and showAdIn play the ad in the adapter's own activity or in a given one.
 * The stored ecpm feeds getBidPrice, getSharedPrice and the win or loss reports, which use the
 * configured price until an eCPM arrives.
 */
package app.ads.vlion;

import android.app.Activity;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.reward.VlionRewardVideoListener;
import cn.vlion.ad.inland.core.reward.VlionRewardedVideoAd;

import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmRewardVideoAdListener;

import org.json.JSONObject;

import rewardbase.BaseRewardVideoAd;

public class VlionRewardVideoAdapter extends BaseRewardVideoAd {

    public VlionRewardedVideoAd rewardVideoAd;
    public boolean landscape = false;
    public double ecpm = 0d;

    public VlionRewardVideoAdapter(Activity activity, String appCode, SjmRewardVideoAdListener sjmRewardVideoAdListener, boolean landscape) {
        super(activity, appCode, sjmRewardVideoAdListener, landscape);
    }

    @Override
    public void applyConfig(JSONObject result) {
        super.applyConfig(result);
        try {
            // A missing "sharing" key gives 0.8. A value that fails to parse is ignored, keeping
            // the current ratio.
            sharingRatio = Float.parseFloat(result.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // The default of 200 serves as the bid until the SDK supplies an eCPM.
            price = result.optInt("price", 200);
        } catch (Throwable ignored) {
        }
        try {
            // optBoolean gives false when "isLandscape" is absent. This sets the field only, not
            // the value already passed to the superclass constructor.
            landscape = result.optBoolean("isLandscape", false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getSharedPrice() {
        // Example: ecpm 1500.0 with ratio 0.8 yields 1200. With ecpm still 0, price is returned
        // unshared.
        return ecpm > 0 ? (int) (ecpm * sharingRatio) : price;
    }

    @Override
    public int getBidPrice() {
        // The cast drops any fraction of the eCPM.
        return ecpm > 0 ? (int) ecpm : price;
    }

    @Override
    public void loadAd() {
        createAd();
    }

    public void createAd() {
        // Cleared before the new ad is built. If construction throws, the field stays null, and
        // showRewardVideo then reports the no-ad error.
        rewardVideoAd = null;
        VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                .setSlotID(slotId)
                .setTolerateTime(5)
                .build();
        rewardVideoAd = new VlionRewardedVideoAd(getActivity(), vlionSlotConfig);
        rewardVideoAd.setVlionRewardVideoListener(new VlionRewardVideoListener() {
            @Override
            public void onAdLoadSuccess(double ecpm) {
                // The outer class's field is set explicitly because the callback parameter shadows
                // it, and it is set before the notices so price queries made during them see the
                // new value.
                VlionRewardVideoAdapter.this.ecpm = ecpm;
                // Listeners are told the ad is loaded before they are told the video is cached.
                notifyAdLoaded(slotId);
                notifyVideoCached();
            }

            @Override
            public void onAdRenderSuccess() {

            }

            @Override
            public void onAdLoadFailure(VlionAdError vlionAdError) {
                // Load, render, show and play failures all map to the same error code, carrying
                // the SDK's full error text.
                notifyAdError(new SjmAdError(99995, vlionAdError.getFullErrorInfo()));
            }

            @Override
            public void onAdRenderFailure(VlionAdError vlionAdError) {
                notifyAdError(new SjmAdError(99995, vlionAdError.getFullErrorInfo()));
            }


            @Override
            public void onAdShowFailure(VlionAdError vlionAdError) {
                notifyAdError(new SjmAdError(99995, vlionAdError.getFullErrorInfo()));
            }

            @Override
            public void onAdPlayFailure(VlionAdError vlionAdError) {
                notifyAdError(new SjmAdError(99995, vlionAdError.getFullErrorInfo()));
            }

            @Override
            public void onAdExposure() {
                notifyAdShow();
            }

            @Override
            public void onAdReward() {
                // The reward notice is keyed by this adapter's slotId.
                notifyReward(slotId);
            }

            @Override
            public void onAdVideoSkip() {

            }

            @Override
            public void onAdClick() {
                notifyAdClick();
            }

            @Override
            public void onAdClose() {
                notifyAdClose();
            }

            @Override //激励视频播放完成
            public void onVideoCompleted() {
                notifyVideoComplete();
            }

            @Override //激励视频开始播放
            public void onVideoStart() {

            }
        });
        rewardVideoAd.loadAd();
    }

    @Override
    public void reportWinPriceFailure(int reason, int winPrice, String winner) {
        if (rewardVideoAd != null) {
            if (reason == 0) {
                // TimeOut is the loss reason either way. Only reason 0 reports OtherReason instead
                // of the mapped winner.
                rewardVideoAd.notifyWinPriceFailure(winPrice, VlionBidderSource.OtherReason, VlionLossReason.TimeOut);
            } else {
                rewardVideoAd.notifyWinPriceFailure(winPrice,  toBidderSource(winner), VlionLossReason.TimeOut);
            }
        }
    }

    // Maps the winning channel code to a Vlion bidder source.
    public final VlionBidderSource toBidderSource(String winner) {
        VlionBidderSource bidderSource = VlionBidderSource.OtherReason;
        // winner must not be null because equals is called on it. Unmatched or differently cased
        // codes give OtherReason.
        if (winner.equals("TT")) {
            bidderSource = VlionBidderSource.ChuanShanJia;
        } else if (winner.equals("csjbd")) {
            bidderSource = VlionBidderSource.ChuanShanJia;
        } else if (winner.equals("gdt")) {
            bidderSource = VlionBidderSource.YouLiangHui;
        } else if (winner.equals("ks")) {
            bidderSource = VlionBidderSource.KuaiShou;
        } else if (winner.equals("BD")) {
            bidderSource = VlionBidderSource.BaiDu;
        } else if (winner.equals("sig")) {
            bidderSource = VlionBidderSource.Sigmob;
        }
        return bidderSource;
    }

    @Override
    public void reportWinPrice() {
        if (rewardVideoAd != null) {
            // Reports getBidPrice, which is the truncated eCPM once loaded and the configured
            // price otherwise.
            rewardVideoAd.notifyWinPrice(getBidPrice(), VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void showAd() {
        showRewardVideo(getActivity());
    }

    @Override
    public void showAdIn(Activity activity) {
        showRewardVideo(activity);
    }

    public final void showRewardVideo(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd(activity);
            // Runs right after the show request and only when an ad exists. The SDK's exposure is
            // reported separately through onAdExposure.
            super.afterShowAd();
        } else {
            // Reached when loadAd has not run or the ad could not be built. The error code here
            // differs from the one used for SDK failures.
            notifyAdError(new SjmAdError(999001, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }
}
