package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.pailedi.utils.LogUtils;

/**
 * Forwards full-screen video show, close and completion events, then reloads after close.
 */
public class FullScreenVideoAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final FullScreenVideoLoadListener loadListener;

    public FullScreenVideoAdListener(FullScreenVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        LogUtils.e("FullScreenVideoManager","---onAdShow");

        if(FullScreenVideoManager.getShowListener(loadListener.wrapper) == null){
            return;
        }
        FullScreenVideoManager.getShowCallback(loadListener.wrapper).onAdShow(FullScreenVideoManager.getParam(loadListener.wrapper));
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
        if(FullScreenVideoManager.getCloseListener(loadListener.wrapper) != null){
            // Ready is cleared and a new ad is requested right after close, so the next show has a
            // fresh cached ad.
            FullScreenVideoManager.getCloseCallback(loadListener.wrapper).onAdClose();
        }
        FullScreenVideoManager.setAdReady(loadListener.wrapper,false);
        loadListener.wrapper.loadAd();
    }
    /**
     * 视频播放完成回调
     */
    @Override
    public void onVideoComplete() {
        LogUtils.e("FullScreenVideoManager","---onVideoComplete");
        if(FullScreenVideoManager.getCompleteListener(loadListener.wrapper) != null){
            // Video completion is reported through onAdClick(true, ...) together with the show
            // param.
            FullScreenVideoManager.getCompleteCallback(loadListener.wrapper).onAdClick(true,FullScreenVideoManager.getShowParam(loadListener.wrapper));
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
