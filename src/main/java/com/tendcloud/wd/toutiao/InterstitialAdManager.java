/*
 * Builds, loads and shows a Toutiao express interstitial ad on top of the OnlyInterstitialWrapper
 * base, which supplies the activity reference, ad id, listener, config bean and the canShow and
 * isAdReady flags. Callers fill an InterstitialParams and call build, which runs the base init.
 * initAD then creates the ad client and the request slot and starts the first load, handing this
 * manager to the load callback so it can store the ad through the package-level setters. showAd
 * checks each request against per-day counters kept in the "wd_share" preferences. It then plays
 * the ad, grants the reward without one, or reports a coded failure through showMsg.
 */
package com.tendcloud.wd.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.DensityUtils;
import com.pailedi.utils.LogUtils;
import com.pailedi.utils.ScreenUtils;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.util.WdUtils;

/**
 * Manages the Toutiao express interaction (interstitial) ad.
 */
public class InterstitialAdManager extends OnlyInterstitialWrapper {

    public final static String TAG = "OnlyInterstitialManager";

    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;

    private AdSlot adSlot;

    /**
     * Starts at 0; within this class it is read and written only through the two package-level
     * accessors below.
     */
    private long lastLoadTime = 0L;

    public InterstitialAdManager(InterstitialParams p) {
        super();
        this.init(p.activity, p.adId, p.openId, p.param, p.type);
    }

    TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    TTNativeExpressAd setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
        return this.expressAd;
    }

    long getLastLoadTime() {
        return lastLoadTime;
    }

    long setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
        return this.lastLoadTime;
    }

    /**
     * A fluent builder: each setter returns the same instance so calls can chain, and build passes
     * the collected values to the constructor, whose base init receives them in one call; fields
     * left unset arrive as null or 0.
     */
    public static class InterstitialParams {
        Activity activity;
        String adId;
        String openId;
        int param;
        int type;

        public InterstitialParams setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public InterstitialParams setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public InterstitialParams setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public InterstitialParams setType(int type) {
            this.type = type;
            return this;
        }

        public InterstitialParams setParam(int param) {
            this.param = param;
            return this;
        }

        public InterstitialAdManager build() {
            return new InterstitialAdManager(this);
        }

    }


    @Override
    public void initAD() {
        // The activity is held through a reference whose get can return null; in that case nothing
        // is created, so loadAd must not run until this check has passed once.
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，Banner 广告初始化失败");
            return;
        }
        // Takes the shorter screen side so the width fits in either orientation; e.g. a 1080×2340
        // screen gives 1080, and if px2dp turns that into 360 the express view is requested at 340
        // by 340.
        int[] wh = ScreenUtils.getScreenSize(mActivity.get().getApplicationContext());
        int screenWidth = Math.min(wh[0], wh[1]);
        int expressViewWidth = DensityUtils.px2dp(mActivity.get().getApplicationContext(), screenWidth) - 20;
        //创建TTAdNative对象
        TTAdManager ttAdManager = TouTiaoAdHelper.getAdManager();
        adNative = ttAdManager.createAdNative(mActivity.get());
        ttAdManager.requestPermissionIfNecessary(mActivity.get());
        //创建广告请求参数AdSlot
        adSlot = new AdSlot.Builder()
                .setCodeId(mAdId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewWidth)
                .setImageAcceptedSize(640, 320)
                .build();
        // The first load starts as soon as the slot exists; every later reload reuses this same
        // slot.
        loadAd();
    }

    @Override
    public void loadAd() {
        // Needs initAD to have set adNative and adSlot, and destroyAd clears adNative again; each
        // call binds a new InterstitialLoadListener2 to this manager.
        adNative.loadInteractionExpressAd(adSlot, new InterstitialLoadListener2(this));
    }

    @Override
    public void initTime() {
        // Runs InitTimeTask on its own thread instead of the caller's.
        new Thread(new InitTimeTask(this)).start();
    }

    @Override
    public void destroyAd(Activity activity) {
        // Drops the client and releases the loaded ad through the SDK's destroy; with expressAd
        // null, a later showAd takes the reload branch.
        adNative = null;
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public boolean showAd() {
        String currentDay = WdUtils.getCurrentDay();
        // The key joins the day with mParam, so each placement keeps its own count, and that count
        // starts from 0 on a new day; e.g. param 5 is counted under "<day>_5".
        String codeSp = currentDay + "_" + mParam;
        SharedPreferences spf = mAppContext.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int adShowTime = spf.getInt(codeSp, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "toutiao--showAd--openid:" + mOpenId + "--limit:" + limit);
        // In free mode no ad is shown: each call spends one of the day's allowances under
        // "public_coins_<day>_<param>" and reports success through onAdClick(true, param).
        if (mAdBean.isFree()) {
            int publicAdCount = spf.getInt("public_coins_" + codeSp, 0);
            LogUtils.e(TAG, "toutiao--showAd--广告开关未打开或使用了错误的广告开关--publicAdCount:" + publicAdCount);
            //是否是在配置次数限制最大值里面
            if (publicAdCount < (limit == -2 ? 3 : limit)) {
                spf
                        .edit()
                        .putInt(
                                "public_coins_" + codeSp,
                                publicAdCount + 1)
                        .apply();
                // The count is already saved at this point; with no listener the call falls
                // through and returns false.
                if (mListener != null) {
                    mListener.onAdClick(true, mParam);
                    return true;
                }
            } else {

                showMsg(false, "3");
            }
        } else {
            //未达上限或不限制次数
            if (adShowTime < limit || limit == -1) {
                if (mActivity.get() == null) {
                    LogUtils.e(TAG, "activity对象为空，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed(mParam, "activity对象为空，插屏广告展示失败");
                    }
                    return false;
                }
                // A missing ad starts a new load before failing, so a later call may find one
                // ready.
                if (expressAd == null) {
                    LogUtils.e(TAG, "InterstitialAd对象为空，插屏广告展示失败");
                    loadAd();
                    if (mListener != null) {
                        mListener.onAdFailed(mParam, "InterstitialAd对象为空，插屏广告展示失败");
                    }
                    return false;
                }
                if (!canShow) {
                    LogUtils.e(TAG, "数据还未请求到，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed(mParam, "数据还未请求到，插屏广告展示失败");
                    }
                    return false;
                }
                if (isAdReady) {
                    float showRate = mAdBean.getShowRate();
                    // The draw against showRate can skip even a ready ad; a skip leaves the day's
                    // count unchanged and sends nothing through showMsg.
                    boolean showAd = WdUtils.rate(showRate);//一定概率展示广告
                    if (showAd) {
                        // The count is saved before the SDK show call, so a show that then fails
                        // still counts against the day's cap.
                        spf.edit().putInt(codeSp, adShowTime + 1).apply();
                        LogUtils.e(TAG, "InterstitialAd.showAd方法调用成功");
                        showMsg(true, "1");
                        expressAd.showInteractionExpressAd(mActivity.get());
                        return true;

                    } else {
                        LogUtils.e(TAG, "InterstitialManager---本次不展示广告,展示概率:" + showRate);
                        return false;
                    }
                } else {
                    // The ad is not ready: a reload starts and showMsg reports "2" without
                    // touching the count.
                    loadAd();
                    LogUtils.e(TAG, "广告未准备好-次数:" + adShowTime);
                    showMsg(false, "2");
                }
            }
            //展示次数已达上限
            else {
                LogUtils.e(TAG, "展示次数已达上限，插屏广告展示失败-次数:" + adShowTime);
                showMsg(false, "3");
            }

        }
        return false;

    }
}
