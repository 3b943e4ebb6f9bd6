/*
 * Forwards the click, show and render events of a banner express ad to the banner's listener,
 * which is fetched afresh on each event and skipped when null. On a successful render it puts the
 * rendered view into the banner's container. It reaches the banner through the
 * BannerAdLoadListener that created it.
 */
package com.tendcloud.wd.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

public class NativeExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerAdLoadListener loadListener;

    public NativeExpressInteractionListener(BannerAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogUtils.e("NativeExpressManager", "---onNativeExpressAdLoad---onAdClicked");
        if (loadListener.banner.getListener() != null) {
            loadListener.banner.getListener().onAdClick(true);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtils.e("NativeExpressManager", "---onNativeExpressAdLoad---onAdShow");
        if (loadListener.banner.getListener() != null) {
            loadListener.banner.getListener().onAdShow();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // Logs the milliseconds elapsed since the banner's getLastLoadTime() value.
        LogUtils.e("NativeExpressManager", "---onNativeExpressAdLoad---onRenderFail, Time spend:" + (System.currentTimeMillis() - loadListener.banner.getLastLoadTime()));
        if (loadListener.banner.getListener() != null) {
            loadListener.banner.getListener().onAdFailed("---onRenderFail, code:" + code);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        LogUtils.e("NativeExpressManager", "---onNativeExpressAdLoad---onRenderSuccess, Time spend:" + (System.currentTimeMillis() - loadListener.banner.getLastLoadTime()));
        if (loadListener.banner.getListener() != null) {
            loadListener.banner.getListener().onAdReady();
        }

        // Clearing first leaves only one ad view in the container. The listener has already
        // received onAdReady before the view is attached.
        loadListener.banner.getContainer().removeAllViews();
        loadListener.banner.getContainer().addView(view);
    }

}
