package com.tendcloud.wd.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

/**
 * Forwards SDK events for one loaded interstitial to the manager's listener. Every getListenerFor
 * accessor returns the same mListener, so checking one and calling another tests the same object.
 */
public class InterstitialInteractionListener implements TTNativeExpressAd.AdInteractionListener {

    public final InterstitialLoadListener loadListener;

    public InterstitialInteractionListener(InterstitialLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onAdClicked");
        if (InterstitialManager.getListenerForShow(loadListener.manager) != null) {
            InterstitialManager.getListenerForClick(loadListener.manager).onAdClick(true, InterstitialManager.getParam(loadListener.manager));
        }
    }

    @Override
    public void onAdDismiss() {
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onAdDismiss");
        if (InterstitialManager.getListenerForDismiss(loadListener.manager) != null) {
            InterstitialManager.getListenerForReady(loadListener.manager).onAdClose();
        }
        // Requests the next ad right after dismissal so a later showAd has one ready. This runs
        // even when no listener is set.
        loadListener.manager.loadAd();
    }

    @Override
    public void onAdShow(View view, int i) {
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onAdShow");
        if (InterstitialManager.getListenerForReward(loadListener.manager) != null) {
            InterstitialManager.getListenerForDisplay(loadListener.manager).onAdShow(InterstitialManager.getParamForAd(loadListener.manager));
        }
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // Elapsed time is measured from lastLoadTime, which is set just before render(), so it
        // covers rendering only.
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onRenderFail, Time spend:" + (System.currentTimeMillis() - InterstitialManager.getLastLoadTime(loadListener.manager)));
        if (InterstitialManager.getListenerForRender(loadListener.manager) != null) {
            InterstitialManager.getListenerForRenderFail(loadListener.manager).onAdFailed("---onRenderFail, code:" + i);
        }
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---onRenderSuccess, Time spend:" + (System.currentTimeMillis() - InterstitialManager.getLastLoadTime(loadListener.manager)));
        // Readiness is reported only after a successful render, not when the load finishes.
        if (InterstitialManager.getListenerForRenderSuccess(loadListener.manager) != null) {
            InterstitialManager.getListenerForReadyCallback(loadListener.manager).onAdReady();
        }
    }

}
