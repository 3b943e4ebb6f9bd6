/*
 * Receives interaction and render events for a loaded banner and forwards them to the listener of
 * the BannerAd, reached through its BannerLoadListener. Both render callbacks log the milliseconds
 * since lastLoadTime. A successful render places the rendered view into the banner's container.
 */
package com.tendcloud.wd.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

public class BannerAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerLoadListener loadListener;

    public BannerAdListener(BannerLoadListener listener) {
        this.loadListener = listener;
    }


    @Override
    public void onAdClicked(View view, int type) {
        LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---onAdClicked");
        // When no listener is attached, each callback only skips forwarding.
        if(loadListener.bannerAd.mListener == null){
            return;
        }
        loadListener.bannerAd.mListener.onAdClick(true);
    }
    @Override
    public void onAdShow(View view, int type) {
        LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---onAdShow");
        if(loadListener.bannerAd.mListener == null){
            return;
        }
        loadListener.bannerAd.mListener.onAdShow();
    }

    /**
     * 广告渲染失败回调
     */
    @Override
    public void onRenderFail(View view, String msg, int code) {

        long now_time = System.currentTimeMillis();
        // lastLoadTime is stamped just before render(), so stamps of 1000 and 1450 log a spend of
        // 450 ms.
        long spend = now_time - loadListener.bannerAd.lastLoadTime;
        LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---onRenderFail, Time spend:" + spend);

        if(loadListener.bannerAd.mListener == null){
            return;
        }
        loadListener.bannerAd.mListener.onAdFailed("---onRenderFail, code:" + code);
    }
    /**
     * 广告渲染成功回调
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        long now_time = System.currentTimeMillis();
        long spend = now_time - loadListener.bannerAd.lastLoadTime;
        LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---onRenderSuccess, Time spend:" + spend);

        // Ready is reported before the view is attached. The view is attached even when no
        // listener is set.
        if(loadListener.bannerAd.mListener != null){
            loadListener.bannerAd.mListener.onAdReady();
        }

        // Removing first keeps at most one banner view in the container.
        loadListener.bannerAd.container.removeAllViews();
        loadListener.bannerAd.container.addView(view);
    }
}
