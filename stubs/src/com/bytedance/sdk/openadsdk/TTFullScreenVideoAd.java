// Stand-in for the ad network SDK (not the real one): a full-screen video that plays through without a screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Show, complete and close follow each other on the main thread. */
    public void showFullScreenVideoAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "full screen video plays over " + activity);
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        main.post(l::onAdShow);
        main.postDelayed(l::onVideoComplete, TTRewardVideoAd.STEP_MS);
        main.postDelayed(l::onAdClose, 2 * TTRewardVideoAd.STEP_MS);
    }
}
