// Stand-in for the ad network SDK (not the real one): an express ad whose view is a plain coloured box.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** Interaction type reported with shows and clicks (the ad opens a page). */
    static final int INTERACTION_TYPE = 2;

    private final Context context;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private View view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        width = slot.expressWidth > 0 ? slot.expressWidth : 320;
        // A height of 0 asks the ad to fit the width; this one is a 4:1 strip.
        height = slot.expressHeight > 0 ? slot.expressHeight : width / 4;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The view has no dislike control, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** A single ad has nothing to rotate, so the interval is only noted. */
    public void setSlideIntervalTime(int intervalMs) {
        Log.i(TTAdSdk.TAG, "slide interval " + intervalMs + " ms");
    }

    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(adView(), width, height);
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        View v = adView();
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v, v.getLayoutParams());
        dialog.setOnDismissListener(d -> {
            dialog = null;
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }

    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        view = null;
    }

    private View adView() {
        if (view == null) {
            float density = context.getResources().getDisplayMetrics().density;
            View v = new FrameLayout(context);
            v.setBackgroundColor(0xFF3F7FBF);
            v.setLayoutParams(new ViewGroup.LayoutParams(Math.round(width * density), Math.round(height * density)));
            v.setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onAdClicked(clicked, INTERACTION_TYPE);
                }
            });
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View shown) {
                    if (listener != null) {
                        listener.onAdShow(shown, INTERACTION_TYPE);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View hidden) {
                }
            });
            view = v;
        }
        return view;
    }
}
