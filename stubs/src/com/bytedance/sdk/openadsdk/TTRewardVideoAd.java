// Stand-in for the ad network SDK (not the real one): a reward video that plays through without a screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();
    }

    /** Time between the steps of a showing. */
    static final long STEP_MS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int rewardAmount;
    private final String rewardName;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        rewardAmount = slot.rewardAmount;
        rewardName = slot.rewardName;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Show, complete, reward and close follow each other on the main thread. */
    public void showRewardVideoAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "reward video plays over " + activity);
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        main.post(l::onAdShow);
        main.postDelayed(() -> {
            l.onVideoComplete();
            l.onRewardVerify(true, rewardAmount, rewardName);
        }, STEP_MS);
        main.postDelayed(l::onAdClose, 2 * STEP_MS);
    }
}
