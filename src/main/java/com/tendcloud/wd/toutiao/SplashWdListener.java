package com.tendcloud.wd.toutiao;

import com.pailedi.utils.LogUtils;
import com.tendcloud.wd.listener.WDListener;

/**
 * The success flag picks the path: true loads the splash ad, and false skips straight to the
 * main page.
 */
public class SplashWdListener implements WDListener {
    public final SplashAdActivity activity;

    public SplashWdListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowMsg(boolean success, int code, String msg) {
        if (success) {
            LogUtils.e("SplashAdActivity", "---onShowMsg:true, s:" + msg);
            activity.loadSplash(false);
        } else {
            LogUtils.e("SplashAdActivity", "---onShowMsg:false, s:" + msg);
            activity.jump2NextPage();
        }
    }
}
