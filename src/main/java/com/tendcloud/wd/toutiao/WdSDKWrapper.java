/*
 * Connects the WD wrapper layer to the bytedance open ad SDK. init reads the app id and name
 * through WdUtils.getMETA_Data and starts the SDK via TouTiaoAdHelper. Each getter builds one ad
 * wrapper with a builder, passes openId only when it is non-empty, attaches the WDListener and
 * calls initAD before returning it. The one-to-many interstitial is the exception and is returned
 * straight from its builder. The class also assembles the runtime permission list, forwards
 * permission results to PermissionsManager, and destroys every ad type in onDestroy; the other
 * lifecycle hooks do nothing.
 */
package com.tendcloud.wd.toutiao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pailedi.utils.AppUtils;
import com.pailedi.utils.LogUtils;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WdSDKWrapper extends WdWrapper {
    public static final String TAG = "WdSDKWrapper";

    //UTILS-----------------------------------------------------------------------
    @Override
    public String[] getPermissionsArrays() {
        // The result always starts with the phone-state and two storage permissions, and at most
        // one location permission is appended.
        ArrayList<String> mPermissionList = new ArrayList<>();

        // Permissions reported by AppUtils for the app, used only to decide which location
        // permission to add.
        String[] permissionsGroup = AppUtils.getPermissionArray(mContext.get());
        List<String> permissionsGroupList = Arrays.asList(permissionsGroup);

        mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Coarse wins when both are present. Both declared gives four entries ending in
        // ACCESS_COARSE_LOCATION, only fine declared adds fine, and neither gives three entries.
        if (permissionsGroupList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else if (permissionsGroupList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        }
        return mPermissionList.toArray(new String[mPermissionList.size()]);
    }

    //BANNER-----------------------------------------------------------------------
    @Override
    public BannerWrapper getBannerWrapper(Activity activity, String adId, String openId, int mode, int sizeParam, WDListener listener) {
        // mode is only mapped to a gravity for the container layout. setMode is not called, so the
        // builder's mode field stays 0.
        BannerAd.BannerBuilder builder = new BannerAd.BannerBuilder()
                .setActivity(activity)
                .setAdId(adId)
                .setSizeParam(sizeParam)
                .setGravity(WdUtils.getGravity(mode));

        if(!TextUtils.isEmpty(openId)){
            builder.setOpenId(openId);
        }else {
            LogUtils.e(TAG,"请设置 Banner 的openId");
        }

        BannerWrapper banner = builder.build();
        // The listener is set before initAD so that any later callback can reach it.
        banner.setAdListener(listener);
        // The size used by initAD for the ad slot was already read in the BannerAd constructor.
        banner.initAD();
        return banner;
    }

    //AD INIT-----------------------------------------------------------------------
    @Override
    public void init(Application application, boolean isDebug) {
        // super.init runs first because mContext is read right after.
        super.init(application, isDebug);
        // The debug flag also turns LogUtils output on or off.
        LogUtils.isLog = isDebug;
        String appid = WdUtils.getMETA_Data(mContext.get(), "toutiao_appid");
        String appName = WdUtils.getMETA_Data(mContext.get(), "toutiao_appname");

        TouTiaoAdHelper.initSdkOnce(mContext.get(), appid, appName, isDebug);
    }

    //OTHER-----------------------------------------------------------------------
    @Override
    public void initSDK() {
        // Reports at once with true, -1 and an empty message. No SDK call is made here.
        if (mSplashListener != null) {
            mSplashListener.onShowMsg(true, -1, "");
        } else {
            LogUtils.e(TAG, "initSDK---Listener is null");
        }
    }

    @Override
    public void getPermissions(Activity activity) {
        try {
            LogUtils.e(TAG, "--getPermissions");
            // The grant results come back through onRequestPermissionsResult, which passes them to
            // PermissionsManager for this request.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, getPermissionsArrays(), mPermission);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller carries on without the
            // permissions.
            LogUtils.e(TAG, "getPermissions--Exception:",e);
        }
    }

    //LIFE-----------------------------------------------------------------------
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the grant results to PermissionsManager, which holds the request made in
        // getPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returning false leaves back-press handling to the caller.
        return false;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

        // Releases every ad type this wrapper can create, starting with the banner.
        onBannerDestroy(activity);
        onInterstitialAdDestroy(activity);
        onInterstitialAd2Destroy(activity);
        onRewardDestroy(activity);
        onFullScreenVideoDestroy(activity);

    }

    @Override
    public void onQuitGame(Activity activity) {
        // Quitting ends the game.
        activity.finish();
    }

	//INTERSTITIAL-----------------------------------------------------------------------
	@Override
	public InterstitialWrapper getInterstitialWrapper(Activity activity, String adId, String openId, int mode, int sizeParam, WDListener listener) {
		// mode is passed as the ad type and sizeParam as the param.
		InterstitialManager.InterstitialBuilder builder = new InterstitialManager.InterstitialBuilder()
                .setActivity(activity)
                .setAdId(adId)
                .setParam(sizeParam)
                .setAdType(mode);
				
		// Only a non-empty openId is passed to the builder.
		if(!TextUtils.isEmpty(openId)){
            builder.setOpenId(openId);
        }else {
            LogUtils.e(TAG,"请设置 插屏 的openId");
        }
		
        // The listener is attached and initAD called only after build, in the same order as the
        // banner.
        InterstitialWrapper interstitial = builder.build();
		interstitial.setAdListener(listener);
        interstitial.initAD();
		
        return interstitial;
	}
	
    //ONLY INTERSTITIAL-----------------------------------------------------------------------
    @Override
    public OnlyInterstitialWrapper getOnlyInterstitialWrapper(Activity activity, String adId, String openId, int mode, int sizeParam) {
        // Unlike the other getters, this one takes no WDListener, and the result is returned
        // without setAdListener or initAD.
        InterstitialAdManager.InterstitialParams builder = new InterstitialAdManager.InterstitialParams()
                .setActivity(activity)
                .setAdId(adId)
                .setParam(sizeParam)
                .setType(mode);

        if(!TextUtils.isEmpty(openId)){
            builder.setOpenId(openId);
        }else {
            LogUtils.e(TAG,"请设置 多对一插屏 的openId");
        }


        return builder.build();
    }

    //NATIVE BANNER-----------------------------------------------------------------------
	@Override
	public BannerWrapper getNativeBannerWrapper(Activity activity, String adId, String openId, int mode, int param, WDListener listener) {

        // The template feed banner is built like the plain banner, but with mode passed as the ad
        // type.
        NativeExpressBanner.Builder builder = new NativeExpressBanner.Builder()
				.setActivity(activity)
				.setAdId(adId)
				.setParam(param)
                .setAdType(mode);
        if(!TextUtils.isEmpty(openId)){
            builder.setOpenId(openId);
        }else {
            LogUtils.e(TAG,"请设置 个性模板信息流 的openId");
        }
		BannerWrapper banner = builder.build();
		banner.setAdListener(listener);
		banner.initAD();

        return banner;
	}

	//REWARD-----------------------------------------------------------------------
	@Override
	public RewardWrapper getRewardWrapper(Activity activity, String adId, String openId, int mode, int param, WDListener listener) {
		// Same pattern as the other getters: openId only if non-empty, then the listener, then
		// initAD.
		RewardAdManager.RewardParams builder = new RewardAdManager.RewardParams()
                .setActivity(activity)
                .setAdId(adId)
                .setParam(param)
                .setType(mode);
				
		if(!TextUtils.isEmpty(openId)){
            builder.setOpenId(openId);
        }else {
            LogUtils.e(TAG,"请设置 激励视频 的openId");
        }
		
        RewardWrapper reward = builder.build();
		reward.setAdListener(listener);
        reward.initAD();
		
        return reward;
	}
	
    //FULL SCREEN VIDEO-----------------------------------------------------------------------
    @Override
    public RewardWrapper getFullScreenVideoWrapper(Activity activity, String adId, String openId, int mode, int sizeParam, WDListener listener) {
        // Returned as a RewardWrapper. Its load and ready state is tracked through
        // FullScreenVideoLoadListener and FullScreenVideoAdListener.
        FullScreenVideoManager.FullScreenVideoBuilder builder = new FullScreenVideoManager.FullScreenVideoBuilder()
                .setActivity(activity)
                .setAdId(adId)
                .setParam(sizeParam)
                .setAdType(mode);

        // Only a non-empty openId is passed to the builder.
        if(!TextUtils.isEmpty(openId)){
            builder.setOpenId(openId);
        }else {
            LogUtils.e(TAG,"请设置 全屏视频 的openId");
        }

        RewardWrapper fullScreenVideo = builder.build();
        fullScreenVideo.setAdListener(listener);
        // initAD runs after setAdListener so that load callbacks can reach the listener.
        fullScreenVideo.initAD();

        return fullScreenVideo;
    }
	
}
