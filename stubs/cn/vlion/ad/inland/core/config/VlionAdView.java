/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;

/**
 * The plain view that each ad of the stand-in is: a grey box of the slot's size that reports
 * exposure once it is on screen, clicks, and closes through a small close control.
 */
public class VlionAdView<L extends VlionAdListener> extends FrameLayout {
    public static final String TAG = "VlionAd";
    private final VlionSlotConfig config;
    protected L listener;
    private boolean loaded;
    private boolean exposed;

    public VlionAdView(Context context, VlionSlotConfig config) {
        super(context);
        this.config = config;
        setBackgroundColor(Color.LTGRAY);
        if (config.width > 0) {
            setLayoutParams(new ViewGroup.LayoutParams(config.width, config.height));
        }
        setOnClickListener(v -> listener.onAdClick());
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            listener.onAdClose();
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Fills the load at the eCPM of the vlion.ecpm setting; an empty slot id or no setting fails it. */
    protected boolean load() {
        String ecpm = System.getProperty("vlion.ecpm");
        if (config.slotId == null || config.slotId.isEmpty()) {
            listener.onAdLoadFailure(new VlionAdError(1001, "slot id is empty"));
        } else if (ecpm == null) {
            listener.onAdLoadFailure(new VlionAdError(1002, "no fill"));
        } else {
            loaded = true;
            listener.onAdLoadSuccess(Double.parseDouble(ecpm));
        }
        return loaded;
    }

    /** Puts this view over the activity's content; an ad that has not loaded fails the show. */
    protected boolean showOver(Activity activity) {
        if (!loaded) {
            listener.onAdShowFailure(new VlionAdError(1003, "ad not loaded"));
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onAdExposure();
        }
    }

    public void notifyWinPrice(int price, VlionBidderSource source) {
        Log.i(TAG, "win price=" + price + " source=" + source);
    }

    public void notifyWinPriceFailure(int price, VlionBidderSource source, VlionLossReason reason) {
        Log.i(TAG, "loss price=" + price + " source=" + source + " reason=" + reason);
    }
}
