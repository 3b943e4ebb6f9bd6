package com.pailedi.utils;

import android.util.Log;

/**
 * Ad log, written only while isLog is on (the SDK's debug flag).
 */
public class LogUtils {
    public static boolean isLog;

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isLog) {
            Log.e(tag, msg, t);
        }
    }
}
