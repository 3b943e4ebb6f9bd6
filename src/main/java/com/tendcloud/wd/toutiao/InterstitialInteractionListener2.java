/*
 * Forwards the events of a rendered interstitial express ad to the listener of the manager,
 * reached through the load listener that created this object. Each event passes the manager's
 * mParam. Render success is reported as ready and render failure as failed, and both are logged
 * with the time since the manager's last load time. The load listener sets that time just before
 * calling render(). Closing the ad reports the close and then starts loading the next ad.
 */
package com.tendcloud.wd.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

public class InterstitialInteractionListener2 implements TTNativeExpressAd.AdInteractionListener {
    private static final String TAG = "OnlyInterstitialManager";
    public final InterstitialLoadListener2 loadListener;

    public InterstitialInteractionListener2(InterstitialLoadListener2 loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onAdClicked");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdClick(true,loadListener.manager.mParam);
        }
    }

    @Override
    public void onAdDismiss() {
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onAdDismiss");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdClose(loadListener.manager.mParam);
        }
        // The reload runs after the close is reported and even when no listener is set, so a fresh
        // ad is requested for the next show.
        loadListener.manager.loadAd();
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onAdShow");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdShow(loadListener.manager.mParam);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // Elapsed time is now minus the load stamp; for example, a stamp at 1000 ms and a failure
        // at 1450 ms logs 450.
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onRenderFail, Time spend:" + (System.currentTimeMillis() - loadListener.manager.getLastLoadTime()));
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdFailed(loadListener.manager.mParam, "---onRenderFail, code:" + code);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onRenderSuccess, Time spend:" + (System.currentTimeMillis() - loadListener.manager.getLastLoadTime()));
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdReady(loadListener.manager.mParam);
        }
    }
}
