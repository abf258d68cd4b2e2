/*
 * Wraps a Vlion SDK feed ad for the base native-express flow: it loads the ad at a requested size
 * and places the rendered view in the container. startLoad builds a slot config from slotId and
 * the width and height from getAdSize, then loads with this adapter as listener. The SDK's price
 * arrives first through onAdLoadSuccess, which only stores ecpm. The loaded event and the
 * attachment wait for onAdRenderSuccess, which supplies the view kept in adView. ecpm then feeds
 * the bid, the shared price and the win or loss reports, with the configured price used until it
 * is set.
 */
package app.ads.vlion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.feed.VlionFeedAd;
import cn.vlion.ad.inland.core.feed.VlionFeedListener;

import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmNativeExpressAdListener;
import com.sjm.sjmsdk.ad.SjmSize;

import org.json.JSONObject;

import adbase.BaseFeedAd;

public class VlionFeedAdapter extends BaseFeedAd implements VlionFeedListener {

    public double ecpm = 0d;
    public VlionFeedAd feedAd;
    public boolean loadStarted;
    public View adView;

    public VlionFeedAdapter(Activity activity, String appCode, SjmNativeExpressAdListener sjmNativeExpressAdListener, ViewGroup sjmNativeExpressAdLayout) {
        super(activity, appCode, sjmNativeExpressAdListener, sjmNativeExpressAdLayout);
    }

    @Override
    public void applyConfig(JSONObject result) {
        super.applyConfig(result);
        try {
            // Without a "sharing" key the ratio is 0.8. A value that does not parse as a float is
            // ignored, leaving sharingRatio as it was.
            sharingRatio = Float.parseFloat(result.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // Defaults to 200 when "price" is missing. This is the bid before any eCPM is known.
            price = result.optInt("price", 200);
        } catch (Throwable ignored) {
        }
    }


    @Override
    public int getSharedPrice() {
        // Example: ecpm 550.0 and ratio 0.8 give 440. An ecpm of 0 returns price unchanged.
        return ecpm > 0 ? (int) (ecpm * sharingRatio) : price;
    }

    @Override
    public void startLoad() {
        loadFeedAd();
    }

    public final void loadFeedAd() {
        loadStarted = true;
        try {
            VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                    .setSlotID(slotId)
                    .setTolerateTime(5)
                    .setSize(getAdSize()[0], getAdSize()[1])//广告区域
                    .build();

            feedAd = new VlionFeedAd(getHostActivity(), vlionSlotConfig);
            feedAd.setVlionFeedListener(this);
            feedAd.loadAd();

        } catch (Exception e) {
            // Build or load exceptions are reported as an error event with the exception message
            // rather than thrown to the caller.
            onSjmAdError(new SjmAdError(99995, e.getMessage()));
        }
    }

    @Override
    public void attachAdView() {
        if (adContainer != null && adView != null) {
            // Clearing first leaves only the rendered view in the container. adView is null until
            // onAdRenderSuccess, so an earlier call does nothing.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    @Override
    public void applyAdSize(SjmSize size) {
        super.applyAdSize(size);
    }


    @Override
    public int getBidPrice() {
        // The cast truncates the eCPM. Before one arrives, the configured price is bid.
        return ecpm > 0 ? (int) ecpm : price;
    }

    @Override
    public void reportBidFailure(int reason, int winPrice, String winner) {
        if (feedAd != null) {
            if (reason == 0) {
                // The loss reason is TimeOut in both branches. Only reason 0 skips mapping the
                // winner code.
                feedAd.notifyWinPriceFailure(winPrice, VlionBidderSource.OtherReason, VlionLossReason.TimeOut);
            } else {
                feedAd.notifyWinPriceFailure(winPrice,  toBidderSource(winner), VlionLossReason.TimeOut);
            }

        }
    }

    // Maps the winning channel code to a Vlion bidder source.
    public final VlionBidderSource toBidderSource(String winner) {
        VlionBidderSource bidderSource = VlionBidderSource.OtherReason;
        // equals is called on winner, so winner must not be null. Unknown codes fall through to
        // OtherReason, and both "TT" and "csjbd" map to the same constant.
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
        if (feedAd != null) {
            // Sends getBidPrice, so the win notice carries the SDK eCPM or, before one arrives,
            // the configured price.
            feedAd.notifyWinPrice(getBidPrice(), VlionBidderSource.OtherReason);
        }
    }

    // Requested size, falling back to 600x400 where no positive size is set.
    public final int[] getAdSize() {
        int[] adSize = new int[2];
        int width = 600;
        int height = 400;
        if (expressSize != null) {
            // Each side falls back on its own: a size of 0x300 becomes 600x300.
            width = expressSize.getWidth() > 0 ? expressSize.getWidth() : width;
            height = expressSize.getHeight() > 0 ? expressSize.getHeight() : height;
        }
        adSize[0] = width;
        adSize[1] = height;
        return adSize;
    }

    @Override
    public void onAdRenderSuccess(View view) {
        // The view must be stored before attachAdView runs, since attachAdView reads adView.
        adView = view;
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        onSjmAdLoaded();
        // When deferShow is set, the view is kept but not added until attachAdView is called.
        if (!deferShow)
            attachAdView();
    }

    @Override
    public void onAdLoadSuccess(double ecpm) {
        // Only stores the price. The ad is not reported as loaded until its view renders.
        this.ecpm = ecpm;
    }

    @Override
    public void onAdLoadFailure(VlionAdError vlionAdError) {
        super.onSjmAdError(new SjmAdError(99995, vlionAdError.getFullErrorInfo()));
    }

    @Override
    public void onAdRenderFailure(VlionAdError vlionAdError) {
        super.onSjmAdError(new SjmAdError(99995, vlionAdError.getFullErrorInfo()));
    }

    @Override
    public void onAdExposure() {
        onSjmAdShow();
    }

    @Override
    public void onAdShowFailure(VlionAdError vlionAdError) {
        super.onSjmAdError(new SjmAdError(99995, vlionAdError.getFullErrorInfo()));
    }

    @Override
    public void onAdClick() {
        onSjmAdClicked();
    }

    @Override
    public void onAdClose() {
        // Clears and reports only when a view is still attached, so repeated close callbacks
        // report once.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            notifyAdClosed();
        }
    }
}
