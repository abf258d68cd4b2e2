package adbase;

import android.app.Activity;
import android.view.ViewGroup;

import com.sjm.sjmsdk.ad.SjmNativeExpressAdListener;
import com.sjm.sjmsdk.ad.SjmSize;

/**
 * A native express ad of the size the caller asks, shown in the caller's container. With
 * deferShow set, the view waits for attachAdView().
 */
public abstract class BaseFeedAd extends BaseAd {
    public ViewGroup adContainer;
    public boolean deferShow;
    public SjmSize expressSize;

    public BaseFeedAd(Activity activity, String appCode, SjmNativeExpressAdListener listener, ViewGroup adContainer) {
        super(activity, appCode, listener);
        this.adContainer = adContainer;
    }

    public void applyAdSize(SjmSize size) {
        expressSize = size;
    }

    public abstract void startLoad();

    public abstract void attachAdView();

    public abstract void reportBidFailure(int reason, int winPrice, String winner);
}
