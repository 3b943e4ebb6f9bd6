/*
 * Routes each BaseSdk call to the ad wrapper for its kind and param: one banner and one native
 * banner, maps from param to wrapper for interstitials, native interstitials, rewards and
 * full-screen videos, and maps from ad unit id to a multi-param wrapper for the two interstitial 2
 * kinds. init must run before the rest, since getChannel, showSplash, jump2Market and the hide
 * checks read the Application it keeps. initAdSDK only asks for permissions; mPermission turns a
 * grant into initSDK. Hide checks compare per-day, per-param counts in the wd_share preferences
 * with the wrapper's switch.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;
import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.bean.OnlyOne;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.toutiao.SplashAdActivity;
import com.tendcloud.wd.util.AppMarketUtils;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's common part: init, permissions, the ad wrappers per kind and param, and the calls that
 * need no ad network. A subclass builds the wrappers for its ad network.
 */
public abstract class WdWrapper implements BaseSdk {
    /**
     * Set by init; getChannel, showSplash, jump2Market and the hide checks read it through get(),
     * so none of them work before init.
     */
    protected WeakReference<Application> mContext;
    /**
     * Set by initAdSDK before permissions are asked; in this class only a permission denial
     * reports to it.
     */
    protected WDListener mSplashListener;
    private boolean mHasInit;
    /**
     * True only after permissions were granted, not when initAdSDK was merely called.
     */
    private boolean mHasInitAdSDK;
    private WPayListener mPayListener;

    /**
     * At most one of each banner kind is live: a new initBanner or initNativeBanner destroys the
     * previous one before storing the new wrapper.
     */
    private BannerWrapper mBanner;
    private BannerWrapper mNativeBanner;
    /**
     * Keyed by param; a repeat init with the same param replaces the stored wrapper, and show,
     * hide and destroy calls find wrappers only by that key.
     */
    private final Map<Integer, InterstitialWrapper> mInterstitials = new HashMap<>();
    private final Map<Integer, InterstitialWrapper> mNativeInterstitials = new HashMap<>();
    /**
     * Keyed by ad unit id; each wrapper keeps its params in mOnlyOnes, so one wrapper serves every
     * param added for that id.
     */
    private final Map<String, OnlyInterstitialWrapper> mInterstitials2 = new HashMap<>();
    private final Map<String, OnlyInterstitialWrapper> mNativeInterstitials2 = new HashMap<>();
    private final Map<Integer, RewardWrapper> mRewards = new HashMap<>();
    private final Map<Integer, RewardWrapper> mFullScreenVideos = new HashMap<>();

    /**
     * Used by getPermissions: granted starts the ad SDK, denied tells the listener so the launch
     * screen goes on to the main page.
     */
    protected PermissionsResultAction mPermission = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            // Set before initSDK, so hasInitAdSDK already reads true while the SDK is starting.
            mHasInitAdSDK = true;
            initSDK();
        }

        @Override
        public void onDenied(String permission) {
            if (mSplashListener != null) {
                // The param is -1 because this message belongs to no ad; the listener gets success
                // false.
                mSplashListener.onShowMsg(false, -1, "permission denied:" + permission);
            }
        }
    };

    /**
     * Factory hooks for the ad network subclass; each init call below stores what these return.
     * initBanner passes its position as mode and its param as sizeParam.
     */
    public abstract BannerWrapper getBannerWrapper(Activity activity, String adId, String openId, int mode, int sizeParam, WDListener listener);

    public abstract BannerWrapper getNativeBannerWrapper(Activity activity, String adId, String openId, int mode, int param, WDListener listener);

    /**
     * Both initInterstitialAd and initNativeInterstitialAd build their wrappers with this factory;
     * only the map they are stored in differs.
     */
    public abstract InterstitialWrapper getInterstitialWrapper(Activity activity, String adId, String openId, int mode, int sizeParam, WDListener listener);

    /**
     * Called once per ad unit id, with the openId and param of the first param added; later params
     * only add OnlyOne entries to the same wrapper.
     */
    public abstract OnlyInterstitialWrapper getOnlyInterstitialWrapper(Activity activity, String adId, String openId, int mode, int sizeParam);

    public abstract RewardWrapper getRewardWrapper(Activity activity, String adId, String openId, int mode, int param, WDListener listener);

    public abstract RewardWrapper getFullScreenVideoWrapper(Activity activity, String adId, String openId, int mode, int sizeParam, WDListener listener);

    public abstract void initSDK();

    /**
     * initAdSDK hands off here; mPermission is the action whose onGranted starts the ad SDK.
     */
    public abstract void getPermissions(Activity activity);

    //INIT-----------------------------------------------------------------------
    @Override
    public void init(Application application, boolean isDebug) {
        mContext = new WeakReference<>(application);
        WdUtils.sSwitchUrl = WdUtils.getMETA_Data(application, "wd_switch_url");
        // getChannel reads mContext, which is why mContext is assigned first.
        String channel = getChannel();
        // Crash reports are tagged with the channel and with the version from BUGLY_APP_VERSION
        // meta-data; isDebug is handed on to Bugly's init.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(channel);
        strategy.setAppVersion(WdUtils.getMETA_Data(application, "BUGLY_APP_VERSION"));
        CrashReport.initCrashReport(application, WdUtils.getMETA_Data(application, "BUGLY_APPID"), isDebug, strategy);
        // Analytics use the same channel as crash reports, with the app id from TD_APP_ID
        // meta-data.
        TalkingDataGA.init(application, WdUtils.getMETA_Data(application, "TD_APP_ID"), channel);
        // Set last, so hasInit stays false if any setup step above throws.
        mHasInit = true;
    }

    @Override
    public void initAdSDK(Activity activity, boolean isDebug, WDListener splashListener) {
        // Stored before asking, because the permission action reports a denial to it.
        mSplashListener = splashListener;
        getPermissions(activity);
    }

    @Override
    public boolean hasInit() {
        return mHasInit;
    }

    @Override
    public boolean hasInitAdSDK() {
        return mHasInitAdSDK;
    }

    @Override
    public String getChannel() {
        return WdUtils.getMETA_Data(mContext.get(), "BUGLY_APP_CHANNEL");
    }

    //BANNER-----------------------------------------------------------------------
    @Override
    public void initBanner(Activity activity, String adId, String openId, int position, int param, WBannerListener listener) {
        // onBannerDestroy both destroys the old banner and nulls the field, so at most one banner
        // is live.
        onBannerDestroy(activity);
        mBanner = getBannerWrapper(activity, adId, openId, position, param, listener);
    }

    @Override
    public void initNativeBanner(Activity activity, String adId, String openId, int position, int param, WBannerListener listener) {
        if (mNativeBanner != null) {
            mNativeBanner.destroyAd(activity);
        }
        mNativeBanner = getNativeBannerWrapper(activity, adId, openId, position, param, listener);
    }

    @Override
    public void showBanner() {
        // Logs instead of showing when initBanner has not run or onBannerDestroy has cleared the
        // banner.
        showBanner(mBanner, "showBanner");
    }

    @Override
    public void closeBanner() {
        if (mBanner != null) {
            mBanner.closeBanner();
        }
    }

    @Override
    public void onBannerDestroy(Activity activity) {
        if (mBanner != null) {
            mBanner.destroyAd(activity);
            mBanner = null;
        }
    }

    @Override
    public void showNativeBanner() {
        showBanner(mNativeBanner, "showNativeBanner");
    }

    @Override
    public void closeNativeBanner() {
        if (mNativeBanner != null) {
            mNativeBanner.closeBanner();
        }
    }

    //INTERSTITIAL, REWARD, FULL SCREEN VIDEO: one wrapper per param-----------------------------
    @Override
    public void initInterstitialAd(Activity activity, String adId, String openId, int param, int mode, WInterstitialAdListener listener) {
        // The map key is the param, so later show and hide calls must pass the same param.
        mInterstitials.put(param, getInterstitialWrapper(activity, adId, openId, mode, param, listener));
    }

    @Override
    public void initNativeInterstitialAd(Activity activity, String adId, String openId, int param, int mode, WInterstitialAdListener listener) {
        mNativeInterstitials.put(param, getInterstitialWrapper(activity, adId, openId, mode, param, listener));
    }

    @Override
    public void initReward(Activity activity, String adId, String openId, int param, int mode, WRewardListener listener) {
        mRewards.put(param, getRewardWrapper(activity, adId, openId, mode, param, listener));
    }

    @Override
    public void initFullScreenVideo(Activity activity, String adId, String openId, int param, int mode, WRewardListener listener) {
        mFullScreenVideos.put(param, getFullScreenVideoWrapper(activity, adId, openId, mode, param, listener));
    }

    @Override
    public void showInterstitialAd(int param) {
        show(mInterstitials, param, "showInterstitialAd");
    }

    @Override
    public void showNativeInterstitialAd(int param) {
        show(mNativeInterstitials, param, "showNativeInterstitialAd");
    }

    @Override
    public void showReward(int param) {
        show(mRewards, param, "showReward");
    }

    @Override
    public void showFullScreenVideo(int param) {
        show(mFullScreenVideos, param, "showFullScreenVideo");
    }

    @Override
    public boolean isInterstitialAdHide(int param) {
        return isHide(mInterstitials, param, "isInterstitialAdHide");
    }

    @Override
    public boolean isNativeInterstitialAdHide(int param) {
        return isHide(mNativeInterstitials, param, "isNativeInterstitialAdHide");
    }

    @Override
    public boolean isRewardHide(int param) {
        return isHide(mRewards, param, "isRewardHide");
    }

    @Override
    public boolean isFullScreenVideoHide(int param) {
        return isHide(mFullScreenVideos, param, "isFullScreenVideoHide");
    }

    @Override
    public void onInterstitialAdDestroy(Activity activity) {
        // Destroys every interstitial and empties the map, so later shows log unknown param until
        // the kind is inited again.
        destroy(mInterstitials, activity);
    }

    @Override
    public void onNativeInterstitialAdDestroy(Activity activity) {
        destroy(mNativeInterstitials, activity);
    }

    @Override
    public void onRewardDestroy(Activity activity) {
        destroy(mRewards, activity);
    }

    @Override
    public void onFullScreenVideoDestroy(Activity activity) {
        destroy(mFullScreenVideos, activity);
    }

    //INTERSTITIAL 2: several params on one ad unit-----------------------------------------------
    @Override
    public void initInterstitialAd2(Activity activity, String adId, String openId, int param, int mode) {
        // Several params may share one adId; they all go into the same wrapper. Call
        // initInterstitialAd2_Over with this adId after the last one.
        addOnlyOne(mInterstitials2, activity, adId, openId, param, mode);
    }

    @Override
    public void initNativeInterstitialAd2(Activity activity, String adId, String openId, int param, int mode) {
        addOnlyOne(mNativeInterstitials2, activity, adId, openId, param, mode);
    }

    @Override
    public void initInterstitialAd2_Over(String adId, WInterstitial2AdListener listener) {
        // Must come after every initInterstitialAd2 for this adId, since it attaches the listener
        // and starts the ad; an adId never added only logs.
        over(mInterstitials2, adId, listener);
    }

    @Override
    public void initNativeInterstitialAd2_Over(String adId, WInterstitial2AdListener listener) {
        over(mNativeInterstitials2, adId, listener);
    }

    @Override
    public void showInterstitialAd2(String adId, int param) {
        show2(mInterstitials2, adId, param);
    }

    @Override
    public void showNativeInterstitialAd2(String adId, int param) {
        show2(mNativeInterstitials2, adId, param);
    }

    @Override
    public boolean isInterstitialAdHide2(String adId, int param) {
        // A missing adId or param logs and counts as not hidden; otherwise the param's own switch
        // and today's count for it decide.
        OnlyOne one = onlyOne(mInterstitials2, adId, param);
        return one != null && isHide(one.getAdBean(), param);
    }

    @Override
    public boolean isNativeInterstitialAdHide2(String adId, int param) {
        OnlyOne one = onlyOne(mNativeInterstitials2, adId, param);
        return one != null && isHide(one.getAdBean(), param);
    }

    @Override
    public void onInterstitialAd2Destroy(Activity activity) {
        destroy(mInterstitials2, activity);
    }

    @Override
    public void onNativeInterstitialAd2Destroy(Activity activity) {
        destroy(mNativeInterstitials2, activity);
    }

    //OTHER-----------------------------------------------------------------------
    @Override
    public void showSplash() {
        Intent intent = new Intent(mContext.get(), SplashAdActivity.class);
        intent.putExtra("invokeByHand", true);
        // NEW_TASK is needed because the Application, not an activity, starts this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.get().startActivity(intent);
    }

    /**
     * The channel's own market where it has one, else any market.
     */
    @Override
    public void jump2Market() {
        Context context = mContext.get();
        String packageName = context.getPackageName();
        // String.valueOf turns a missing channel into the text null, so the switch never meets
        // null and goes to the default market.
        String channel = String.valueOf(getChannel());
        switch (channel) {
            case "huawei":
                AppMarketUtils.toHuaWeiMarket(context, packageName);
                break;
            case "xiaomi":
                AppMarketUtils.toXiaoMiMarket(context, packageName);
                break;
            case "oppo":
                AppMarketUtils.toOppoMarket(context, packageName);
                break;
            case "vivo":
                AppMarketUtils.toViVoMarket(context, packageName);
                break;
            default:
                AppMarketUtils.toMarket(context, packageName, null);
                break;
        }
    }

    @Override
    public void initPay(WPayListener payListener) {
        mPayListener = payListener;
    }

    /**
     * This build has no payment provider, so every payment fails, with msgShow as its code.
     */
    @Override
    public void pay(Activity activity, String priceId, String msgWhat, int sourceId, int msgShow) {
        WdLog.loge("pay---priceId:" + priceId + "---msgWhat:" + msgWhat + "---sourceId:" + sourceId + "---msgShow:" + msgShow);
        if (mPayListener != null) {
            mPayListener.payFailed(msgShow, "no payment provider");
        } else {
            WdLog.loge("pay---initPay first");
        }
    }

    //HELPERS-----------------------------------------------------------------------
    private static void showBanner(BannerWrapper banner, String what) {
        if (banner != null) {
            banner.showAd();
        } else {
            WdLog.loge(what + "---not init");
        }
    }

    private static <W extends AdWrapper<?>> void show(Map<Integer, W> wrappers, int param, String what) {
        W wrapper = wrappers.get(param);
        if (wrapper != null) {
            wrapper.showAd();
        } else {
            WdLog.loge(what + "---unknown param:" + param);
        }
    }

    private <W extends AdWrapper<?>> boolean isHide(Map<Integer, W> wrappers, int param, String what) {
        W wrapper = wrappers.get(param);
        // Unlike show, this answers false for an unknown param so callers treat the ad as visible.
        if (wrapper == null) {
            WdLog.loge(what + "---unknown param:" + param);
            return false;
        }
        // Until initTime's background read finishes, the AdBean holds its defaults: free mode with
        // limit -2.
        return isHide(wrapper.mAdBean, param);
    }

    /**
     * True when today's shows for this param reached the switch's limit, counted as showAd counts
     * them: free grants under "public_coins_" with -2 meaning 3, and -1 never hides real shows.
     */
    private boolean isHide(AdBean adBean, int param) {
        // Counts live in the private wd_share preferences, so they survive restarts.
        SharedPreferences sp = mContext.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        // The key starts with the current day, so counts start again from 0 each day; for param 3
        // the key is the day followed by _3.
        String key = WdUtils.getCurrentDay() + "_" + param;
        int limit = adBean.getLimit();
        if (adBean.isFree()) {
            // Free mode counts grants under the public_coins_ prefix: limit -2 hides after 3
            // grants, limit 5 after 5, and limit 0 at once since 0 >= 0.
            return sp.getInt("public_coins_" + key, 0) >= (limit == -2 ? 3 : limit);
        }
        // Paid mode: -1 never hides; with limit 2 the ad hides once today's count reaches 2, and a
        // count never written reads as 0.
        return limit != -1 && sp.getInt(key, 0) >= limit;
    }

    private static <K, W extends AdWrapper<?>> void destroy(Map<K, W> wrappers, Activity activity) {
        // Every wrapper gets the activity for its own teardown; the map is cleared afterwards so a
        // second destroy finds nothing.
        for (W wrapper : wrappers.values()) {
            wrapper.destroyAd(activity);
        }
        wrappers.clear();
    }

    private void addOnlyOne(Map<String, OnlyInterstitialWrapper> wrappers, Activity activity, String adId, String openId, int param, int mode) {
        // The first param for an adId creates the wrapper with that param's openId and param;
        // later params reuse it unchanged.
        OnlyInterstitialWrapper wrapper = wrappers.get(adId);
        if (wrapper == null) {
            wrapper = getOnlyInterstitialWrapper(activity, adId, openId, mode, param);
            wrappers.put(adId, wrapper);
        }
        // Params are stored as text; each starts with a default AdBean, and adding the same param
        // again replaces its entry.
        wrapper.mOnlyOnes.put(String.valueOf(param), new OnlyOne(openId, new AdBean()));
    }

    private static void over(Map<String, OnlyInterstitialWrapper> wrappers, String adId, WInterstitial2AdListener listener) {
        OnlyInterstitialWrapper wrapper = wrappers.get(adId);
        if (wrapper == null) {
            // Without an earlier initInterstitialAd2 for this adId there is no wrapper to start,
            // so it only logs.
            WdLog.loge("initInterstitialAd2_Over---unknown adId:" + adId);
            return;
        }
        // The listener is set before initTime and initAD, so callbacks from the start can reach
        // it.
        wrapper.setAdListener(listener);
        wrapper.initTime();
        wrapper.initAD();
    }

    private static OnlyOne onlyOne(Map<String, OnlyInterstitialWrapper> wrappers, String adId, int param) {
        OnlyInterstitialWrapper wrapper = wrappers.get(adId);
        // Param keys are text, matching how addOnlyOne stores them; an unknown adId and an unknown
        // param give the same null.
        OnlyOne one = wrapper == null ? null : wrapper.mOnlyOnes.get(String.valueOf(param));
        if (one == null) {
            WdLog.loge("interstitial 2---unknown adId or param:" + adId + "---" + param);
        }
        return one;
    }

    /**
     * Makes that param's entry the current one and shows it.
     */
    private static void show2(Map<String, OnlyInterstitialWrapper> wrappers, String adId, int param) {
        OnlyOne one = onlyOne(wrappers, adId, param);
        if (one != null) {
            OnlyInterstitialWrapper wrapper = wrappers.get(adId);
            // showMsg reports mParam, and mOpenId and mAdBean are this param's own, so all three
            // are set before showAd; they stay set until another param is shown.
            wrapper.mParam = param;
            wrapper.mOpenId = one.getOpenId();
            wrapper.mAdBean = one.getAdBean();
            wrapper.showAd();
        }
    }
}
