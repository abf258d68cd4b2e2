/*
 * Wraps a Vlion SDK interstitial for the base interstitial flow. createAndLoad builds a new SDK ad
 * from slotId, registers this adapter as listener and starts loading; showInterstitial or
 * showAdOrLoad then shows that ad. onAdLoadSuccess stores the eCPM and reports the ad as loaded,
 * and the other SDK callbacks are passed on as shown, clicked, closed or error events. The stored
 * ecpm feeds getBidPrice, getSharedPrice and the win or loss reports, which fall back to the
 * configured price until an eCPM arrives.
 */
package app.ads.vlion;

import android.app.Activity;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialAd;
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialListener;

import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmInterstitialAdListener;

import org.json.JSONObject;

import adbase.BaseInterstitialAd;

/**
 * Adapts a Vlion interstitial. adShown marks that the current ad has been shown, and
 * createAndLoad resets it.
 */
public class VlionInterstitialAdapter extends BaseInterstitialAd implements VlionInterstitialListener {

    public static final String TAG = BaseInterstitialAd.class.getSimpleName();
    public double ecpm = 0d;
    public VlionInterstitialAd interstitialAd;
    public boolean adShown;

    public VlionInterstitialAdapter(Activity activity, String appCode, SjmInterstitialAdListener sjmInterstitialAdListener) {
        super(activity, appCode, sjmInterstitialAdListener);
    }

    @Override
    public void applyConfig(JSONObject result) {
        super.applyConfig(result);
        try {
            // A missing "sharing" key yields 0.8. A parse failure is swallowed and leaves
            // sharingRatio unchanged.
            sharingRatio = Float.parseFloat(result.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // Falls back to 200 if "price" is absent or not numeric.
            price = result.optInt("price", 200);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getSharedPrice() {
        // Example: ecpm 250.0 with ratio 0.8 shares 200. Before any eCPM, price is returned as is.
        return ecpm > 0 ? (int) (ecpm * sharingRatio) : price;
    }

    @Override
    public int getBidPrice() {
        // The cast truncates: 99.9 bids 99.
        return ecpm > 0 ? (int) ecpm : price;
    }

    @Override
    public void reportWinPriceFailure(int reason, int winPrice, String winner) {
        if (interstitialAd != null) {
            if (reason == 0) {
                // TimeOut is passed as the loss reason in both branches. reason 0 only replaces
                // the mapped winner with OtherReason.
                interstitialAd.notifyWinPriceFailure(winPrice, VlionBidderSource.OtherReason, VlionLossReason.TimeOut);
            } else {
                interstitialAd.notifyWinPriceFailure(winPrice,  toBidderSource(winner), VlionLossReason.TimeOut);
            }

        }
    }

    // Maps the winning channel code to a Vlion bidder source.
    public final VlionBidderSource toBidderSource(String winner) {
        VlionBidderSource bidderSource = VlionBidderSource.OtherReason;
        // winner must be non-null for equals. Codes outside the six listed, or in another case,
        // map to OtherReason.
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
        if (interstitialAd != null) {
            // Reports the same value getBidPrice returns, so it uses the configured price when no
            // eCPM has been stored.
            interstitialAd.notifyWinPrice(getBidPrice(), VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void showInterstitial(Activity activity) {
        // The activity argument is not used. showLoadedAd shows the ad in the host activity.
        showAdOrLoad();
    }

    @Override
    public void showAdOrLoad() {
        if (interstitialAd != null) {
            // The first call shows the ad and sets adShown. Later calls report already shown
            // until createAndLoad loads a new ad.
            if (!adShown) {
                showLoadedAd();
                adShown = true;
            } else {
                reportAlreadyShown();
            }
        } else {
            // interstitialAd is set only by loadAd, so this means no load has been started.
            reportAdNotReady();
        }
    }

    public final void loadAd() {
        // Drops the previous ad first. If building the new one throws, the exception reaches the
        // caller and the field stays null, so showAdOrLoad reports not ready.
        interstitialAd = null;
        VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                .setSlotID(slotId)
                .setTolerateTime(5)
                .build();
        interstitialAd = new VlionInterstitialAd(getHostActivity(), vlionSlotConfig);
        interstitialAd.setVlionInterstitialListener(this);
        interstitialAd.loadAd();
    }

    public final void showLoadedAd() {
        if (interstitialAd != null) {
            interstitialAd.showAd(getHostActivity());
        } else {
            // showAdOrLoad checks for null first, so this branch is reached only when this method
            // is called directly before any load.
            onSjmAdError(new SjmAdError(99995, "暂无可用插屏广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void createAndLoad() {
        loadAd();
        // Reset after loadAd, so if loadAd throws, adShown keeps its old value and the old state
        // stays blocked.
        adShown = false;
    }

    @Override
    public void onAdLoadSuccess(double ecpm) {
        // Stored before onSjmAdLoaded, so a price query made during the loaded event sees the SDK
        // eCPM.
        this.ecpm = ecpm;
        onSjmAdLoaded();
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
        // There is no container to clear, so every SDK close is passed on directly.
        notifyAdClosed();
    }
}
