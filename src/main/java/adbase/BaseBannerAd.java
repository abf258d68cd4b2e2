package adbase;

import android.app.Activity;
import android.view.ViewGroup;

import com.sjm.sjmsdk.ad.SjmBannerAdListener;

/**
 * A banner shown in the caller's container. With deferShow set, the view waits for
 * attachAdView().
 */
public abstract class BaseBannerAd extends BaseAd {
    public ViewGroup adContainer;
    public boolean deferShow;

    public BaseBannerAd(Activity activity, String appCode, SjmBannerAdListener listener, ViewGroup adContainer) {
        super(activity, appCode, listener);
        this.adContainer = adContainer;
    }

    /** The container is set by the caller before the load. */
    public BaseBannerAd(Activity activity, String appCode, SjmBannerAdListener listener) {
        this(activity, appCode, listener, null);
    }

    public abstract void startLoad();

    public abstract void attachAdView();

    public abstract void reportBidFailure(int reason, int winPrice, String winner);
}
