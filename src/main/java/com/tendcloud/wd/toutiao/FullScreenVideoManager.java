/*
 * Wraps the Toutiao full-screen video SDK behind the RewardWrapper contract. initAD and loadAd
 * both build a fresh TTAdNative and AdSlot and start a load, and each request's result goes to a
 * FullScreenVideoLoadListener that holds this manager. showAd later reads the stored ad and the
 * inherited canShow and isAdReady flags. It also applies a per-day show count kept in the
 * "wd_share" SharedPreferences.
 */
package com.tendcloud.wd.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.pailedi.utils.LogUtils;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.util.WdUtils;

public class FullScreenVideoManager extends RewardWrapper {
    public static final String TAG = "FullScreenVideoManager";

    /**
     * Replaced on every call to loadFullScreenAd, and nulled by destroyAd.
     */
    public TTAdNative adNative;
    /**
     * Never given a non-null value in this class; showAd treats null as not loaded and starts a
     * new load.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Everything goes to the inherited init; the other methods read mActivity, mAdId, mParam and
     * mOpenId, which this class never sets itself.
     */
    public FullScreenVideoManager(Activity activity, String adId, String openId, int param, int adType) {
        super();
        init(activity, adId, openId, param, adType);
    }

    /**
     * Builder fields that were never set arrive here as null or 0.
     */
    public FullScreenVideoManager(FullScreenVideoBuilder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.param, builder.adType);
    }

    @Override
    public void destroyAd(Activity activity) {
        // Only the references are dropped. A later showAd then sees a null ad and calls loadAd,
        // which builds a new TTAdNative.
        adNative = null;
        fullScreenVideoAd = null;
    }

    @Override
    public void initAD() {
        // Initialising and reloading issue the same request.
        loadFullScreenAd();
    }

    @Override
    public void loadAd() {
        loadFullScreenAd();
    }

    @Override
    public boolean showAd() {
        // The count key joins WdUtils.getCurrentDay() and mParam with an underscore, so each
        // placement has its own counter. A new day value restarts that counter at 0.
        String spKey = WdUtils.getCurrentDay() + "_" + mParam;
        SharedPreferences sp = mAppContext.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int adCount = sp.getInt(spKey, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "toutiao--showAd--openid:" + mOpenId + "--limit:" + limit);

        // The free branch shows no video. It spends one unit of the public allowance and reports a
        // click with true to the listener. With limit -2 the cap is 3, so counts 0, 1 and 2 pass
        // and the fourth call falls to showMsg(false, "3").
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
            // A limit of -1 disables the cap; otherwise limit 5 allows counts 0 through 4. The
            // checks below run in order, and each early failure returns false before the counter
            // changes.
            if (adCount < limit || limit == -1) {
                if (mActivity.get() == null) {
                    LogUtils.e(TAG, "activity对象为空，激励广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("activity对象为空，激励广告展示失败");
                    }
                    return false;
                }

                // A missing ad also starts a load, so a later call may succeed.
                if (fullScreenVideoAd == null) {
                    LogUtils.e(TAG, "TTFullScreenVideoAd对象为空，激励广告展示失败");
                    loadAd();
                    if (mListener != null) {
                        mListener.onAdFailed("TTFullScreenVideoAd对象为空，激励广告展示失败");
                    }
                    return false;
                }

                if (!canShow) {
                    LogUtils.e(TAG, "数据还未请求到，激励广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("数据还未请求到，激励广告展示失败");
                    }
                    return false;
                }

                if (isAdReady) {
                    float showRate = mAdBean.getShowRate();
                    // WdUtils.rate decides from showRate whether this call shows. A false roll
                    // returns false with no showMsg and no count.
                    boolean rate = WdUtils.rate(showRate);
                    if (rate) {
                        // The count is written before showFullScreenVideoAd runs, so it does not
                        // depend on the show itself succeeding.
                        sp.edit().putInt(spKey, adCount + 1).apply();
                        LogUtils.e(TAG, "FullScreenVideoAd.showAd方法调用成功");
                        showMsg(true, "1");
                        fullScreenVideoAd.showFullScreenVideoAd(mActivity.get());
                        return true;
                    } else {
                        LogUtils.e(TAG, "FullVideoManager---本次不展示广告,展示概率:" + showRate);
                        return false;
                    }
                } else {
                    // When the ad is not ready, this requests another load, reports code "2" and
                    // then falls through to return false.
                    loadAd();
                    LogUtils.e(TAG, "广告未准备好-次数:" + adCount);
                    showMsg(false, "2");
                }
            } else {
                LogUtils.e(TAG, "展示次数已达上限，激励广告展示失败-次数:" + adCount);
                showMsg(false, "3");
            }
        }
        return false;
    }

    private void loadFullScreenAd() {
        // This check also guards getScreenOrientation, which calls mActivity.get() without a null
        // check of its own.
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，Banner 广告初始化失败");
            return;
        }

        TTAdManager ttAdManager = TouTiaoAdHelper.getAdManager();
        ttAdManager.requestPermissionIfNecessary(mActivity.get());

        // A new TTAdNative is made on every load, replacing the previous one.
        adNative = ttAdManager.createAdNative(mActivity.get());

        // The express size of 500x500 and the image size of 1080x1920 are fixed; only the
        // orientation follows the activity's current configuration.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(getScreenOrientation())
                .build();

        // Each request gets its own listener, which holds this manager.
        adNative.loadFullScreenVideoAd(adSlot, new FullScreenVideoLoadListener(this));
    }

    private int getScreenOrientation() {
        // Any configuration value other than portrait, such as undefined, keeps HORIZONTAL.
        int orientation = TTAdConstant.HORIZONTAL;

        switch (mActivity.get().getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = TTAdConstant.VERTICAL;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = TTAdConstant.HORIZONTAL;
                break;
        }

        LogUtils.e(TAG, "getScreenOrientation---" + orientation);
        return orientation;
    }

    /**
     * A plain mutable holder. build() hands all five values to the constructor, which runs init.
     */
    public static class FullScreenVideoBuilder {
        public Activity activity;
        public String openId;
        public String adId;
        public int param;
        public int adType;

        public FullScreenVideoBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public FullScreenVideoBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public FullScreenVideoBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public FullScreenVideoBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public FullScreenVideoBuilder setParam(int param) {
            this.param = param;
            return this;
        }

        public FullScreenVideoManager build() {
            return new FullScreenVideoManager(this);
        }
    }
}
