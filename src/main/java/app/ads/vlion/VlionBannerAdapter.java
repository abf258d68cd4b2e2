/*
 * Wraps a Vlion SDK banner so the base banner flow can load it, bid with its price and show it in
 * a container. startLoad builds a slot from slotId and loads the banner, with this adapter as its
 * listener. When the SDK reports success, onAdLoadSuccess stores the eCPM, reports the ad as
 * loaded and attaches the banner unless deferShow is set. The other SDK callbacks are passed on as
 * the base class's shown, clicked, closed or error events. The stored ecpm drives getBidPrice,
 * getSharedPrice and reportWinPrice, which fall back to the configured price until a load
 * succeeds.
 */
package app.ads.vlion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.banner.VlionBannerAd;
import cn.vlion.ad.inland.core.banner.VlionBannerListener;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmBannerAdListener;

import org.json.JSONObject;

import adbase.BaseBannerAd;

public class VlionBannerAdapter extends BaseBannerAd implements VlionBannerListener {
    public double ecpm = 0d;
    public VlionBannerAd bannerAd;
    public boolean loadStarted;

    public VlionBannerAdapter(Activity activity, String appCode, SjmBannerAdListener sjmBannerAdListener, ViewGroup sjmBannerAdLayout) {
        super(activity, appCode, sjmBannerAdListener, sjmBannerAdLayout);
    }

    public VlionBannerAdapter(Activity activity, String appCode, SjmBannerAdListener sjmBannerAdListener) {
        super(activity, appCode, sjmBannerAdListener);
    }

    @Override
    public void applyConfig(JSONObject result) {
        super.applyConfig(result);
        try {
            // A missing "sharing" key gives 0.8. A non-numeric value throws NumberFormatException,
            // which is swallowed, so sharingRatio keeps its earlier value.
            sharingRatio = Float.parseFloat(result.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt returns 200 when "price" is absent or not a number, and that value is the bid
            // used before the SDK reports an eCPM.
            price = result.optInt("price", 200);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getSharedPrice() {
        // Example: ecpm 1000.0 with sharingRatio 0.8 gives (int) 800.0, which is 800. With no eCPM
        // yet (0), the configured price, 200 by default, is returned without sharing.
        return ecpm > 0 ? (int) (ecpm * sharingRatio) : price;
    }

    @Override
    public void startLoad() {
        loadBannerAd();
    }

    public final void loadBannerAd() {
        // Set before the request is built, so it stays true even when the try block fails.
        loadStarted = true;
        try {
            VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                    .setSlotID(slotId)
                    .setTolerateTime(5)
                    .build();
            bannerAd = new VlionBannerAd(getHostActivity(), vlionSlotConfig);
            bannerAd.setVlionBannerListener(this);
            bannerAd.loadAd();
        } catch (Exception e) {
            // Any exception thrown while building or loading becomes an error event carrying the
            // exception message, so it does not reach the caller.
            onSjmAdError(new SjmAdError(99995, e.getMessage()));
        }
    }

    @Override
    public void attachAdView() {
        if (adContainer != null && bannerAd != null) {
            // Clearing first keeps exactly one ad in the container across repeated calls. The
            // banner ad object itself is the view that gets added.
            adContainer.removeAllViews();
            adContainer.addView(bannerAd);
        }
    }

    @Override
    public int getBidPrice() {
        // The cast truncates: an eCPM of 123.9 bids 123.
        return ecpm > 0 ? (int) ecpm : price;
    }

    @Override
    public void reportWinPrice() {
        if (bannerAd != null) {
            bannerAd.notifyWinPrice(getBidPrice(), VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void reportBidFailure(int reason, int winPrice, String winner) {
        if (bannerAd != null) {
            if (reason == 0) {
                // Both branches report the loss reason TimeOut. reason only decides whether the
                // winner code is mapped or OtherReason is sent.
                bannerAd.notifyWinPriceFailure(winPrice, VlionBidderSource.OtherReason, VlionLossReason.TimeOut);
            } else {
                bannerAd.notifyWinPriceFailure(winPrice,  toBidderSource(winner), VlionLossReason.TimeOut);
            }

        }
    }

    // Maps the winning channel code to a Vlion bidder source.
    public final VlionBidderSource toBidderSource(String winner) {
        VlionBidderSource bidderSource = VlionBidderSource.OtherReason;
        // winner must not be null because equals is called on it. Any code that does not match
        // exactly, including a different case such as "tt", yields OtherReason.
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
    public void onAdLoadSuccess(double ecpm) {
        // Stored before onSjmAdLoaded, so any price query made during the loaded event sees the
        // SDK's eCPM.
        this.ecpm = ecpm;
        if (adContainer.getVisibility() != View.VISIBLE) {
            // Undoes the GONE set by onAdClose, so a reloaded banner becomes visible again.
            adContainer.setVisibility(View.VISIBLE);
        }
        onSjmAdLoaded();
        // With deferShow set, the banner stays detached until attachAdView is called later.
        if (!deferShow)
            attachAdView();
    }

    @Override
    public void onAdRenderSuccess() {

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
        // Only a container that still holds the banner is cleared and reported, so a second close
        // does not fire the closed event again.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            onSjmAdClosed();
        }
    }

}
