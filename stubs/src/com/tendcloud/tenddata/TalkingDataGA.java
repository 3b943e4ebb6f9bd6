// Stand-in for the analytics SDK (not the real one): init and every event are written to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {

    private static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " " + channelId);
    }

    public static void onEvent(String eventId, Map<String, Object> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }
}
