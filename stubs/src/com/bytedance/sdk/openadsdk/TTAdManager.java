// Stand-in for the ad network SDK (not the real one): makes the loaders that request ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** This stand-in needs no permissions; it only notes the call. */
    public void requestPermissionIfNecessary(Context context) {
        Log.i(TTAdSdk.TAG, "requestPermissionIfNecessary: nothing to request");
    }
}
