package com.tendcloud.wd;

import android.app.Activity;

import com.tendcloud.wd.listener.WDListener;

/**
 * Static shortcuts to WdManager for the launch screen and for games written in Java.
 */
public class WD {
    public static String getChannel() {
        return WdManager.$().getChannel();
    }

    public static void initAdSDK(Activity activity, boolean isDebug, WDListener listener) {
        WdManager.$().initAdSDK(activity, isDebug, listener);
    }
}
