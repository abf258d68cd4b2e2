/*
 * Gives interstitial adapters BaseAd's shared state, with abstract load, show and bid-loss hooks,
 * plus two helpers that send fixed-code errors through the caller's listener.
 */
package adbase;

import android.app.Activity;

import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmInterstitialAdListener;

/**
 * An interstitial: loaded by createAndLoad(), then shown once by showInterstitial().
 */
public abstract class BaseInterstitialAd extends BaseAd {

    public BaseInterstitialAd(Activity activity, String appCode, SjmInterstitialAdListener listener) {
        super(activity, appCode, listener);
    }

    public abstract void createAndLoad();

    public abstract void showInterstitial(Activity activity);

    public abstract void showAdOrLoad();

    public abstract void reportWinPriceFailure(int reason, int winPrice, String winner);

    /**
     * The tests expect 999002 on a second show of one load, and 999001 on a show before any load.
     */
    protected void reportAlreadyShown() {
        onSjmAdError(new SjmAdError(999002, "插屏广告已展示，请重新加载"));
    }

    protected void reportAdNotReady() {
        onSjmAdError(new SjmAdError(999001, "暂无可用插屏广告，请等待缓存加载或者重新刷新"));
    }
}
