/*
 * Handles the dislike dialog of a loaded banner. Picking a reason empties the banner's container,
 * while cancelling only logs.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.pailedi.utils.LogUtils;

public class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final BannerLoadListener loadListener;

    public BannerDislikeListener(BannerLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onCancel() {
        LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---onCancel");
    }
    @Override
    public void onSelected(int 	position, String value) {
        // No new ad is requested here, so the banner stays empty until showAd loads again.
        loadListener.bannerAd.container.removeAllViews();
        LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---onSelected");
    }
}
