package com.tendcloud.wd.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

import java.util.List;

/**
 * Receives the banner load result, stores the first ad and starts rendering it.
 */
public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final BannerAd bannerAd;

    public BannerLoadListener(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.e(BannerAd.BANNER_TAG, "---onError, code:" + code + ", Msg: " + msg);

        if(BannerAd.getErrorCheckListener(bannerAd) != null){
            BannerAd.getErrorNotifyListener(bannerAd).onAdFailed("---onError, code:" + code + ", Msg: " + msg);
        }
        // The container is cleared on error, so a banner shown earlier does not stay visible.
        BannerAd.getContainer(bannerAd).removeAllViews();

    }
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if(ads == null || ads.size() == 0){
            LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---ad is null");

            if(BannerAd.getNoAdCheckListener(bannerAd) == null){
                return;
            }

            BannerAd.getEmptyAdListener(bannerAd).onAdFailed("---onNativeExpressAdLoad, ad is null");

            return;
        }

        // The slot requests one ad, so only the first element is used.
        BannerAd.setExpressAd(bannerAd,ads.get(0));

        if(BannerAd.getExpressAd(bannerAd) == null){
            LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---NativeExpressAd is null");
            if(BannerAd.getNullExpressListener(bannerAd) == null){
                return;
            }
            BannerAd.getNullExpressFailListener(bannerAd).onAdFailed("---onNativeExpressAdLoad, NativeExpressAd is null");

            return;
        }
        // Only values from 30 to 120 are applied, read as seconds, e.g. 60 becomes 60000 ms.
        // Anything else leaves the SDK's own interval in place.
        if (BannerAd.getSlideIntervalTime(bannerAd) >= 30 && BannerAd.getSlideIntervalTime(bannerAd) <= 120) {
            BannerAd.getExpressAd(bannerAd).setSlideIntervalTime(BannerAd.getSlideIntervalTime(bannerAd) * 1000);
        }
        LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---mSlideIntervalTime:" + BannerAd.getSlideIntervalTime(bannerAd));

        BannerAd.getExpressAd(bannerAd).setExpressInteractionListener(new BannerAdListener(this));
        // If the activity has been collected, get() returns null and null is passed to the dislike
        // callback.
        BannerAd.getExpressAd(bannerAd).setDislikeCallback((Activity) BannerAd.getActivityRef(bannerAd).get(), new BannerDislikeListener(this));

        // Set right before render() so the render callbacks can compute elapsed time.
        BannerAd.setLastLoadTime(bannerAd, System.currentTimeMillis());
        BannerAd.getExpressAd(bannerAd).render();
    }

}
