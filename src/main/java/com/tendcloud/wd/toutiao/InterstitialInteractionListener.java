/*
 * Routes the SDK's click, show, dismiss and render callbacks for a rendered interstitial to the
 * owning manager's mListener. It reaches the manager through the InterstitialLoadListener that
 * created it. Each forward is skipped when mListener is null, and a dismissal also starts the next
 * load.
 */
package com.tendcloud.wd.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

/**
 * Forwards SDK events for one loaded interstitial to the manager's listener.
 */
public class InterstitialInteractionListener implements TTNativeExpressAd.AdInteractionListener {

    /**
     * Used only to reach loadListener.manager; no other state is kept here.
     */
    public final InterstitialLoadListener loadListener;

    public InterstitialInteractionListener(InterstitialLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onAdClicked");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdClick(true, loadListener.manager.mParam);
        }
    }

    @Override
    public void onAdDismiss() {
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onAdDismiss");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdClose();
        }
        // This runs even when there is no listener, so a new ad is requested after every
        // dismissal. It relies on the manager's adNative and adSlot still being set.
        loadListener.manager.loadAd();
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onAdShow");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdShow(loadListener.manager.mParam);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // lastLoadTime is stamped just before render(), so the logged value is the render time in
        // milliseconds.
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onRenderFail, Time spend:" + (System.currentTimeMillis() - loadListener.manager.lastLoadTime));
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdFailed("---onRenderFail, code:" + code);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onRenderSuccess, Time spend:" + (System.currentTimeMillis() - loadListener.manager.lastLoadTime));
        if (loadListener.manager.mListener != null) {
            // This notifies only the listener; the manager's isAdReady was already set when the
            // load returned.
            loadListener.manager.mListener.onAdReady();
        }
    }

}
