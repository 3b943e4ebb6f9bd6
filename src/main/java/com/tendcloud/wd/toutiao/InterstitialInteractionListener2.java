package com.tendcloud.wd.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

/**
 * Forwards interstitial interaction and render events to the manager's listener, tagged with the
 * manager's param.
 */
public class InterstitialInteractionListener2 implements TTNativeExpressAd.AdInteractionListener {
    private static final String TAG = "OnlyInterstitialManager";
    public final InterstitialLoadListener2 listener;

    public InterstitialInteractionListener2(InterstitialLoadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onAdClicked");
        if (listener.manager.getListener() != null) {
            listener.manager.getListener().onAdClick(true,listener.manager.getParam());
        }
    }

    @Override
    public void onAdDismiss() {
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onAdDismiss");
        if (listener.manager.getListener() != null) {
            listener.manager.getListener().onAdClose(listener.manager.getParam());
        }
        // Starts the next load as soon as one interstitial closes, so another can be shown later.
        listener.manager.loadAd();
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onAdShow");
        if (listener.manager.getListener() != null) {
            listener.manager.getListener().onAdShow(listener.manager.getParam());
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The elapsed time runs from setLastLoadTime, which is stamped just before render(), so it
        // measures render time only.
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onRenderFail, Time spend:" + (System.currentTimeMillis() - listener.manager.getLastLoadTime()));
        if (listener.manager.getListener() != null) {
            listener.manager.getListener().onAdFailed(listener.manager.getParam(), "---onRenderFail, code:" + code);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        LogUtils.e(TAG, "---onNativeExpressAdLoad---onRenderSuccess, Time spend:" + (System.currentTimeMillis() - listener.manager.getLastLoadTime()));
        if (listener.manager.getListener() != null) {
            // Ready is reported only after rendering succeeds, not when the load returns.
            listener.manager.getListener().onAdReady(listener.manager.getParam());
        }
    }
}
