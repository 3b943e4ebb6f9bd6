/*
 * Shows one express ad as a banner inside a FrameLayout that the constructor adds to the
 * activity's decor view, placed according to the express_gravity meta-data. initAD must run before
 * loadAd, because it creates the loader and the request slot. loadAd sends its result to
 * BannerAdLoadListener, which stores the ad and load time through the accessors below. showAd uses
 * a per-day counter in shared preferences, the ad bean's limit and show rate, and canShow to
 * decide whether a show counts. destroyAd clears the views and releases the ad and loader.
 */
package com.tendcloud.wd.toutiao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.DensityUtils;
import com.pailedi.utils.LogUtils;
import com.pailedi.utils.ScreenUtils;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.util.WdUtils;

import java.lang.ref.WeakReference;

public class NativeExpressBanner extends BannerWrapper {
    public static final String TAG = "NativeExpressManager";
    public TTAdNative adNative;
    public AdSlot adSlot;
    //上次加载时间
    public long lastLoadTime = 0;
    public TTNativeExpressAd expressAd;
    public FrameLayout container;
    public int expressWidth = 240, expressHeight = 265;

    public NativeExpressBanner(Activity activity, String adId, String openId, int param, int adType) {
        init(activity, adId, openId, param, adType);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The value has the form gravity*margin; for example, "2*50" puts the container at the
        // bottom, centred horizontally, 50 px above the edge. Both parts must be integers and the
        // '*' must be present, or parsing throws.
        final String[] split = WdUtils.getMETA_Data(mActivity.get(), "express_gravity").split("\\*");
        int gravity = Integer.parseInt(split[0]);
        int margin = Integer.parseInt(split[1]);
        // 0 centres the container and ignores the margin; any other number outside 0 to 2 is only
        // logged and leaves the gravity unset.
        switch (gravity) {
            case 0:
                params.gravity = Gravity.CENTER;
                break;
            case 1:
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = margin;
                break;
            case 2:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = margin;
                break;
            default:
                LogUtils.e(TAG, "信息流广告位置参数错误");
                break;
        }
        LogUtils.e(TAG, "信息流广告位置：" + gravity + "，margin:" + margin);
        container = new FrameLayout(activity);
        container.setLayoutParams(params);
        // Adding to the decor view lays the container over the whole window content instead of
        // inside one of the app's layouts.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        viewGroup.addView(container);
    }

    @Override
    public void closeBanner() {
        // Only the views are removed; the ad object and loader are kept, unlike in destroyAd.
        container.removeAllViews();
    }

    @Override
    public void destroyAd(Activity activity) {
        container.removeAllViews();
        // With the loader cleared, loadAd needs initAD to run again first.
        adNative = null;
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public void initAD() {
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，Banner 广告初始化失败");
            return;
        }
        //获取屏幕宽度像素
        int[] screenSize = ScreenUtils.getScreenSize(mActivity.get().getApplicationContext());
        // The smaller side gives the portrait width even in landscape; for example, 1080x2340 px
        // at density 3 is about 360 dp, which becomes 340 dp after subtracting 20.
        int screenWidth = Math.min(screenSize[0], screenSize[1]);
        //将屏幕宽度像素转成宽度dp
        int dpWidth = DensityUtils.px2dp(mActivity.get().getApplicationContext(), screenWidth) - 20;
        TTAdManager adManager = TouTiaoAdHelper.getAdManager();
        // 创建TTAdNative对象
        adNative = adManager.createAdNative(mActivity.get());
        //注意：请务必在Manifest中申请相关权限，包括敏感权限，以确保广告能够更好地展示
        adManager.requestPermissionIfNecessary(mActivity.get());
        // 创建广告请求参数AdSlot
        adSlot = new AdSlot.Builder()
                // 广告位ID
                .setCodeId(mAdId)
                // 支持深度链接
                .setSupportDeepLink(true)
                // 指定广告请求数量
                .setAdCount(1)
                // Banner尺寸，单位dp
                .setExpressViewAcceptedSize(dpWidth, 0)
                // 请求图片的尺寸
                .setImageAcceptedSize(640, 320)
                .build();
    }

    @Override
    public void loadAd() {
        // Each call builds a new load listener bound to this banner.
        adNative.loadNativeExpressAd(adSlot, new BannerAdLoadListener(this));
    }

    @Override
    public boolean showAd() {
        // Counts are keyed by day and mParam, so each ad position has its own counter that starts
        // again under a new day's key.
        String codeSp = WdUtils.getCurrentDay() + "_" + mParam;
        final SharedPreferences wd_share = mAppContext.getSharedPreferences("wd_share", Activity.MODE_PRIVATE);
        int adCount = wd_share.getInt(codeSp, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "toutiao--showAd--openid:" + mOpenId + "--limit:" + limit);
        if (mAdBean.isFree()) {
            int publicAdCount = wd_share.getInt("public_coins_" + codeSp, 0);
            LogUtils.e(TAG, "toutiao--showAd--广告开关未打开或使用了错误的广告开关--publicAdCount:" + publicAdCount);
            // In the free branch a limit of -2 is treated as 3. With a count of 2 the stored count
            // becomes 3 and the listener gets onAdClick(true) without any ad shown. With a count
            // of 3, message code 3 is reported instead.
            limit = limit == -2 ? 3 : limit;
            if (publicAdCount < limit) {
                wd_share.edit().putInt("public_coins_" + codeSp, publicAdCount + 1).apply();
                //授权广告接口回调
                if (mListener != null) {
                    mListener.onAdClick(true);
                    // Without a listener the count has still been raised, but the method falls
                    // through and returns false.
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
        } else {
            // Here a limit of -1 means no daily cap.
            if (adCount < limit || limit == -1) {
                if (mActivity.get() == null) {
                    LogUtils.e(TAG, "activity对象为空，插屏广告展示失败");
                    if (mListener != null)
                        mListener.onAdFailed("activity对象为空，插屏广告展示失败");
                    return false;
                }
                if (!canShow) {
                    LogUtils.e(TAG, "数据还未请求到，插屏广告展示失败");
                    if (mListener != null)
                        mListener.onAdFailed("数据还未请求到，插屏广告展示失败");
                    return false;
                }
                float showRate = mAdBean.getShowRate();
                // The counter rises only when WdUtils.rate accepts the show rate; a rejected roll
                // is only logged and returns false.
                if (WdUtils.rate(showRate)) {
                    wd_share.edit().putInt(codeSp, adCount + 1).apply();
                    LogUtils.e(TAG, "showAd方法调用成功");
                    showMsg(true, "1");
                    loadAd();
                    return true;
                } else {
                    LogUtils.e(TAG, "本次不展示广告,展示概率:" + showRate);
                }
            } else {
                LogUtils.e(TAG, "展示次数已达上限，插屏广告展示失败-次数:" + adCount);
                showMsg(false, "3");
            }
        }
        return false;
    }

    /**
     * Collects the constructor arguments; build passes them unchanged to the five-argument
     * constructor, so unset fields arrive as null or 0.
     */
    public static class Builder {
        public Activity activity;
        public String openId;
        public String adId;
        public int param;
        public int adType;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setParam(int param) {
            this.param = param;
            return this;
        }

        public NativeExpressBanner build() {
            return new NativeExpressBanner(this);
        }

    }

    public NativeExpressBanner(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.param, builder.adType);
    }

    public String getAdId() {
        return mAdId;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public WBannerListener getListener() {
        return mListener;
    }

    /**
     * Returns the weak reference itself, so callers must check get() for null once the activity is
     * gone.
     */
    public WeakReference<Activity> getActivityRef() {
        return mActivity;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public void setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }
}
