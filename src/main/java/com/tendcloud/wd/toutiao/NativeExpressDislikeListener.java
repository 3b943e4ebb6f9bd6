/*
 * Handles the user's dislike choice on a banner express ad. Choosing a reason clears the banner's
 * container, which removes the ad view; cancelling only logs.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.pailedi.utils.LogUtils;

public class NativeExpressDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final BannerAdLoadListener loadListener;

    public NativeExpressDislikeListener(BannerAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onCancel() {
        LogUtils.e("NativeExpressManager", "---onNativeExpressAdLoad---onCancel");
    }

    @Override
    public void onSelected(int position, String value) {
        // No listener is told and no reload starts here.
        loadListener.banner.getContainer().removeAllViews();
        LogUtils.e("NativeExpressManager", "---onNativeExpressAdLoad---onSelected");
    }

}
