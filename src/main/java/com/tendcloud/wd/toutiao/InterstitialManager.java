/*
 * Wraps Toutiao interstitial express ads behind the InterstitialWrapper contract. initAD sizes a
 * square slot from the screen, builds adNative and adSlot once, and starts the first load. loadAd
 * reuses both and hands each result to an InterstitialLoadListener, which fills expressAd,
 * isAdReady and lastLoadTime. showAd applies the same daily-limit, free-mode and show-rate rules
 * as the full-screen manager.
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
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.util.WdUtils;

public class InterstitialManager extends InterstitialWrapper {
    public static final String TAG = "InterstitialManager";

    /**
     * Built once in initAD and reused by every loadAd.
     */
    public AdSlot adSlot;
    public TTAdNative adNative;
    /**
     * Replaced by InterstitialLoadListener on each successful load, which destroys the previous ad
     * first.
     */
    public TTNativeExpressAd expressAd;
    /**
     * A millisecond timestamp set just before render(); it is read only for timing logs.
     */
    public long lastLoadTime = 0;

    public InterstitialManager(Activity activity, String adId, String openId, int param, int adType) {
        super();
        init(activity, adId, openId, param, adType);
    }

    public InterstitialManager(InterstitialBuilder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.param, builder.adType);
    }

    @Override
    public void destroyAd(Activity activity) {
        // adNative is nulled but adSlot is kept. loadAd dereferences adNative, so initAD has to
        // run again before any further load.
        adNative = null;

        if (expressAd != null) {
            // The SDK ad is destroyed as well as dropped, unlike the full-screen manager, which
            // only nulls its fields.
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public void initAD() {
        // Returning here leaves adNative and adSlot null, so a later loadAd would fail on the null
        // adNative.
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，Banner 广告初始化失败");
            return;
        }

        int[] screenSize = ScreenUtils.getScreenSize(mActivity.get().getApplicationContext());
        // The slot is sized from the shorter screen side so that the square fits in either
        // orientation. For example, if px2dp gives 360 for that side, the slot is 340 by 340 dp.
        int min = Math.min(screenSize[0], screenSize[1]);
        int dp = DensityUtils.px2dp(mActivity.get().getApplicationContext(), min) - 20;

        TTAdManager ttAdManager = TouTiaoAdHelper.getAdManager();

        adNative = ttAdManager.createAdNative(mActivity.get());
        ttAdManager.requestPermissionIfNecessary(mActivity.get());

        // setAdCount(1) is why the load listener needs only the first list element.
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
        // initAD must have completed first, because adNative and adSlot are set only there. A new
        // listener is created on every call.
        adNative.loadInteractionExpressAd(adSlot, new InterstitialLoadListener(InterstitialManager.this));
    }

    @Override
    public boolean showAd() {
        // The key format and preferences file are the same as the full-screen manager's, so the
        // two share one count when mParam matches.
        String spKey = WdUtils.getCurrentDay() + "_" + mParam;
        SharedPreferences sp = mAppContext.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int adCount = sp.getInt(spKey, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "toutiao--showAd--openid:" + mOpenId + "--limit:" + limit);
        // Free mode shows nothing. It spends one unit of the public allowance (3 when limit is -2)
        // and reports a click to the listener.
        if (mAdBean.isFree()) {
            final int publicCount = sp.getInt("public_coins_" + spKey, 0);
            LogUtils.e(TAG, "toutiao--showAd--广告开关未打开或使用了错误的广告开关--publicAdCount:" + publicCount);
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
            // A limit of -1 means no cap. The checks below run in order, and each early failure
            // returns false without touching the count.
            if (adCount < limit || limit == -1) {
                if (mActivity.get() == null) {
                    LogUtils.e(TAG, "activity对象为空，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("activity对象为空，插屏广告展示失败");
                    }
                    return false;
                }
                // For a null ad, this starts a load so a later call can succeed, then fails the
                // current one.
                if (expressAd == null) {
                    LogUtils.e(TAG, "InterstitialAd对象为空，插屏广告展示失败");
                    loadAd();
                    if (mListener != null) {
                        mListener.onAdFailed("InterstitialAd对象为空，插屏广告展示失败");
                    }
                    return false;
                }

                if (!canShow) {
                    LogUtils.e(TAG, "数据还未请求到，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("数据还未请求到，插屏广告展示失败");
                    }
                    return false;
                }

                // isAdReady turns true once the load returns an ad, before rendering finishes, so
                // a show can come before onRenderSuccess.
                if (isAdReady) {
                    float showRate = mAdBean.getShowRate();
                    boolean rate = WdUtils.rate(showRate);
                    if (rate) {
                        // The count is written before the SDK show call. A failed rate roll
                        // returns false with no message and no count.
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
                    // When the ad is not ready, this reloads and reports code "2", then falls
                    // through to return false.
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
     * A mutable holder passed to the constructor by build(); fields that were never set reach init
     * as null or 0.
     */
    public static class InterstitialBuilder {
        public Activity activity;
        public String openId;
        public String adId;
        public int param;
        public int adType;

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
