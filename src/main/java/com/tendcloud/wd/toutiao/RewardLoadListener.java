package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pailedi.utils.LogUtils;

/**
 * Load callbacks for the reward video. Readiness is set only in onRewardVideoCached, not when the
 * ad object arrives, so showAd waits for the video to be cached.
 */
public class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
    public final RewardAdManager owner;

    public RewardLoadListener(RewardAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.e(RewardAdManager.TAG, "---onError, code:" + code + ", Msg: " + message);
        // A failed load clears readiness, so showAd requests again instead of showing.
        owner.setAdReady(false);
        if (owner.getListener() != null) {
            owner.getListener().onAdFailed("---onError, code:" + code + ", Msg: " + message);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        LogUtils.e(RewardAdManager.TAG, "---onRewardVideoAdLoad---onAdReady--1");
        // The interaction listener is attached as soon as the ad object arrives, before caching
        // finishes.
        owner.setRewardVideoAd(ad);
        owner.getRewardVideoAd().setRewardAdInteractionListener(new RewardInteractionListener(this));
    }

    @Override
    public void onRewardVideoCached() {
        LogUtils.e(RewardAdManager.TAG, "---onRewardVideoAdLoad---onAdReady--2");
        owner.setAdReadyFlag(true);
        if (owner.getListener() != null) {
            owner.getListener().onAdReady();
        }
    }
}
