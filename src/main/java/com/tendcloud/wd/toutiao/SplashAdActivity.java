/*
 * Decides whether to show a splash ad from the bytedance open ad SDK, then leaves. onCreate
 * finishes at once when an existing instance is brought to front. Otherwise it calls loadSplash
 * directly for the invokeByHand extra, or first asks PermissionsManager for WdManager's
 * permissions, with results routed back through onRequestPermissionsResult. loadSplash skips to
 * jump2NextPage on the 233 channel's install day or without splashAd_id meta-data. Otherwise it
 * loads through TouTiaoAdHelper, which must already be initialized.
 */
package com.tendcloud.wd.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.pailedi.utils.LogUtils;
import com.pailedi.utils.ResourceUtils;
import com.pailedi.utils.ToastUtils;
import com.tendcloud.wd.WD;
import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.util.SharedPrefsUtils;
import com.tendcloud.wd.util.WdUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashAdActivity extends Activity {
    public static final String TAG = "SplashAdActivity";
    public FrameLayout mContainerFl;
    public ImageView mSplashHolderIv;
    /**
     * True when the intent sets invokeByHand; permissions are then not requested, and
     * jump2NextPage only finishes.
     */
    public boolean mInvokeByHand;

    /**
     * Built with this activity at construction and handed to PermissionsManager in onCreate.
     */
    public PermissionsResultAction action = new SplashPermissionAction(this);
    
    /**
     * 跳转应用详情界面
     */
    final void gotoSetting() {
        try {
            ToastUtils.showLong(this, "应用缺少运行必须的权限！请点击\"应用权限\"，打开所需要的权限。");

            // The package: URI selects this app's detail page; finishing afterwards leaves the
            // user in settings, and failures are only logged.
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + getPackageName()));
            startActivity(i);
            finish();
        } catch (Exception e) {
            LogUtils.e(TAG, "---gotoSetting:", e);
        }

    }

    /**
     * 233渠道：安装当天不显示开屏广告，之后日期不同则显示
     */
    private boolean ifShowSplash() {
        LogUtils.e(TAG, "ifShowSplash---channel:" + WD.getChannel());
        // Every channel except 233 always shows the splash.
        if (!TextUtils.equals("233", WD.getChannel())) {
            return true;
        }
        String installDate = (String) SharedPrefsUtils.get(getApplicationContext(), "install_date", "");
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String todayDate = sdf.format(curDate);
        // No stored date means first run, so today is stored and the ad skipped. The value is
        // never rewritten, so a second launch that day also skips, and any later day shows it.
        if (TextUtils.isEmpty(installDate)) {
            LogUtils.e(TAG, "ifShowSplash---write date");
            SharedPrefsUtils.put(getApplicationContext(), "install_date", todayDate);
            return false;
        } else {
            return !TextUtils.equals(todayDate, installDate);
        }
    }

    final void initAdSDK() {
        LogUtils.e(TAG, "---initAdSDK()");
        WD.initAdSDK(this, false, new SplashWdListener(this));
    }

    /**
     * 跳转到主页面
     */
    final void jump2MainPage() {
        Intent intentMain = new Intent();
        intentMain.setAction("com.tendcloud.wd.sdk.action.MainPage");
        // setPackage limits the implicit MainPage action to this app, so only an activity here
        // that declares it can start.
        intentMain.setPackage(this.getPackageName());
        startActivity(intentMain);
    }

    final void jump2NextPage() {
        // As the entry screen it opens the main page before finishing; when started by hand it
        // just finishes, returning to whatever started it.
        if (!mInvokeByHand) {
            LogUtils.e(TAG, "---jump2NextPage---if");
            jump2MainPage();
            finish();
        } else {
            LogUtils.e(TAG, "---jump2NextPage---else");
            finish();
        }
    }

    final void loadSplash( boolean invokeByHand) {
        LogUtils.e(TAG, "---loadSplash(), invokeByHand:" + invokeByHand);

        if (!ifShowSplash()){
            LogUtils.e(TAG, "---loadSplash() 233渠道特殊处理");
            jump2NextPage();
            return;
        }


        String splashAdId = WdUtils.getMETA_Data(this, "splashAd_id");
        if (TextUtils.isEmpty(splashAdId)) {
            LogUtils.e(TAG, "---开屏广告参数 splashAdId 为空");
            jump2NextPage();
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashAdId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //创建TTAdNative对象,用于调用SDK相关接口
        TTAdNative ttAdNative = TouTiaoAdHelper.getAdManager().createAdNative(this);
        // getAdManager throws a RuntimeException unless TouTiaoAdHelper.initSdkOnce ran earlier;
        // the load result goes to SplashAdCallback bound to this activity.
        ttAdNative.loadSplashAd(adSlot, new SplashAdCallback(this));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ids are resolved by name at runtime, so the host resources must contain these names.
        setContentView(ResourceUtils.getLayoutId(this.getApplicationContext(), "activity_splash"));
        mContainerFl = findViewById(ResourceUtils.getId(this.getApplicationContext(), "fl_container"));
        mSplashHolderIv = findViewById(ResourceUtils.getId(this.getApplicationContext(), "iv_splash_holder"));
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 该 Activity 已经启动过，直接在前台干掉自己。
            finish();
        } else {
            mInvokeByHand = getIntent().getBooleanExtra("invokeByHand", false);
            LogUtils.e(TAG, "---mInvokeByHand:" + mInvokeByHand);
            // 这里不要直接 loadSplash(),需要先动态申请权限。
            if (mInvokeByHand) {
                loadSplash(true);
            } else {
                PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult(SplashAdActivity.this,
                                WdManager.$().getPermissionsArrays(),
                                action);
            }
        }
    }

    // 禁用返回键和Home键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so back cannot close the splash before it moves on.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required; without it the request started in onCreate gets no result from
        // this screen.
        PermissionsManager.getInstance()
                .notifyPermissionsChange(permissions, grantResults);
    }
}
