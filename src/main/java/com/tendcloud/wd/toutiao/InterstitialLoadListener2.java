/*
 * Handles the result of an interstitial express-ad request for InterstitialAdManager and keeps the
 * manager's isAdReady flag in step with it. An error or an empty result leaves the flag false.
 * Otherwise the first ad replaces the stored one and gets an InterstitialInteractionListener2 that
 * points back here. The load time is then stamped and rendering starts, and the render outcome
 * arrives through that interaction listener.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

import java.util.List;

public class InterstitialLoadListener2 implements TTAdNative.NativeExpressAdListener {
    private static final String TAG = "OnlyInterstitialManager";
    public final InterstitialAdManager manager;

    public InterstitialLoadListener2(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.e(TAG, "---onError, code:" + code + ", msg:" + message + ", mAdId:" + manager.mAdId);
        // Clearing the flag marks that this request produced no usable ad.
        manager.isAdReady = false;
        if (manager.mListener != null) {
            manager.mListener.onAdFailed(manager.mParam, "---onError, code:" + code + ", Msg: " + message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        //不一定成功
        manager.isAdReady = true;
        // An empty or null list lowers the flag again and is reported as a failure.
        if (ads == null || ads.size() == 0) {
            LogUtils.e(TAG, "---onNativeExpressAdLoad---ad is null");
            manager.isAdReady = false;
            if (manager.mListener != null)
                manager.mListener.onAdFailed(manager.mParam, "---onError, ad is null");
            return;
        }
        // Only the first ad is used; the one it replaces is destroyed.
        if (manager.getExpressAd() != null)
            manager.getExpressAd().destroy();
        manager. setExpressAd( ads.get(0));
        if (manager. getExpressAd() == null) {
            LogUtils.e(TAG, "---onNativeExpressAdLoad---NativeExpressAd is null");
            if (manager.mListener != null)
                manager.mListener.onAdFailed(manager.mParam, "---onError, NativeExpressAd is null");
        } else {
            manager. getExpressAd().setExpressInteractionListener(new InterstitialInteractionListener2(this));
            // The stamp must come before render() because InterstitialInteractionListener2 logs
            // render time as now minus this value.
            manager.setLastLoadTime(System.currentTimeMillis());
            manager. getExpressAd().render();
        }
    }
}
