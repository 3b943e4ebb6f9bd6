/*
 * Handles splash ad events for the activity reached through a SplashAdCallback: skipping the ad
 * and the end of its countdown both move on to the next page, while show and click events are only
 * logged.
 */
package com.tendcloud.wd.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pailedi.utils.LogUtils;

public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    public final SplashAdCallback holder;

    public SplashInteractionListener(SplashAdCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogUtils.e("SplashAdActivity", "---onAdClicked");
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtils.e("SplashAdActivity", "---onAdShow");
    }

    @Override
    public void onAdSkip() {
        LogUtils.e("SplashAdActivity", "---onAdSkip");
        // Skip and time-over share this exit, so either one ends the splash screen through the
        // holder's activity.
        holder.activity.jump2NextPage();
    }

    @Override
    public void onAdTimeOver() {
        LogUtils.e("SplashAdActivity", "---onAdTimeOver");
        holder.activity.jump2NextPage();
    }
}
