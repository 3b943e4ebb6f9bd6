package com.tendcloud.wd.toutiao;

import com.pailedi.utils.LogUtils;
import com.tendcloud.wd.listener.WDListener;

/**
 * The fade flag picks the path: true loads the splash ad, and false skips straight to the main
 * page.
 */
public class SplashWdListener implements WDListener {
    public final SplashAdActivity activity;

    public SplashWdListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowMsg(boolean fade, int code, String s) {
        if (fade) {
            LogUtils.e("SplashAdActivity", "---onShowMsg:true, s:" + s);
            activity.loadSplash(false);
        } else {
            LogUtils.e("SplashAdActivity", "---onShowMsg:false, s:" + s);
            activity.jump2NextPage();
        }
    }
}
