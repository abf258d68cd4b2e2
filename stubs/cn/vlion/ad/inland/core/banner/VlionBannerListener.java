/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.banner;

import cn.vlion.ad.inland.core.config.VlionAdListener;

public interface VlionBannerListener extends VlionAdListener {
    void onAdRenderSuccess();
}
