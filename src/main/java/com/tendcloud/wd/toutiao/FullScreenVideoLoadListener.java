/*
 * Tracks one full-screen video load for a FullScreenVideoManager in two steps.
 * onFullScreenVideoAdLoad stores the ad and attaches a FullScreenVideoAdListener.
 * onFullScreenVideoCached then marks the manager ready and notifies the listener. Errors clear
 * isAdReady.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.pailedi.utils.LogUtils;

public class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final FullScreenVideoManager wrapper;


    public FullScreenVideoLoadListener(FullScreenVideoManager wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.e("FullScreenVideoManager","---onError, code:" + code + ", Msg: "+ msg);
        // Cleared before the listener check, so the flag resets even when no listener is attached.
        wrapper.isAdReady = false;
        if(wrapper.mListener == null){
            return;
        }
        wrapper.mListener.onAdFailed("---onError, code:" + code + ", Msg: "+ msg);
    }

    @Override
    public void onFullScreenVideoCached() {
        wrapper.isAdReady = true;
        if(wrapper.mListener != null){
            wrapper.mListener.onAdReady();
        }
        LogUtils.e("FullScreenVideoManager","---onFullScreenVideoCached---onAdReady--2");
    }
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        LogUtils.e("FullScreenVideoManager","---onFullScreenVideoAdLoad---onAdReady--1");
        // The ad object arrives before caching finishes, so isAdReady stays false here until
        // onFullScreenVideoCached.
        wrapper.fullScreenVideoAd = ad;
        wrapper.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenVideoAdListener(this));
    }
}
