package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pailedi.utils.LogUtils;

/**
 * Forwards reward video playback events to the manager's listener. owner.owner is the
 * RewardAdManager that started the load.
 */
public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardLoadListener owner;

    public RewardInteractionListener(RewardLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        LogUtils.e(RewardAdManager.TAG, "---onAdShow");
        if (owner.owner.getListener() != null) {
            owner.owner.getListener().onAdShow(owner.owner.getParam());
        }
    }

    @Override
    public void onAdVideoBarClick() {
        LogUtils.e(RewardAdManager.TAG, "---onAdVideoBarClick");
    }

    @Override
    public void onAdClose() {
        // After the ad closes, the ready flag is cleared and a fresh ad is requested, so the next
        // showAd waits for a new cached video.
        LogUtils.e(RewardAdManager.TAG, "---onAdClose");
        if (owner.owner.getListener() != null) {
            owner.owner.getListener().onAdClose();
        }
        owner.owner.setAdReadyState(false);
        owner.owner.loadAd();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // onAdClick(true, param) is sent whatever the value of rewardVerify, rewardAmount or
        // rewardName.
        LogUtils.e(RewardAdManager.TAG, "---onRewardVerify");
        if (owner.owner.getListener() != null) {
            owner.owner.getListener().onAdClick(true, owner.owner.getParam());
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
        LogUtils.e(RewardAdManager.TAG, "---onVideoError");
        if (owner.owner.getListener() != null) {
            owner.owner.getListener().onAdFailed("播放失败");
        }
    }
}
