// Stand-in for the ad network SDK (not the real one): holds the dislike callback type.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onCancel();

        void onSelected(int position, String value);
    }
}
