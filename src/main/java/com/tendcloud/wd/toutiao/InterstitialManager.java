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
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.util.WdUtils;

/**
 * Toutiao interactive express interstitial behind the InterstitialWrapper contract. It uses the
 * same per-day "wd_share" counters as the full-screen video ad.
 */
public class InterstitialManager extends InterstitialWrapper {
    public static final String TAG = "InterstitialManager";

    public AdSlot adSlot;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public long lastLoadTime = 0;

    public InterstitialManager(Activity activity, String openId, String adId, int param, int adType) {
        super();
        init(activity, openId, adId, param, adType);
    }

    public InterstitialManager(InterstitialBuilder builder) {
        this(builder.activity, builder.openId, builder.adId, builder.param, builder.adType);
    }

    // Static accessors used by the listener classes
    public static WInterstitialAdListener getListenerForFailure(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForLoad(InterstitialManager manager) {
        return manager.mListener;
    }

    public static TTNativeExpressAd getExpressAd(InterstitialManager manager) {
        return manager.expressAd;
    }

    public static WInterstitialAdListener getListenerForClose(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForError(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForDismiss(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForReady(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForShow(InterstitialManager manager) {
        return manager.mListener;
    }

    public static int getParam(InterstitialManager manager) {
        return manager.mParam;
    }

    public static WInterstitialAdListener getListenerForClick(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForReward(InterstitialManager manager) {
        return manager.mListener;
    }

    public static int getParamForAd(InterstitialManager manager) {
        return manager.mParam;
    }

    public static WInterstitialAdListener getListenerForDisplay(InterstitialManager manager) {
        return manager.mListener;
    }

    public static long getLastLoadTime(InterstitialManager manager) {
        return manager.lastLoadTime;
    }

    public static WInterstitialAdListener getListenerForRender(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForRenderFail(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForRenderSuccess(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForReadyCallback(InterstitialManager manager) {
        return manager.mListener;
    }

    public static String getAdId(InterstitialManager manager) {
        return manager.mAdId;
    }

    public static WInterstitialAdListener getListenerForTimeout(InterstitialManager manager) {
        return manager.mListener;
    }

    public static WInterstitialAdListener getListenerForCancel(InterstitialManager manager) {
        return manager.mListener;
    }

    public static TTNativeExpressAd setExpressAd(InterstitialManager manager, TTNativeExpressAd expressAd) {
        manager.expressAd = expressAd;
        return expressAd;
    }

    /**
     * Both ready setters write isAdReady and return the value given.
     */
    public static boolean setAdReady(InterstitialManager manager, boolean isAdReady) {
        manager.isAdReady = isAdReady;
        return isAdReady;
    }

    /**
     * Holds the render start time that the interaction listener uses for its elapsed-time logs.
     */
    public static long setLastLoadTime(InterstitialManager manager, long lastLoadTime) {
        manager.lastLoadTime = lastLoadTime;
        return lastLoadTime;
    }

    public static boolean setAdReadyFlag(InterstitialManager manager, boolean isAdReady) {
        manager.isAdReady = isAdReady;
        return isAdReady;
    }

    /**
     * The express ad is destroyed and released, and adNative is cleared. Any later loadAd needs
     * initAD to run again first.
     */
    @Override
    public void destroyAd(Activity activity) {
        adNative = null;

        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * Builds adNative and adSlot once and then starts the first load. loadAd depends on both
     * fields being set here.
     */
    @Override
    public void initAD() {
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，Banner 广告初始化失败");
            return;
        }

        int[] screenSize = ScreenUtils.getScreenSize(mActivity.get().getApplicationContext());
        int min = Math.min(screenSize[0], screenSize[1]);
        // The express view is a square sized to the shorter screen side minus 20 dp. For example,
        // if px2dp gives 360, the slot asks for 340 x 340.
        int dp = DensityUtils.px2dp(mActivity.get().getApplicationContext(), min) - 20;

        TTAdManager ttAdManager = TouTiaoAdHelper.getAdManager();

        adNative = ttAdManager.createAdNative(mActivity.get());
        ttAdManager.requestPermissionIfNecessary(mActivity.get());

        adSlot = new AdSlot.Builder()
                .setCodeId(mAdId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dp, dp)
                .setImageAcceptedSize(640, 320)
                .build();

        loadAd();
    }

    @Override
    public void loadAd() {
        // The same adSlot is reused for every reload. A new load listener is created each time.
        adNative.loadInteractionExpressAd(adSlot, new InterstitialLoadListener(InterstitialManager.this));
    }

    @Override
    public boolean showAd() {
        // The key is day plus mParam, so each placement has its own counter that starts from 0 on
        // a new day.
        String spKey = WdUtils.getCurrentDay() + "_" + mParam;
        SharedPreferences sp = mAppContext.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int adCount = sp.getInt(spKey, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "toutiao--showAd--openid:" + mOpenId + "--limit:" + limit);
        // In free mode no interstitial is shown. The listener receives a successful click instead.
        if (mAdBean.isFree()) {
            final int publicCount = sp.getInt("public_coins_" + spKey, 0);
            LogUtils.e(TAG, "toutiao--showAd--广告开关未打开或使用了错误的广告开关--publicAdCount:" + publicCount);
            // A limit of -2 defaults to 3 free grants a day; any other limit is used as the cap.
            // The free count is kept under its own "public_coins_" key.
            if (publicCount < (limit == -2 ? 3 : limit)) {
                sp.edit().putInt("public_coins_" + spKey, publicCount + 1).apply();

                if (mListener != null) {
                    mListener.onAdClick(true, mParam);
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
        } else {
            // A limit of -1 removes the daily cap for real shows.
            if (adCount < limit || limit == -1) {
                if (mActivity.get() == null) {
                    LogUtils.e(TAG, "activity对象为空，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("activity对象为空，插屏广告展示失败");
                    }
                    return false;
                }
                if (expressAd == null) {
                    LogUtils.e(TAG, "InterstitialAd对象为空，插屏广告展示失败");
                    loadAd();
                    if (mListener != null) {
                        mListener.onAdFailed("InterstitialAd对象为空，插屏广告展示失败");
                    }
                    return false;
                }

                // The guards are checked in order: activity, express ad, then canShow. Each
                // failure reports to onAdFailed and returns false without counting.
                if (!canShow) {
                    LogUtils.e(TAG, "数据还未请求到，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("数据还未请求到，插屏广告展示失败");
                    }
                    return false;
                }

                if (isAdReady) {
                    float showRate = mAdBean.getShowRate();
                    // If the rate draw fails, nothing is counted, shown or reported.
                    boolean rate = WdUtils.rate(showRate);
                    if (rate) {
                        // The show is counted before the SDK call, so the count records attempts
                        // rather than completed views.
                        sp.edit().putInt(spKey, adCount + 1).apply();
                        LogUtils.e(TAG, "InterstitialAd.showAd方法调用成功");
                        showMsg(true, "1");
                        expressAd.showInteractionExpressAd(mActivity.get());
                        return true;
                    } else {
                        LogUtils.e(TAG, "InterstitialManager---本次不展示广告,展示概率:" + showRate);
                        return false;
                    }
                } else {
                    // When the ad is not ready, a reload starts for the next call. This call
                    // reports "2" and returns false.
                    loadAd();
                    LogUtils.e(TAG, "广告未准备好-次数:" + adCount);
                    showMsg(false, "2");
                }
            } else {
                LogUtils.e(TAG, "展示次数已达上限，插屏广告展示失败-次数:" + adCount);
                showMsg(false, "3");
            }
        }

        return false;
    }

    /**
     * Mutable builder. Any field left unset reaches the manager as null or 0.
     */
    public static class InterstitialBuilder {
        public Activity activity;
        public String openId;
        public String adId;
        public int param;
        public int adType;

        public static Activity getActivity(InterstitialBuilder builder) {
            return builder.activity;
        }

        public static String getOpenId(InterstitialBuilder builder) {
            return builder.openId;
        }

        public static String getAdId(InterstitialBuilder builder) {
            return builder.adId;
        }

        public static int getParam(InterstitialBuilder builder) {
            return builder.param;
        }

        public static int getAdType(InterstitialBuilder builder) {
            return builder.adType;
        }

        public InterstitialBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public InterstitialBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public InterstitialBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public InterstitialBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public InterstitialBuilder setParam(int param) {
            this.param = param;
            return this;
        }

        public InterstitialManager build() {
            return new InterstitialManager(this);
        }
    }
}
