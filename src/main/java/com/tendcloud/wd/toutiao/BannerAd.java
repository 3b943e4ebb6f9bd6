/*
 * Wraps a single express banner from the bytedance open ad SDK in a FrameLayout laid over the
 * activity's decor view. The constructor reads the size and slide interval through
 * WdUtils.getMETA_Data and places the container. initAD then builds the ad slot from that size.
 * showAd checks a per-day counter in SharedPreferences before it clears the container and requests
 * a new ad. BannerLoadListener, BannerAdListener and BannerDislikeListener handle loading,
 * rendering and dislike, writing back into the public fields expressAd, lastLoadTime and
 * container.
 */
package com.tendcloud.wd.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pailedi.utils.DensityUtils;
import com.pailedi.utils.LogUtils;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.util.WdUtils;

public class BannerAd extends BannerWrapper {
    /**
     * Log tag, also used by the three banner listener classes.
     */
    public static final String BANNER_TAG = "BannerManager";

    /**
     * Latest loaded ad, set by BannerLoadListener.onNativeExpressAdLoad, replaced on each load and
     * released in destroyAd.
     */
    public TTNativeExpressAd expressAd;

    /**
     * Both stay null until initAD runs, and loadAd needs both.
     */
    public TTAdNative adNative;
    public AdSlot adSlot;

    /**
     * The listener code always empties it before adding a rendered view, so it holds at most one
     * banner view. It is also emptied on load error and on dislike.
     */
    public FrameLayout container;

    /**
     * Pixel defaults used when there is no banner_size value. loadBannerSize converts these fields
     * to dp in place, so after construction they hold dp.
     */
    public int width = 600;
    public int height = 300;

    /**
     * Epoch millis stamped just before render(). The render callbacks subtract it to log how long
     * rendering took.
     */
    public long lastLoadTime = 0;

    //间隔时间
    public int slideIntervalTime;

    //BANNER BUILDER-----------------------------------------------------------------------
    public static class BannerBuilder {
        /**
         * Plain holder whose fields are copied by BannerAd(BannerBuilder). Fields that are never
         * set keep Java defaults (null or 0).
         */
        public Activity activity;
        public String adId;
        public String openId;
        public int sizeParam;
        public int mode;
        public int gravity;

        public BannerBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public BannerBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public BannerBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public BannerBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public BannerBuilder setSizeParam(int sizeParam) {
            this.sizeParam = sizeParam;
            return this;
        }

        public BannerBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BannerAd build() {
            return new BannerAd(this);
        }
    }

    //BANNER-----------------------------------------------------------------------
    public BannerAd(BannerBuilder builder) {
        // Delegates to the full constructor, so both creation paths share one setup order.
        this(
                builder.activity,
                builder.adId,
                builder.openId,
                builder.sizeParam,
                builder.mode,
                builder.gravity);
    }

    public BannerAd(Activity activity, String adId, String openId, int sizeParam, int mode, int gravity) {

        // Must run before the loaders and layout below, which read mActivity and mGravity.
        this.init(activity, adId, openId, sizeParam, mode, gravity);

        // The size has to be known here because initAD, called after construction, passes width
        // and height into the ad slot.
        this.loadBannerSize();
        this.loadSlideInterval();

        container = new FrameLayout(activity);

        final FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.gravity = mGravity;
        container.setLayoutParams(layout);

        // Adding to the decor view overlays the banner on the whole window. WRAP_CONTENT plus the
        // gravity decide where it sits.
        ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
        view.addView(container);

    }
    @Override
    public void initAD() {
        // Returns early and leaves adNative and adSlot unset.
        if (mActivity.get() == null) {
            LogUtils.e(BANNER_TAG, "activity对象为空，Banner 广告初始化失败");
            return;
        }

        adNative = TouTiaoAdHelper.getAdManager().createAdNative(mActivity.get());
        TouTiaoAdHelper.getAdManager().requestPermissionIfNecessary(mActivity.get());

        // Asks for one ad per request, with the dp width and height from loadBannerSize as the
        // accepted size.
        adSlot = new AdSlot.Builder().setCodeId(mAdId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
    }
    @Override
    public void loadAd() {
        // Each call creates a new BannerLoadListener bound to this banner. Results arrive later,
        // in its callbacks.
        adNative.loadBannerExpressAd(adSlot, new BannerLoadListener(this));
    }
    @Override
    public void closeBanner() {
        // Only removes the shown view. expressAd stays set until destroyAd or the next load.
        if(container != null){
            container.removeAllViews();
        }
    }
    /**
     * 销毁广告位
     */
    @Override
    public void destroyAd(Activity activity) {
        if(container != null){
            container.removeAllViews();
        }
        // After this, initAD must run again before loadAd can be used.
        adNative = null;
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
    @Override
    public boolean showAd() {

        // The key joins the current day and mParam, so counts restart each day and stay separate
        // per placement. For example, day D with param 2 gives "D_banner_2".
        String currentDay = WdUtils.getCurrentDay();
        String sharePreKey = currentDay + "_banner_" + mParam;

        SharedPreferences sp = mAppContext.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int adCount = sp.getInt(sharePreKey, 0);

        int limit = mAdBean.getLimit();

        //广告开关未打开或使用了错误的广告开关---走默认逻辑
        if(mAdBean.isFree()){
            int publicAdCount = sp.getInt("public_coins_" + sharePreKey, 0);
            LogUtils.e(BANNER_TAG,"toutiao--showAd--广告开关未打开或使用了错误的广告开关--publicAdCount:"+publicAdCount);

            // A limit of -2 means a limit of 3. With a stored count of 2, the call saves 3 and
            // reports onAdClick(true); the next call, at 3, goes to showMsg. No ad is loaded on
            // this path, and the method returns true in both cases.
            int defaultLimit = limit == -2 ? 3 : limit;
            if (publicAdCount < defaultLimit) {
                publicAdCount++;
                sp.edit().putInt("public_coins_" + sharePreKey, publicAdCount).apply();
                if (mListener != null) {
                    mListener.onAdClick(true);
                }
            } else {
                showMsg(false, "3");
            }

        }else {
            // -1 means no limit. With a limit of 5, stored counts 0 to 4 pass, giving five shows
            // per day.
            if (adCount < limit || limit == -1) {
                // The new count is saved only after the activity and canShow checks pass, so
                // failed calls do not use up the daily quota.
                adCount++;

                final Activity topActivity = mActivity.get();
                if (topActivity == null) {
                    LogUtils.e(BANNER_TAG, "activity对象为空，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("activity对象为空，插屏广告展示失败");
                    }
                    return false;
                }
                if (!canShow) {
                    LogUtils.e(BANNER_TAG, "数据还未请求到，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("数据还未请求到，插屏广告展示失败");
                    }
                    return false;
                }
                sp.edit().putInt(sharePreKey, adCount).apply();
                LogUtils.e(BANNER_TAG, "Banner.showAd方法调用成功");
                // Clearing first leaves the container empty until BannerAdListener.onRenderSuccess
                // adds the new view.
                closeBanner();
                loadAd();
            } else {
                showMsg(false, "3");
                return false;
            }
        }
        return true;
    }

    //PRIVATE-----------------------------------------------------------------------
    private void loadBannerSize() {
        // Expects "W*H" in pixels. For example, "720*360" is split on a literal asterisk into
        // width 720 and height 360. A missing '*' or a non-numeric part throws.
        String sizeStr = WdUtils.getMETA_Data(mActivity.get(), "banner_size");
        if (!TextUtils.isEmpty(sizeStr)) {
            String[] sizes = sizeStr.split("\\*");
            width = Integer.parseInt(sizes[0]);
            height = Integer.parseInt(sizes[1]);
        }

        //转为dp
        width = DensityUtils.px2dp(mActivity.get().getApplicationContext(), width);
        // Both metadata values and the 600*300 defaults go through px2dp, since the slot takes dp.
        height = DensityUtils.px2dp(mActivity.get().getApplicationContext(), height);
        LogUtils.e(BANNER_TAG, "Banner 尺寸(dp) width:" + width + "---height:" + height);

    }

    private void loadSlideInterval() {
        // BannerLoadListener reads this value as seconds and applies it only from 30 to 120. The
        // 30*1000 default lies outside that range, so without metadata setSlideIntervalTime is not
        // called.
        String timer = WdUtils.getMETA_Data(mActivity.get(), "banner_slide_interval");
        if (TextUtils.isEmpty(timer)) {
            slideIntervalTime = 30 * 1000;
        } else {
            slideIntervalTime = Integer.parseInt(timer);
        }
    }

    //WD SDK METHOD-----------------------------------------------------------------------
    @Override
    public void showMsg(boolean success, String msg) {
    }

}
