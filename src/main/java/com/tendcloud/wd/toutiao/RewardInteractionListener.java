/*
 * Besides forwarding events, it resets readiness and starts the next load when a video closes, and
 * it reports reward verification as an onAdClick.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pailedi.utils.LogUtils;

/**
 * Forwards reward video playback events to the manager's listener. loadListener.manager is
 * the RewardAdManager that started the load.
 */
public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardLoadListener loadListener;

    public RewardInteractionListener(RewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        LogUtils.e(RewardAdManager.TAG, "---onAdShow");
        // The show event carries the placement param, while the close and error events do not.
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdShow(loadListener.manager.mParam);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        LogUtils.e(RewardAdManager.TAG, "---onAdVideoBarClick");
    }

    @Override
    public void onAdClose() {
        LogUtils.e(RewardAdManager.TAG, "---onAdClose");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdClose();
        }
        // Cleared before the reload so that a showAd during the new load does not replay the
        // finished video; RewardLoadListener sets it again when the next video is cached.
        loadListener.manager.isAdReady = false;
        loadListener.manager.loadAd();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        LogUtils.e(RewardAdManager.TAG, "---onRewardVerify");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdClick(true, loadListener.manager.mParam);
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtils.e(RewardAdManager.TAG, "---onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
        LogUtils.e(RewardAdManager.TAG, "---onSkippedVideo");
    }

    @Override
    public void onVideoError() {
        // Unlike onAdClose, this neither changes readiness nor starts a reload.
        LogUtils.e(RewardAdManager.TAG, "---onVideoError");
        if (loadListener.manager.mListener != null) {
            loadListener.manager.mListener.onAdFailed("播放失败");
        }
    }
}
