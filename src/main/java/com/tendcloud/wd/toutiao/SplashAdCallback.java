/*
 * Receives the splash-ad load result for SplashAdActivity: on success it places the ad view into
 * the activity's container and attaches an interaction listener, and on error, timeout or an
 * unusable view or activity it calls jump2NextPage so the screen moves on.
 */
package com.tendcloud.wd.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pailedi.utils.LogUtils;

public class SplashAdCallback implements TTAdNative.SplashAdListener {

    public final SplashAdActivity activity;

    public SplashAdCallback(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.e("SplashAdActivity", "---onAdError--code:" + code + ", msg:"
                + msg);
        activity.jump2NextPage();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        LogUtils.e("SplashAdActivity", "---onSplashAdLoad");
        // A null ad returns without calling jump2NextPage, so the activity stays where it is.
        if (ad == null) {
            return;
        }
        View view = ad.getSplashView();
        if (view != null && activity.mContainerFl != null
                && !activity.isFinishing()) {
            activity.mContainerFl.removeAllViews();
            activity.mContainerFl.addView(view);
        } else {
            activity.jump2NextPage();
        }
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
    }

    @Override
    public void onTimeout() {
        LogUtils.e("SplashAdActivity", "---onTimeout");
        activity.jump2NextPage();
    }
}
