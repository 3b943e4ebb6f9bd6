package com.tendcloud.wd.util;

import android.util.Log;

/**
 * The SDK's own log, always on.
 */
public class WdLog {
    private static final String TAG = "WdSDK";

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void loge(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
