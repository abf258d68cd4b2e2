package adbase;

import android.app.Activity;

import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmAdListener;

import org.json.JSONObject;

/**
 * What banner, feed and interstitial ads share: the host activity, the slot config, the bid and
 * the caller's listener, which each notify method below tells of one event.
 */
public abstract class BaseAd {
    public final Activity activity;
    public final String appCode;
    public final SjmAdListener adListener;
    public String slotId;
    public int price;
    public float sharingRatio;

    protected BaseAd(Activity activity, String appCode, SjmAdListener adListener) {
        this.activity = activity;
        this.appCode = appCode;
        this.adListener = adListener;
    }

    /** Reads the Vlion slot id; subclasses read their own keys after this. */
    public void applyConfig(JSONObject config) {
        slotId = config.optString("slotId");
    }

    public Activity getHostActivity() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract int getBidPrice();

    public abstract int getSharedPrice();

    public abstract void reportWinPrice();

    protected void onSjmAdLoaded() {
        adListener.onSjmAdLoaded();
    }

    protected void onSjmAdShow() {
        adListener.onSjmAdShow();
    }

    protected void onSjmAdClicked() {
        adListener.onSjmAdClicked();
    }

    protected void onSjmAdClosed() {
        adListener.onSjmAdClosed();
    }

    protected void notifyAdClosed() {
        onSjmAdClosed();
    }

    protected void onSjmAdError(SjmAdError error) {
        adListener.onSjmAdError(error);
    }
}
