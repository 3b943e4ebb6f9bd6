/*
 * Forwards playback events of a full-screen video to the FullScreenVideoManager's listener,
 * passing mParam where the listener takes it. Closing the video clears the ready flag and starts
 * loading the next one.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.pailedi.utils.LogUtils;

public class FullScreenVideoAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final FullScreenVideoLoadListener loadListener;

    public FullScreenVideoAdListener(FullScreenVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        LogUtils.e("FullScreenVideoManager","---onAdShow");

        if(loadListener.wrapper.mListener == null){
            return;
        }
        loadListener.wrapper.mListener.onAdShow(loadListener.wrapper.mParam);
    }
    /**
     * 全屏视频广告的点击回调
     */
    @Override
    public void onAdVideoBarClick() {
        LogUtils.e("FullScreenVideoManager","---onAdVideoBarClick");
    }
    /**
     * 全屏视频广告关闭回调
     */
    @Override
    public void onAdClose() {
        LogUtils.e("FullScreenVideoManager","---onAdClose");
        if(loadListener.wrapper.mListener != null){
            loadListener.wrapper.mListener.onAdClose();
        }
        // The flag is cleared before loadAd, so the manager counts as not ready until
        // FullScreenVideoLoadListener.onFullScreenVideoCached sets it again.
        loadListener.wrapper.isAdReady = false;
        loadListener.wrapper.loadAd();
    }
    /**
     * 视频播放完成回调
     */
    @Override
    public void onVideoComplete() {
        LogUtils.e("FullScreenVideoManager","---onVideoComplete");
        if(loadListener.wrapper.mListener != null){
            // A finished video is reported as onAdClick(true, mParam). Skips and bar clicks are
            // only logged.
            loadListener.wrapper.mListener.onAdClick(true,loadListener.wrapper.mParam);
        }
    }
    /**
     * 视频跳过回调
     */
    @Override
    public void onSkippedVideo() {
        LogUtils.e("FullScreenVideoManager","---onSkippedVideo");

    }
}
