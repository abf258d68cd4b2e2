/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.config;

/** The callbacks that every ad listener of the stand-in has. */
public interface VlionAdListener {
    void onAdLoadSuccess(double ecpm);

    void onAdLoadFailure(VlionAdError error);

    void onAdRenderFailure(VlionAdError error);

    void onAdExposure();

    void onAdShowFailure(VlionAdError error);

    void onAdClick();

    void onAdClose();
}
