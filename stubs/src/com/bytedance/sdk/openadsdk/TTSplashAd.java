// Stand-in for the ad network SDK (not the real one): a splash view with a skip control and a countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain full-screen panel in one fixed colour with a "Skip" label stands in for the loaded ad
 * creative. Attaching it reports a show and starts a three-second timer that reports time-over,
 * unless Skip is tapped first or the view is detached.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** How long the splash shows before it times over. */
    static final long SHOW_MS = 3000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private boolean over;
    // Ends the showing unless a skip comes first.
    private final Runnable timeOver = () -> {
        over = true;
        if (listener != null) {
            listener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(0xFF3F7FBF);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.setOnClickListener(clicked -> {
            if (listener != null) {
                listener.onAdClicked(clicked, TTNativeExpressAd.INTERACTION_TYPE);
            }
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View shown) {
                if (listener != null) {
                    listener.onAdShow(shown, TTNativeExpressAd.INTERACTION_TYPE);
                }
                main.postDelayed(timeOver, SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View hidden) {
                // A splash that is no longer on screen does not time over.
                main.removeCallbacks(timeOver);
            }
        });

        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setTag("skip");
        skip.setOnClickListener(clicked -> {
            if (over) {
                return;
            }
            over = true;
            main.removeCallbacks(timeOver);
            if (listener != null) {
                listener.onAdSkip();
            }
        });
        splashView.addView(skip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
