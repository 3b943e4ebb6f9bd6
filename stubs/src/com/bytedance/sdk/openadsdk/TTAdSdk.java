// Stand-in for the ad network SDK (not the real one): the entry point that hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {

    static final String TAG = "TTAdSdk";

    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " debug=" + config.debug);
        manager = new TTAdManager();
    }

    /** Null until init has run. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
