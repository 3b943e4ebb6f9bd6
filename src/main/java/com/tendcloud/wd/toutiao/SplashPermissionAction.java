/*
 * Routes the outcome of a permission request back to the splash activity: a grant starts its ad
 * SDK setup through initAdSDK, while a denial logs the permission and sends the activity to
 * gotoSetting instead.
 */
package com.tendcloud.wd.toutiao;

import android.os.Build;

import com.pailedi.utils.LogUtils;
import com.tendcloud.wd.grant.PermissionsResultAction;

public class SplashPermissionAction extends PermissionsResultAction {
    public final SplashAdActivity activity;

    public SplashPermissionAction(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        LogUtils.e("SplashAdActivity", "---onGranted---Model:" + Build.MODEL);
        activity.initAdSDK();
    }

    @Override
    public void onDenied(String permission) {
        LogUtils.e("SplashAdActivity", "---onDenied:" + permission);
        activity.gotoSetting();
    }
}
