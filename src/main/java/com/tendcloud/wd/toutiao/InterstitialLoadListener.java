/*
 * Handles the result of InterstitialManager.loadAd. On success it stores the first ad on the
 * manager, attaches an InterstitialInteractionListener, stamps lastLoadTime and starts rendering.
 * On an error or an empty list it clears isAdReady and reports a failure. It writes the manager's
 * public fields directly, so showAd's view of readiness comes from here.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

import java.util.List;

public class InterstitialLoadListener implements TTAdNative.NativeExpressAdListener {

    public final InterstitialManager manager;

    public InterstitialLoadListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.e(InterstitialManager.TAG, "---onError, code:" + code + ", msg:" + msg + ", mAdId:" + manager.mAdId);
        // Any earlier expressAd is left in place, so showAd then finds a non-null ad but a false
        // flag, and it reloads.
        manager.isAdReady = false;

        if (manager.mListener != null) {
            manager.mListener.onAdFailed("---onError, code:" + code + ", Msg: " + msg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // The flag is raised as soon as this callback fires, and lowered again for an empty list.
        manager.isAdReady = true;

        if (list == null || list.size() == 0) {
            LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---ad is null");
            manager.isAdReady = false;
            if (manager.mListener != null) {
                manager.mListener.onAdFailed("---onError, ad is null");
            }
            return;
        }

        // Only the first ad is used. The slot asks for a single ad; the one it replaces is destroyed.
        if (manager.expressAd != null) {
            manager.expressAd.destroy();
        }
        manager.expressAd = list.get(0);
        if (manager.expressAd == null) {
            LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---NativeExpressAd is null");
            if (manager.mListener != null) {
                manager.mListener.onAdFailed("---onError, NativeExpressAd is null");
            }
            return;
        }

        // The interaction listener receives this load listener and reaches the manager through it.
        manager.expressAd.setExpressInteractionListener(new InterstitialInteractionListener(this));
        // Stamped right before render() so the render callbacks can log the elapsed time.
        manager.lastLoadTime = System.currentTimeMillis();
        manager.expressAd.render();
    }

}
