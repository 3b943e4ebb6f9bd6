/*
 * Receives the result of one banner load request for a given BannerAd. On success it stores the
 * first ad, applies the slide interval, attaches BannerAdListener and BannerDislikeListener, and
 * starts rendering. On failure it reports to the banner's listener.
 */
package com.tendcloud.wd.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.LogUtils;

import java.util.List;

public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final BannerAd bannerAd;

    public BannerLoadListener(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.e(BannerAd.BANNER_TAG, "---onError, code:" + code + ", Msg: " + msg);

        if(bannerAd.mListener != null){
            bannerAd.mListener.onAdFailed("---onError, code:" + code + ", Msg: " + msg);
        }
        // The container is cleared even when no listener is attached, so an earlier banner is
        // taken off screen after a failed load.
        bannerAd.container.removeAllViews();

    }
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if(ads == null || ads.size() == 0){
            LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---ad is null");

            if(bannerAd.mListener == null){
                return;
            }

            bannerAd.mListener.onAdFailed("---onNativeExpressAdLoad, ad is null");

            return;
        }

        // The slot asks for one ad, so only the first entry is used.
        bannerAd.expressAd = ads.get(0);

        if(bannerAd.expressAd == null){
            LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---NativeExpressAd is null");
            if(bannerAd.mListener == null){
                return;
            }
            bannerAd.mListener.onAdFailed("---onNativeExpressAdLoad, NativeExpressAd is null");

            return;
        }
        // The value is taken as seconds: 60 becomes 60000 ms. Values outside 30 to 120, including
        // the 30000 default, leave the interval unset.
        if (bannerAd.slideIntervalTime >= 30 && bannerAd.slideIntervalTime <= 120) {
            bannerAd.expressAd.setSlideIntervalTime(bannerAd.slideIntervalTime * 1000);
        }
        LogUtils.e(BannerAd.BANNER_TAG, "---onNativeExpressAdLoad---mSlideIntervalTime:" + bannerAd.slideIntervalTime);

        // Listeners are attached before render() so that the render callbacks reach
        // BannerAdListener.
        bannerAd.expressAd.setExpressInteractionListener(new BannerAdListener(this));
        bannerAd.expressAd.setDislikeCallback(bannerAd.mActivity.get(), new BannerDislikeListener(this));

        // Stamped right before render() so the render callbacks can measure render time.
        bannerAd.lastLoadTime = System.currentTimeMillis();
        bannerAd.expressAd.render();
    }

}
