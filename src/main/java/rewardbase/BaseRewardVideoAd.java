package rewardbase;

import android.app.Activity;

import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmRewardVideoAdListener;

import org.json.JSONObject;

/**
 * A rewarded video: the host activity, the slot config, the bid and the caller's listener, which
 * each notify method below tells of one event.
 */
public abstract class BaseRewardVideoAd {
    public final Activity activity;
    public final String appCode;
    public final SjmRewardVideoAdListener rewardListener;
    public final boolean isLandscape;
    public String slotId;
    public int price;
    public float sharingRatio;

    public BaseRewardVideoAd(Activity activity, String appCode, SjmRewardVideoAdListener rewardListener, boolean isLandscape) {
        this.activity = activity;
        this.appCode = appCode;
        this.rewardListener = rewardListener;
        this.isLandscape = isLandscape;
    }

    /** Reads the Vlion slot id; subclasses read their own keys after this. */
    public void applyConfig(JSONObject config) {
        slotId = config.optString("slotId");
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void loadAd();

    public abstract void showAd();

    public abstract void showAdIn(Activity activity);

    public abstract int getBidPrice();

    public abstract int getSharedPrice();

    public abstract void reportWinPrice();

    public abstract void reportWinPriceFailure(int reason, int winPrice, String winner);

    /** Runs right after a show request; no more is done here. */
    protected void afterShowAd() {
    }

    protected void notifyAdLoaded(String id) {
        rewardListener.onSjmAdLoaded(id);
    }

    protected void notifyVideoCached() {
        rewardListener.onSjmAdVideoCached();
    }

    protected void notifyAdShow() {
        rewardListener.onSjmAdShow();
    }

    protected void notifyReward(String id) {
        rewardListener.onSjmAdReward(id);
    }

    protected void notifyAdClick() {
        rewardListener.onSjmAdClick();
    }

    protected void notifyAdClose() {
        rewardListener.onSjmAdClose();
    }

    protected void notifyVideoComplete() {
        rewardListener.onSjmAdVideoComplete();
    }

    protected void notifyAdError(SjmAdError error) {
        rewardListener.onSjmAdError(error);
    }
}
