/*
 * Loads and shows a Toutiao rewarded video on top of the RewardWrapper base, which supplies the
 * activity reference, ad id, listener, config bean and the canShow and isAdReady flags. Each load
 * builds a fresh client and slot and hands this manager to a RewardLoadListener. That listener
 * stores the ad, attaches a RewardInteractionListener and marks the ad ready once the video is
 * cached. showAd applies the same per-day counters in the "wd_share" preferences as the
 * interstitial manager and then plays the video; the reward reaches the caller later through the
 * listener's onAdClick.
 */
package com.tendcloud.wd.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pailedi.utils.LogUtils;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.util.WdUtils;

public class RewardAdManager extends RewardWrapper {

    public final static String TAG = "RewardManager";

    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;

    public RewardAdManager(Activity activity, String adId, String openId, int param, int type) {
        super();
        this.init(activity, adId, openId, param, type);
    }

    /**
     * Delegates to the full constructor, so both paths end in the same base init; builder fields
     * left unset arrive as null or 0.
     */
    public RewardAdManager(RewardParams p) {
        this(p.activity, p.adId, p.openId, p.param, p.type);
    }

    TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    TTRewardVideoAd setRewardVideoAd(TTRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        return this.rewardVideoAd;
    }

    /**
     * Its fields are private, but the outer constructor can still read them because the class is
     * nested; each setter returns this for chaining.
     */
    public static class RewardParams {
        private Activity activity;
        private String adId;
        private String openId;
        private int param;
        private int type;

        public RewardParams setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public RewardParams setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public RewardParams setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public RewardParams setType(int type) {
            this.type = type;
            return this;
        }

        public RewardParams setParam(int param) {
            this.param = param;
            return this;
        }

        public RewardAdManager build() {
            return new RewardAdManager(this);
        }
    }

    @Override
    public void initAD() {
        // initAD and loadAd both make a complete new request, so no separate setup step has to
        // come first.
        requestAd();
    }

    @Override
    public void loadAd() {
        requestAd();
    }

    /**
     * Without an activity the request is skipped and logged only, and adNative keeps whatever
     * value it had.
     */
    private void requestAd() {
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，Banner 广告初始化失败");
            return;
        }
        TouTiaoAdHelper.getAdManager().requestPermissionIfNecessary(mActivity.get());
        //创建TTAdNative对象
        adNative = TouTiaoAdHelper.getAdManager().createAdNative(mActivity.get());
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(TTAdConstant.HORIZONTAL) //期望视频的播放方向
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, new RewardLoadListener(this));
    }


    @Override
    public void destroyAd(Activity activity) {
        // Only drops the references; a later showAd finds rewardVideoAd null and calls loadAd,
        // which creates a new client if the activity is still there.
        adNative = null;
        rewardVideoAd = null;
    }

    @Override
    public boolean showAd() {
        String currentDay = WdUtils.getCurrentDay();
        String codeSp = currentDay + "_" + mParam;
        SharedPreferences spf = mAppContext.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int adShowTime = spf.getInt(codeSp, 0);
        int limit = mAdBean.getLimit();

        LogUtils.e(TAG, "toutiao--showAd--openid:" + mOpenId + "--limit:" + limit);
        // Free mode grants the reward without a video, using the same "public_coins_" counter and
        // the same default cap of 3 for limit -2 as the interstitial manager; with no listener,
        // the count is spent and false is returned.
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
                if (mListener != null) {
                    mListener.onAdClick(true, mParam);
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
        } else {
            // The cap check runs first, so a capped placement never starts a reload; -1 means no
            // cap, and a limit of -2, or any limit at or below the count, is treated as reached.
            if (adShowTime >= limit && limit != -1) {
                LogUtils.e(TAG, "展示次数已达上限，激励广告展示失败-次数:" + adShowTime);
                showMsg(false, "3");
                return false;
            }

            if (mActivity.get() == null) {
                LogUtils.e(TAG, "activity对象为空，激励广告展示失败");
                if (mListener != null) {
                    // This base listener's onAdFailed takes only a message, unlike the
                    // interstitial one, which also takes the param.
                    mListener.onAdFailed("activity对象为空，激励广告展示失败");
                }
                return false;
            }

            if (rewardVideoAd == null) {
                LogUtils.e(TAG, "TTRewardVideoAd对象为空，激励广告展示失败");
                loadAd();
                if (mListener != null) {
                    mListener.onAdFailed("TTRewardVideoAd对象为空，激励广告展示失败");
                }
                return false;
            }

            // Unlike the interstitial path there is no showRate draw, so a ready video is always
            // shown.
            if (!canShow) {
                LogUtils.e(TAG, "数据还未请求到，激励广告展示失败");
                if (mListener != null) {
                    mListener.onAdFailed("数据还未请求到，激励广告展示失败");
                }
                return false;
            }

            if (isAdReady) {
                //显示广告, 次数递增
                spf.edit().putInt(codeSp, adShowTime + 1).apply();
                LogUtils.e(TAG, "RewardVideoAd.showAd方法调用成功");
                showMsg(true, "1");
                rewardVideoAd.showRewardVideoAd(mActivity.get());
                // Returns false here too; success reaches the caller through showMsg(true, "1")
                // and, once the reward is verified, through onAdClick.
                return false;
            } else {
                // The video is not cached yet: a new request starts, and isAdReady turns true only
                // when RewardLoadListener sees a video cached.
                loadAd();
                LogUtils.e(TAG, "广告未准备好-次数:" + adShowTime);
                showMsg(false, "2");
            }
        }
        return false;
    }

}
