/*
 * Lists the calls a host makes into the SDK: application and ad SDK setup, activity lifecycle and
 * permission callbacks, and for each ad kind an init, show, hidden check and destroy call, plus
 * banner close, market, pay and channel. In WdWrapper, init must precede the calls that need a
 * context, and each ad's init call precedes its show, hide and destroy calls.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;

/**
 * Everything WdManager forwards to the SDK implementation.
 */
public interface BaseSdk {
    void init(Application application, boolean isDebug);

    /**
     * In WdWrapper the listener only hears a permission denial; the ad SDK starts once permissions
     * are granted.
     */
    void initAdSDK(Activity activity, boolean isDebug, WDListener splashListener);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    String[] getPermissionsArrays();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onQuitGame(Activity activity);

    boolean onBackPressed(Activity activity);

    boolean hasInitAdSDK();

    boolean hasInit();

    void initPay(WPayListener payListener);

    void initInterstitialAd(Activity activity, String adId, String openId, int param, int mode, WInterstitialAdListener listener);

    /**
     * Adds one param to the ad unit adId; call once per param, then initInterstitialAd2_Over with
     * the same adId.
     */
    void initInterstitialAd2(Activity activity, String adId, String openId, int param, int mode);

    /**
     * Attaches the listener and starts the ad unit after its params are added.
     */
    void initInterstitialAd2_Over(String adId, WInterstitial2AdListener listener);

    void initNativeInterstitialAd(Activity activity, String adId, String openId, int param, int mode, WInterstitialAdListener listener);

    void initNativeInterstitialAd2(Activity activity, String adId, String openId, int param, int mode);

    void initNativeInterstitialAd2_Over(String adId, WInterstitial2AdListener listener);

    /**
     * In WdWrapper a second init replaces the first banner after destroying it.
     */
    void initBanner(Activity activity, String adId, String openId, int position, int param, WBannerListener listener);

    void initNativeBanner(Activity activity, String adId, String openId, int position, int param, WBannerListener listener);

    void initFullScreenVideo(Activity activity, String adId, String openId, int param, int mode, WRewardListener listener);

    void initReward(Activity activity, String adId, String openId, int param, int mode, WRewardListener listener);

    /**
     * True once today's shows for the param reach its switch limit; an unknown param answers
     * false.
     */
    boolean isInterstitialAdHide(int param);

    boolean isInterstitialAdHide2(String adId, int param);

    boolean isNativeInterstitialAdHide(int param);

    boolean isNativeInterstitialAdHide2(String adId, int param);

    boolean isFullScreenVideoHide(int param);

    boolean isRewardHide(int param);

    /**
     * param must match one passed to the matching init call, or the show is only logged.
     */
    void showInterstitialAd(int param);

    void showInterstitialAd2(String adId, int param);

    void showNativeInterstitialAd(int param);

    void showNativeInterstitialAd2(String adId, int param);

    void onNativeInterstitialAdDestroy(Activity activity);

    void onNativeInterstitialAd2Destroy(Activity activity);

    void onInterstitialAdDestroy(Activity activity);

    void onInterstitialAd2Destroy(Activity activity);

    void onRewardDestroy(Activity activity);

    void onFullScreenVideoDestroy(Activity activity);

    void showBanner();

    void showSplash();

    void closeBanner();

    void onBannerDestroy(Activity activity);

    void showNativeBanner();

    void closeNativeBanner();

    void showFullScreenVideo(int param);

    void showReward(int param);

    void jump2Market();

    /**
     * Answered through the listener given to initPay.
     */
    void pay(Activity activity, String priceId, String msgWhat, int sourceId, int msgShow);

    String getChannel();
}
