/*
 * Handles the result of a banner express-ad request and acts on the NativeExpressBanner it was
 * built with. An error clears the banner's container and is reported to the banner's listener. A
 * successful load stores the first ad on the banner and attaches interaction and dislike listeners
 * that point back to this object. It then stamps the load time and starts rendering.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

import java.util.List;

public class BannerAdLoadListener implements TTAdNative.NativeExpressAdListener {
    private static final String TAG = "NativeExpressManager";
    public final NativeExpressBanner banner;
    public BannerAdLoadListener(NativeExpressBanner banner){
        this.banner =banner;
    }
    @Override
    public void onError(int code, String message) {
        LogUtils.e(TAG, "---onError, code:" + code + ", msg:" + message + ", mAdId:" + banner. getAdId());
        // Removing the views drops whatever an earlier load put in the container, so a failed
        // reload leaves the area empty.
        banner. getContainer().removeAllViews();
        if (banner.getListener() != null) {
            banner.getListener().onAdFailed("---onError, code:" + code + ", Msg: " + message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            LogUtils.e(TAG, "---onNativeExpressAdLoad---ad is null");
            if (banner.getListener() != null)
                banner.getListener().onAdFailed("---onError, ad is null");
            return;
        }
        // Only the first returned ad is used; the banner's slot asks for a single ad.
        banner.setExpressAd( ads.get(0));
        if (banner. getExpressAd() == null) {
            LogUtils.e(TAG, "---onNativeExpressAdLoad---NativeExpressAd is null");
            if (banner.getListener() != null)
                banner.getListener().onAdFailed("---onError, NativeExpressAd is null");
        } else {
            banner. getExpressAd().setExpressInteractionListener(new NativeExpressInteractionListener(this));
            banner. getExpressAd().setDislikeCallback(banner. getActivityRef().get(), new NativeExpressDislikeListener(this));
            // The timestamp is set before render() so that later render callbacks can measure
            // elapsed time from it.
            banner.setLastLoadTime(System.currentTimeMillis());
            banner. getExpressAd().render();
        }
    }
}
