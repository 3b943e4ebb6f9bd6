// Stand-in for the Cocos2d-x engine's helper (not the real one): holds the engine's activity; GL tasks run on the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static Activity sActivity;

    static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    // There is no GL thread here: the task runs at once on the caller's thread.
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
