/*
 * Receives the result of one rewarded-video request and writes it into the RewardAdManager that
 * made it: the ad on load, readiness on cache, and on error a cleared flag plus a failure report.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pailedi.utils.LogUtils;

public class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
    public final RewardAdManager manager;

    public RewardLoadListener(RewardAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.e(RewardAdManager.TAG, "---onError, code:" + code + ", Msg: " + message);
        // Cleared so that showAd starts another request instead of showing this one.
        manager.isAdReady = false;
        if (manager.mListener != null) {
            manager.mListener.onAdFailed("---onError, code:" + code + ", Msg: " + message);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        LogUtils.e(RewardAdManager.TAG, "---onRewardVideoAdLoad---onAdReady--1");
        manager.setRewardVideoAd(ad);
        // Loading only stores the ad and attaches its interaction listener; isAdReady stays as it
        // was until onRewardVideoCached.
        manager.getRewardVideoAd().setRewardAdInteractionListener(new RewardInteractionListener(this));
    }

    @Override
    public void onRewardVideoCached() {
        LogUtils.e(RewardAdManager.TAG, "---onRewardVideoAdLoad---onAdReady--2");
        // Only here does the video become showable, and the listener is told through onAdReady.
        manager.isAdReady = true;
        if (manager.mListener != null) {
            manager.mListener.onAdReady();
        }
    }
}
