package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

import java.util.List;

/**
 * Receives interstitial load results, keeps the first ad and starts rendering it.
 */
public class InterstitialLoadListener implements TTAdNative.NativeExpressAdListener {

    public final InterstitialManager manager;

    public InterstitialLoadListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.e(InterstitialManager.TAG, "---onError, code:" + i + ", msg:" + s + ", mAdId:" + InterstitialManager.getAdId(manager));
        // Clearing the flag makes the next showAd start a reload instead of showing.
        InterstitialManager.setAdReadyFlag(manager, false);

        if (InterstitialManager.getListenerForTimeout(manager) != null) {
            InterstitialManager.getListenerForCancel(manager).onAdFailed("---onError, code:" + i + ", Msg: " + s);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // The flag is raised as soon as this callback fires, and lowered again for an empty list.
        InterstitialManager.setAdReady(manager, true);

        if (list == null || list.size() == 0) {
            LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---ad is null");
            InterstitialManager.setAdReady(manager, false);
            if (InterstitialManager.getListenerForFailure(manager) != null) {
                InterstitialManager.getListenerForLoad(manager).onAdFailed("---onError, ad is null");
            }
            return;
        }

        // Only the first ad is used. The slot asks for a single ad; the one it replaces is destroyed.
        if (InterstitialManager.getExpressAd(manager) != null) {
            InterstitialManager.getExpressAd(manager).destroy();
        }
        InterstitialManager.setExpressAd(manager, list.get(0));
        if (InterstitialManager.getExpressAd(manager) == null) {
            LogUtils.e(InterstitialManager.TAG, "---onNativeExpressAdLoad---NativeExpressAd is null");
            if (InterstitialManager.getListenerForClose(manager) != null) {
                InterstitialManager.getListenerForError(manager).onAdFailed("---onError, NativeExpressAd is null");
            }
            return;
        }

        // The listener must be attached before render() so that the render success or failure is
        // delivered. lastLoadTime marks the start of the render for those logs.
        InterstitialManager.getExpressAd(manager).setExpressInteractionListener(new InterstitialInteractionListener(InterstitialLoadListener.this));
        InterstitialManager.setLastLoadTime(manager, System.currentTimeMillis());
        InterstitialManager.getExpressAd(manager).render();
    }

}
