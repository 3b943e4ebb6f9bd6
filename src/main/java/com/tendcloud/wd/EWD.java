/*
 * Hosts an Egret native game inside an Activity and connects it to WdManager for ads, payment,
 * channel lookup and lifecycle events. onCreate reads Egret settings from manifest meta-data and
 * registers named handlers that JS calls with a single dash-separated string, then loads the game
 * from egret_url. Each handler splits and parses that string and calls an E-prefixed method, which
 * mostly moves to the UI thread with runOnUiThread before calling the matching WdManager method.
 * Ad and payment listeners, and the is*Hide queries, send their results back to JS through
 * callExternalInterface under separate names. Lifecycle callbacks go to WdManager and to the Egret
 * player, and onDestroy ends the process.
 */
package com.tendcloud.wd;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Egret 游戏宿主 Activity，向 JS 层注册广告、支付等原生接口
 */
public class EWD extends Activity {
    /**
     * Set to this at the start of onCreate and read by the UI-thread runnables and JS handlers as
     * the Activity they pass to WdManager and Toast. It is null until onCreate runs, so none of
     * those paths may be used before then.
     */
    private Activity mActivity;
    /**
     * Egret player built in onCreate. Every JS handler is registered on it, and every ad, payment
     * and query result goes back to JS through its callExternalInterface. It is protected so a
     * subclass can add handlers in setChannelExternalInterfaces.
     */
    protected EgretNativeAndroid mNativeandroid;

    /**
     * 返回键是否被处理
     *
     * @param activity
     * @return
     */
    public boolean EBackPressed(Activity activity) {
        WdLog.loge("EBackPressed");
        // Returns WdManager's answer directly, without the UI-thread hop, so the caller gets the
        // boolean at once. onBackPressed in this class goes to EQuitGame and does not call this
        // method.
        return WdManager.$().onBackPressed(activity);
    }

    /**
     * 获取渠道号的外部调用
     *
     * @return 渠道码
     */
    public String EChannel() {
        WdLog.loge("EChannel");
        // Runs on the calling thread and returns at once. The JS EChannel handler sends this value
        // back to JS as a separate call named channel.
        return WdManager.$().getChannel();
    }

    /**
     * 关闭广告条
     */
    public void ECloseBanner() {
        WdLog.loge("ECloseBanner");
        // runOnUiThread runs the task at once when the caller is already on the main thread, and
        // otherwise posts it to the main thread. JS handlers can therefore call this from any
        // thread and WdManager still sees the call on the main thread. The E-prefixed ad, pay and
        // toast methods below use the same hop.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().closeBanner();
            }
        });
    }

    /**
     * 关闭原生广告条
     */
    public void ECloseNativeBanner() {
        WdLog.loge("ECloseNativeBanner");
        // Same UI-thread hop as ECloseBanner, but for the native banner.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                WdManager.$().closeNativeBanner();
            }
        });
    }


    /**
     * 创建（首次进入游戏）
     *
     * @param activity
     */
    public void ECreate(Activity activity) {
        WdLog.loge("ECreate");
        // Called as the last step of onCreate, so it runs only when the GL ES check and initialize
        // did not return early.
        WdManager.$().onCreate(activity);
    }

    /**
     * 销毁（退出游戏）
     *
     * @param activity
     */
    public void EDestroy(Activity activity) {
        WdLog.loge("EDestroy");
        // Called from onDestroy before super.onDestroy and before System.exit, so WdManager still
        // has a live Activity when it runs.
        WdManager.$().onDestroy(activity);
    }

    /**
     * 初始化广告条
     *
     * @param adId    字符串广告ID
     * @param gravity 广告条在页面中的显示位置（gravity）
     */
    public void EInitBanner(Activity activity, final String adId, final String openId, final int gravity, int extra) {
        // Every JS path that reaches here passes extra as -1 and a gravity parsed from the third
        // dash-separated part. The runnable hands mActivity, not the activity argument, to
        // WdManager.
        WdLog.loge("EInitBanner--adId:" + adId + "--gravity:" + gravity);
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each banner listener event calls the JS function of the same name with an empty
                // payload, except onShowMsg. Every ad type in this class uses the same names
                // (onAdShow, onAdClick, onAdClose, onAdFailed, onAdReady, onShowMsg), so JS cannot
                // tell which ad sent an event from the name alone.
                WdManager.$().initBanner(mActivity, adId, openId, gravity, extra, new WBannerListener() {
                    // 广告展示成功
                    @Override
                    public void onAdShow() {
                        WdLog.loge("EInitBanner--onAdShow:");
                        mNativeandroid.callExternalInterface("onAdShow", "");
                    }

                    // 广告被点击
                    @Override
                    public void onAdClick(boolean hasClick) {
                        WdLog.loge("EInitBanner--onAdClick--hasClick:"+hasClick);
                        // hasClick only reaches the log, and JS gets an empty string whether or
                        // not it is true.
                        mNativeandroid.callExternalInterface("onAdClick", "");
                    }

                    // 广告关闭
                    @Override
                    public void onAdClose() {
                        WdLog.loge("EInitBanner--onAdClose:");
                        mNativeandroid.callExternalInterface("onAdClose", "");
                    }

                    // 广告加载失败
                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("EInitBanner--onAdFailed:" + msg);
                        // The failure message is logged, but JS receives an empty string. The
                        // native banner listener below forwards msg instead.
                        mNativeandroid.callExternalInterface("onAdFailed", "");
                    }

                    /**
                     * 广告准备成功
                     */
                    @Override
                    public void onAdReady() {
                        WdLog.loge("EInitBanner--onAdReady:");
                        // Empty payload, like the other banner events, because this callback
                        // carries no number.
                        mNativeandroid.callExternalInterface("onAdReady", "");
                    }

                    @Override
                    public void onShowMsg(boolean showSuccess, int p, String msg) {
                        WdLog.loge("EInitBanner--onShowMsg- showSuccess:" + showSuccess + "- msg:" + msg);
                        // The onShowMsg payload is "<p>_<msg>". For example, 3 and "ok" give
                        // "3_ok". showSuccess only reaches the log.
                        mNativeandroid.callExternalInterface("onShowMsg", p + "_" + msg);
                    }

                });
            }
        });
    }

    /**
     * 初始化全屏视频
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public void EInitFullScreenVideo(Activity activity, final String adId, final String openId, final int param, int extra) {
        WdLog.loge("EInitFullScreenVideo--adId:" + adId + "--openId:" + openId + "--param:" + param);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show and click send the callback's own p. Close and ready take no number, so
                // they send the param captured from this init call. Failure sends the message
                // text. JS therefore sees numbers for most events and free text for onAdFailed.
                WdManager.$().initFullScreenVideo(mActivity, adId, openId, param, extra, new WRewardListener() {
                    /**
                     * 广告展示成功
                     */
                    @Override
                    public void onAdShow(int p) {
                        // Logs the param captured at init but forwards p from the callback, the
                        // same split as in EInitReward.
                        WdLog.loge("EInitFullScreenVideo--onAdShow:" + param);
                        mNativeandroid.callExternalInterface("onAdShow", "" + p);
                    }

                    /**
                     * 广告被点击
                     */
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("EInitFullScreenVideo--onAdClick- hasClick:" + hasClick + "- p:" + p);
                        mNativeandroid.callExternalInterface("onAdClick", "" + p);
                    }

                    /**
                     * 广告关闭
                     */
                    @Override
                    public void onAdClose() {
                        WdLog.loge("EInitFullScreenVideo--onAdClose:" + param);
                        // onAdClose has no argument, so the payload is the init param as text. An
                        // init with param 2 gives the JS payload "2".
                        mNativeandroid.callExternalInterface("onAdClose", "" + param);
                    }

                    /**
                     * 广告加载失败
                     */
                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("EInitFullScreenVideo--onAdFailed-- p:" + param + "-- onAdFailed:" + msg);
                        // JS gets the raw failure text, not a number, so onAdFailed payloads
                        // differ in kind from the other events of this listener.
                        mNativeandroid.callExternalInterface("onAdFailed", msg);
                    }

                    /**
                     * 广告准备成功
                     */
                    @Override
                    public void onAdReady() {
                        WdLog.loge("EInitFullScreenVideo--onAdReady:" + param);
                        // Like close, this sends the captured init param, because onAdReady
                        // carries no number.
                        mNativeandroid.callExternalInterface("onAdReady", "" + param);
                    }

                    @Override
                    public void onShowMsg(boolean showSuccess, int p, String msg) {
                        WdLog.loge("EInitFullScreenVideo--onShowMsg- showSuccess:" + showSuccess + "- param:" + p + "- msg:" + msg);
                        // Same "<p>_<msg>" payload as the banner onShowMsg. p and msg come from
                        // the callback, not from init.
                        mNativeandroid.callExternalInterface("onShowMsg", p + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * 初始化插屏广告
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public void EInitInterstitialAd(Activity activity, final String adId, final String openId, final int param, int extra) {
        WdLog.loge("EInitInterstitialAd");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same event-to-JS mapping as the full-screen video listener: p for show and
                // click, the captured param for close and ready, and msg for failure.
                WdManager.$().initInterstitialAd(mActivity, adId, openId, param, extra, new WInterstitialAdListener() {

                    /**
                     * 广告展示成功
                     */
                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("EInitInterstitialAd--onAdShow- p:" + p);
                        mNativeandroid.callExternalInterface("onAdShow", "" + p);
                    }

                    /**
                     * 广告被点击
                     */
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("EInitInterstitialAd--onAdClick- hasClick:" + hasClick + "- p:" + p);
                        mNativeandroid.callExternalInterface("onAdClick", "" + p);
                    }

                    /**
                     * 广告关闭
                     */
                    @Override
                    public void onAdClose() {
                        WdLog.loge("EInitInterstitialAd--onAdClose:" + param);
                        // The close payload is the init param. For example, init with param 5
                        // sends "5" no matter what was shown.
                        mNativeandroid.callExternalInterface("onAdClose", "" + param);
                    }

                    /**
                     * 广告加载失败
                     */
                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("EInitInterstitialAd--p:" + param + "--onAdFailed:" + msg);
                        // Sends only the message. The param is logged but not passed to JS.
                        mNativeandroid.callExternalInterface("onAdFailed", msg);
                    }

                    /**
                     * 广告准备成功
                     */
                    @Override
                    public void onAdReady() {
                        WdLog.loge("EInitInterstitialAd--onAdReady:" + param);
                        mNativeandroid.callExternalInterface("onAdReady", "" + param);
                    }

                    @Override
                    public void onShowMsg(boolean showSuccess, int p, String msg) {
                        WdLog.loge("EInitInterstitialAd--onShowMsg- showSuccess:" + showSuccess + "- param:" + p + "- msg:" + msg);
                        mNativeandroid.callExternalInterface("onShowMsg", p + "_" + msg);
                    }

                });
            }
        });
    }

    /**
     * 初始化插屏广告2
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public void EInitInterstitialAd2(Activity activity, final String adId, final String openId, final int param, int extra) {
        WdLog.loge("EInitInterstitialAd2");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // No listener is passed here. For this ad type the events are wired only when
                // initInterstitialAd2_Over registers a WInterstitial2AdListener for the ad id.
                WdManager.$().initInterstitialAd2(mActivity, adId, openId, param, extra);
            }
        });
    }

    /**
     * 初始化广告条(原生)
     *
     * @param adId    字符串广告ID
     * @param gravity 广告条在页面中的显示位置（gravity）
     */
    public void EInitNativeBanner(Activity activity, final String adId, final String openId, final int gravity, int extra) {
        WdLog.loge("EInitNativeBanner--adId:" + adId + "--gravity:" + gravity);
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same mapping as EInitBanner's listener, except that onAdFailed forwards msg to
                // JS rather than an empty string.
                WdManager.$().initNativeBanner(mActivity, adId, openId, gravity, extra, new WBannerListener() {
                    // 广告展示成功
                    @Override
                    public void onAdShow() {
                        WdLog.loge("EInitNativeBanner--onAdShow:");
                        mNativeandroid.callExternalInterface("onAdShow", "");
                    }

                    // 广告被点击
                    @Override
                    public void onAdClick(boolean hasClick) {
                        WdLog.loge("EInitNativeBanner--onAdClick--hasClick:"+hasClick);
                        mNativeandroid.callExternalInterface("onAdClick", "");
                    }

                    // 广告关闭
                    @Override
                    public void onAdClose() {
                        WdLog.loge("EInitNativeBanner--onAdClose:");
                        mNativeandroid.callExternalInterface("onAdClose", "");
                    }

                    // 广告加载失败
                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("EInitNativeBanner--onAdFailed:" + msg);
                        // Unlike the plain banner listener, the failure text reaches JS.
                        mNativeandroid.callExternalInterface("onAdFailed", msg);
                    }

                    /**
                     * 广告准备成功
                     */
                    @Override
                    public void onAdReady() {
                        WdLog.loge("EInitNativeBanner--onAdReady:");
                        mNativeandroid.callExternalInterface("onAdReady", "");
                    }

                    @Override
                    public void onShowMsg(boolean showSuccess, int p, String msg) {
                        WdLog.loge("EInitNativeBanner--onShowMsg- showSuccess:" + showSuccess + "- msg:" + msg);
                        mNativeandroid.callExternalInterface("onShowMsg", p + "_" + msg);
                    }

                });
            }
        });
    }

    /**
     * 初始化原生插屏广告
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public void EInitNativeInterstitialAd(Activity activity, final String adId, final String openId, final int param, int extra) {
        WdLog.loge("EInitNativeInterstitialAd");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same event-to-JS mapping as EInitInterstitialAd's listener, passed to the native
                // interstitial setup.
                WdManager.$().initNativeInterstitialAd(mActivity, adId, openId, param, extra, new WInterstitialAdListener() {

                    /**
                     * 广告展示成功
                     */
                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("EInitNativeInterstitialAd--onAdShow- p:" + p);
                        mNativeandroid.callExternalInterface("onAdShow", "" + p);
                    }

                    /**
                     * 广告被点击
                     */
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("EInitNativeInterstitialAd--onAdClick- hasClick:" + hasClick + "- p:" + p);
                        mNativeandroid.callExternalInterface("onAdClick", "" + p);
                    }

                    /**
                     * 广告关闭
                     */
                    @Override
                    public void onAdClose() {
                        WdLog.loge("EInitNativeInterstitialAd--onAdClose:" + param);
                        // Close and ready payloads are the param captured at init, because those
                        // callbacks carry no number.
                        mNativeandroid.callExternalInterface("onAdClose", "" + param);
                    }

                    /**
                     * 广告加载失败
                     */
                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("EInitNativeInterstitialAd--onAdFailed:" + msg);
                        mNativeandroid.callExternalInterface("onAdFailed", msg);
                    }

                    /**
                     * 广告准备成功
                     */
                    @Override
                    public void onAdReady() {
                        WdLog.loge("EInitNativeInterstitialAd--onAdReady:" + param);
                        mNativeandroid.callExternalInterface("onAdReady", "" + param);
                    }

                    @Override
                    public void onShowMsg(boolean showSuccess, int p, String msg) {
                        // Only this onShowMsg logs no details, but the JS payload is still
                        // "<p>_<msg>".
                        WdLog.loge("EInitNativeInterstitialAd--onShowMsg");
                        mNativeandroid.callExternalInterface("onShowMsg", p + "_" + msg);
                    }

                });
            }
        });
    }

    /**
     * 初始化原生插屏广告2
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public void EInitNativeInterstitialAd2(Activity activity, final String adId, final String openId, final int param, int extra) {
        WdLog.loge("EInitNativeInterstitialAd2");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Like EInitInterstitialAd2, this passes no listener.
                // initNativeInterstitialAd2_Over attaches one later for the ad id.
                WdManager.$().initNativeInterstitialAd2(mActivity, adId, openId, param, extra);
            }
        });
    }

    /**
     * 初始化支付
     */
    public void EInitPay() {
        WdLog.loge("EInitPay");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A single WPayListener is handed to WdManager here. Any payment result reported
                // to it reaches JS as paySuccess, payFailed or payCancel, each with the payload
                // "param:" plus the int. The JS EInitPay handler calls this without using its
                // argument.
                WdManager.$().initPay(new WPayListener() {
                    // 支付成功
                    @Override
                    public void paySuccess(int param, String result) {
                        WdLog.loge("EInitPay---paySuccess:"+ param + ", result:"+ result);
                        // JS gets "param:" followed by the int, e.g. "param:3". The string result
                        // is only logged.
                        mNativeandroid.callExternalInterface("paySuccess", "param:"+ param);
                    }

                    // 支付失败
                    @Override
                    public void payFailed(int param, String error) {
                        WdLog.loge("EInitPay---payFailed---param:"+ param + ", error:"+ error);
                        // The error text is logged only. JS receives the same "param:<int>" form
                        // as on success, so JS cannot see why a payment failed.
                        mNativeandroid.callExternalInterface("payFailed", "param:"+ param);
                    }

                    // 支付取消
                    @Override
                    public void payCancel(int param, String result) {
                        WdLog.loge("EInitPay---payCancel---param:"+ param + ", result:"+ result);
                        // The result text is logged only. For param 7, JS gets "param:7".
                        mNativeandroid.callExternalInterface("payCancel", "param:"+ param);
                    }
                });
            }
        });
    }

    /**
     * 初始化激励视频
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public void EInitReward(Activity activity, final String adId, final String openId, final int param, int extra) {
        WdLog.loge("EInitReward--adId:" + adId + "--openId:" + openId + "--param:" + param);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same event mapping as EInitFullScreenVideo: p for show and click, the captured
                // param for close and ready, and msg for failure.
                WdManager.$().initReward(mActivity, adId, openId, param, extra, new WRewardListener() {
                    /**
                     * 广告展示成功
                     */
                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("EInitReward--onAdShow:" + param);
                        // Logs the captured param but sends p to JS.
                        mNativeandroid.callExternalInterface("onAdShow", "" + p);
                    }

                    /**
                     * 广告被点击
                     */
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("EInitReward--onAdClick- hasClick:" + hasClick + "- p:" + p);
                        mNativeandroid.callExternalInterface("onAdClick", "" + p);
                    }

                    /**
                     * 广告关闭
                     */
                    @Override
                    public void onAdClose() {
                        WdLog.loge("EInitReward--onAdClose:" + param);
                        // Close sends the init param. For example, init with param 1 sends "1" to
                        // onAdClose.
                        mNativeandroid.callExternalInterface("onAdClose", "" + param);
                    }

                    /**
                     * 广告加载失败
                     */
                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("EInitReward--onAdFailed-- p:" + param + "-- onAdFailed:" + msg);
                        // Failure sends only msg, so the param appears only in the log.
                        mNativeandroid.callExternalInterface("onAdFailed", msg);
                    }

                    /**
                     * 广告准备成功
                     */
                    @Override
                    public void onAdReady() {
                        WdLog.loge("EInitReward--onAdReady:" + param);
                        // Ready sends the init param as text, for example "1".
                        mNativeandroid.callExternalInterface("onAdReady", "" + param);
                    }

                    @Override
                    public void onShowMsg(boolean showSuccess, int p, String msg) {
                        WdLog.loge("EInitReward--onShowMsg- showSuccess:" + showSuccess + "- param:" + p + "- msg:" + msg);
                        mNativeandroid.callExternalInterface("onShowMsg", p + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * 跳转到应用市场
     */
    public void EJump2Market() {
        WdLog.loge("EJump2Market");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes no input. The JS EJump2Market handler ignores its argument and calls this.
                WdManager.$().jump2Market();
            }
        });
    }

    /**
     * 暂停
     *
     * @param activity
     */
    public void EPause(Activity activity) {
        WdLog.loge("EPause");
        // Called from onPause after super.onPause and before the Egret player is paused.
        WdManager.$().onPause(activity);
    }

    /**
     * 计费点
     *
     * @param activity
     * @param payId    计费点ID
     * @param payName  计费点名称
     * @param cny      支付金额
     * @param count    支付数量
     */
    public void EPay(final Activity activity, final String payId, final String payName,
                     final int cny, final int count) {
        WdLog.loge("EPay");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Unlike the ad methods, this passes the given activity. The JS EPay handler
                // supplies mActivity. cny and count have already been parsed from text by then.
                WdManager.$().pay(activity, payId, payName, cny, count);
            }
        });
    }

    /**
     * 游戏退出
     *
     * @param activity
     */
    public void EQuitGame(Activity activity) {
        WdLog.loge("EQuitGame");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Reached from the JS EQuitGame handler and from onBackPressed. In both cases the
                // runnable hands mActivity to WdManager.
                WdManager.$().onQuitGame(mActivity);
            }
        });
    }

    /**
     * 恢复
     *
     * @param activity
     */
    public void EResume(Activity activity) {
        WdLog.loge("EResume");
        // Called from onResume after super.onResume and before the Egret player resumes.
        WdManager.$().onResume(activity);
    }

    /**
     * 显示广告条
     */
    public void EShowBanner() {
        WdLog.loge("EShowBanner");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Shows the banner set up by EInitBanner. This class passes WdManager no ad id
                // here.
                WdManager.$().showBanner();
            }
        });
    }

    /**
     * 展示全屏视频
     */
    public void EShowFullScreenVideo(final int param) {
        WdLog.loge("EShowFullScreenVideo--param:" + param);
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // param is the integer the JS handler parsed, so the JS string "4" arrives as 4.
                WdManager.$().showFullScreenVideo(param);
            }
        });
    }

    /**
     * 展示插屏广告
     *
     * @param param 参数
     */
    public void EShowInterstitialAd(final int param) {
        WdLog.loge("EShowInterstitialAd--param:" + param);
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same parsed-integer param as EShowFullScreenVideo.
                WdManager.$().showInterstitialAd(param);
            }
        });
    }

    /**
     * 展示插屏广告2
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public void EShowInterstitialAd2(final String adId, final int param) {
        WdLog.loge("EShowInterstitialAd2");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // adId and param come from a two-part JS string. For example, "x7-2" gives adId x7
                // and param 2.
                WdManager.$().showInterstitialAd2(adId, param);
            }
        });
    }

    /**
     * 显示原生广告条
     */
    public void EShowNativeBanner() {
        WdLog.loge("EShowNativeBanner");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Shows the native banner set up by EInitNativeBanner, on the UI thread.
                WdManager.$().showNativeBanner();
            }
        });
    }

    /**
     * 展示原生插屏广告
     *
     * @param param 参数
     */
    public void EShowNativeInterstitialAd(final int param) {
        WdLog.loge("EShowNativeInterstitialAd");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // param is parsed from a JS string that must not be empty.
                WdManager.$().showNativeInterstitialAd(param);
            }
        });
    }

    /**
     * 展示原生插屏广告2
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public void EShowNativeInterstitialAd2(final String adId, final int param) {
        WdLog.loge("EShowNativeInterstitialAd2");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same two-part input as EShowInterstitialAd2, routed to the native variant.
                WdManager.$().showNativeInterstitialAd2(adId, param);
            }
        });
    }

    /**
     * 展示激励视频
     */
    public void EShowReward(final int param) {
        WdLog.loge("EShowReward--param:" + param);
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // param comes from the JS EShowReward string, for example "3" gives 3.
                WdManager.$().showReward(param);
            }
        });
    }

    /**
     * 闪屏广告
     */
    public void EShowSplashAd() {
        WdLog.loge("EShowSplashAd");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Takes no input. The JS EShowSplashAd handler ignores its argument.
                WdManager.$().showSplash();
            }
        });
    }

    /**
     * 显示Toast
     *
     * @param msg 待显示内容
     */
    public void EShowToast(final String msg) {
        WdLog.loge("EShowToast");
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Toast needs a thread with a Looper, which the main thread has. The JS handler
                // passes its raw string, so an empty string shows an empty toast.
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 启动
     *
     * @param activity
     */
    public void EStart(Activity activity) {
        WdLog.loge("EStart");
        // Called from onStart after super.onStart.
        WdManager.$().onStart(activity);
    }

    /**
     * 停止
     *
     * @param activity
     */
    public void EStop(Activity activity) {
        WdLog.loge("EStop");
        // Called from onStop after super.onStop.
        WdManager.$().onStop(activity);
    }

    /**
     * 插屏广告2初始化结束
     *
     * @param adId 字符串广告ID
     */
    public void initInterstitialAd2_Over(final String adId) {
        WdLog.loge("initInterstitialAd2_Over--adId:" + adId);
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // This listener type carries p on every event, including close and ready, so all
                // numeric payloads here come from the callback, not from a captured init value.
                // Failure still sends only msg to JS.
                WdManager.$().initInterstitialAd2_Over(adId, new WInterstitial2AdListener() {
                    /**
                     * 广告展示成功
                     */
                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdShow:" + p);
                        mNativeandroid.callExternalInterface("onAdShow", "" + p);
                    }

                    /**
                     * 广告被点击
                     */
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdClick- hasClick:" + hasClick + "- p" + p);
                        mNativeandroid.callExternalInterface("onAdClick", "" + p);
                    }

                    /**
                     * 广告关闭
                     */
                    @Override
                    public void onAdClose(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdClose:p" + p);
                        mNativeandroid.callExternalInterface("onAdClose", "" + p);
                    }

                    /**
                     * 广告准备成功
                     */
                    @Override
                    public void onAdReady(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdReady:p" + p);
                        // The ready payload is the callback's p as text, for example "0".
                        mNativeandroid.callExternalInterface("onAdReady", "" + p);
                    }

                    /**
                     * 广告加载失败
                     */
                    @Override
                    public void onAdFailed(int p, String msg) {
                        WdLog.loge("initInterstitialAd2_Over-- p:" + p + "-- onAdFailed:" + msg);
                        // p is logged, but only msg goes to JS.
                        mNativeandroid.callExternalInterface("onAdFailed", msg);
                    }

                    @Override
                    public void onShowMsg(boolean showSuccess, int p, String msg) {
                        WdLog.loge("initInterstitialAd2_Over--onShowMsg- showSuccess:" + showSuccess + "- param:" + p + "- msg:" + msg);
                        mNativeandroid.callExternalInterface("onShowMsg", p + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * 原生插屏广告2初始化结束
     *
     * @param adId 字符串广告ID
     */
    public void initNativeInterstitialAd2_Over(final String adId) {
        WdLog.loge("initNativeInterstitialAd2_Over--adId:" + adId);
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same mapping as initInterstitialAd2_Over, registered for the native interstitial
                // ad id.
                WdManager.$().initNativeInterstitialAd2_Over(adId, new WInterstitial2AdListener() {
                    /**
                     * 广告展示成功
                     */
                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdShow:" + p);
                        mNativeandroid.callExternalInterface("onAdShow", "" + p);
                    }

                    /**
                     * 广告被点击
                     */
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdClick- hasClick:" + hasClick + "- p" + p);
                        mNativeandroid.callExternalInterface("onAdClick", "" + p);
                    }

                    /**
                     * 广告关闭
                     */
                    @Override
                    public void onAdClose(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdClose:p" + p);
                        mNativeandroid.callExternalInterface("onAdClose", "" + p);
                    }

                    /**
                     * 广告准备成功
                     */
                    @Override
                    public void onAdReady(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdReady:p" + p);
                        mNativeandroid.callExternalInterface("onAdReady", "" + p);
                    }

                    /**
                     * 广告加载失败
                     */
                    @Override
                    public void onAdFailed(int p, String msg) {
                        WdLog.loge("initNativeInterstitialAd2_Over-- p:" + p + "-- onAdFailed:" + msg);
                        // As in the non-native version, only msg reaches JS on failure.
                        mNativeandroid.callExternalInterface("onAdFailed", msg);
                    }

                    @Override
                    public void onShowMsg(boolean showSuccess, int p, String msg) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onShowMsg- showSuccess:" + showSuccess + "- param:" + p + "- msg:" + msg);
                        mNativeandroid.callExternalInterface("onShowMsg", p + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * 返回是否隐藏全屏视频
     *
     * @param param 参数
     */
    public boolean isFullScreenHide(final int param) {
        WdLog.loge("isFullScreenHide--param:" + param);
        // Runs on the calling thread with no UI hop, because the result is returned directly. The
        // JS isFullScreenHide handler turns it into "true" or "false".
        return WdManager.$().isFullScreenVideoHide(param);
    }

    /**
     * 返回是否隐藏插屏广告
     *
     * @param param 参数
     */
    public boolean isInterstitialAdHide(final int param) {
        WdLog.loge("isInterstitialAdHide--param:" + param);
        // Synchronous. The JS handler replies with the result under hideInterstitialAdBtn.
        return WdManager.$().isInterstitialAdHide(param);
    }

    /**
     * 返回是否隐藏插屏广告2
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public boolean isInterstitialAdHide2(final String adId, final int param) {
        WdLog.loge("isInterstitialAdHide2--param:" + param);
        // Takes the ad id as well as param. The JS handler replies under hideInterstitialAdBtn2.
        return WdManager.$().isInterstitialAdHide2(adId, param);
    }

    /**
     * 返回是否隐藏原生插屏广告
     *
     * @param param 参数
     */
    public boolean isNativeInterstitialAdHide(final int param) {
        WdLog.loge("isNativeInterstitialAdHide");
        // Synchronous. The JS handler replies under hideNativeInterstitialAdBtn.
        return WdManager.$().isNativeInterstitialAdHide(param);
    }

    /**
     * 返回是否隐藏原生插屏广告2
     *
     * @param adId  字符串广告ID
     * @param param 参数
     */
    public boolean isNativeInterstitialAdHide2(String adId, final int param) {
        WdLog.loge("isNativeInterstitialAdHide2");
        // Synchronous. The JS handler replies under hideNativeInterstitialAdBtn2.
        return WdManager.$().isNativeInterstitialAdHide2(adId, param);
    }

    /**
     * 返回是否隐藏激励视频
     *
     * @param param 参数
     */
    public boolean isRewardHide(final int param) {
        WdLog.loge("isRewardHide--param:" + param);
        // Synchronous. The JS handler replies under hideRewardAdBtn.
        return WdManager.$().isRewardHide(param);
    }

    @Override
    public void onBackPressed() {
        // Back is sent to the quit flow in place of the default behaviour. super.onBackPressed is
        // not called, so Back does not finish this Activity by itself.
        EQuitGame(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored first so that the runnables and handlers created later in this method can use it.
        mActivity = this;
        // The player is created before the checks below, so it exists even when onCreate returns
        // early.
        mNativeandroid = new EgretNativeAndroid(this);

        // Without GL ES support the method returns after the toast. No handlers are registered, no
        // content view is set and ECreate is not called.
        if (!mNativeandroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * egret是否显示FPS
         */
        String egret_show_fps = WdUtils.getMETA_Data(this.getApplicationContext(), "egret_show_fps");
        // Only the exact string "true" turns FPS display on. "TRUE", an empty value or a missing
        // value leaves it off, and TextUtils.equals also accepts null.
        if (TextUtils.equals("true", egret_show_fps)) {
            mNativeandroid.config.showFPS = true;
        } else {
            mNativeandroid.config.showFPS = false;
        }

        /**
         * fpsLogTime：FPS日志时间
         */
        String egret_fps_log_time = WdUtils.getMETA_Data(this.getApplicationContext(), "egret_fps_log_time");
        // parseInt accepts only an integer string such as "3000". Any other value, including a
        // missing one, throws NumberFormatException here, and the rest of onCreate does not run.
        mNativeandroid.config.fpsLogTime = Integer.parseInt(egret_fps_log_time);
        /**
         * disableNativeRender：是否禁用本地渲染层
         */
        String egret_disable_native_render = WdUtils.getMETA_Data(this.getApplicationContext(), "egret_disable_native_render");
        // Same exact-"true" rule as showFPS, so any other value keeps native rendering enabled.
        if (TextUtils.equals("true", egret_disable_native_render)) {
            mNativeandroid.config.disableNativeRender = true;
        } else {
            mNativeandroid.config.disableNativeRender = false;
        }
        /**
         * clearCache：是否清除缓存
         */
        String egret_clear_cache = WdUtils.getMETA_Data(this.getApplicationContext(), "egret_clear_cache");
        // Same exact-"true" rule. Any other value leaves clearCache false.
        if (TextUtils.equals("true", egret_clear_cache)) {
            mNativeandroid.config.clearCache = true;
        } else {
            mNativeandroid.config.clearCache = false;
        }

        /**
         * loadingTimeout: egret加载超时时间
         */
        String egret_loading_timeout = WdUtils.getMETA_Data(this.getApplicationContext(), "egret_loading_timeout");
        // Same integer rule as fpsLogTime. A non-numeric or missing value throws before any
        // handler is registered.
        mNativeandroid.config.loadingTimeout = Integer.parseInt(egret_loading_timeout);

        // Handlers are registered before initialize loads the game, and the base set comes before
        // the subclass hook, so a subclass adds to a complete table.
        setExternalInterfaces();
        setChannelExternalInterfaces();

        String url = WdUtils.getMETA_Data(this.getApplicationContext(), "egret_url");
        // An empty or missing URL only shows a toast. Execution then goes on to setContentView and
        // ECreate without initialize having been called.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "'egret_url' must be configured correctly", Toast.LENGTH_LONG).show();
        } else {
            // If initialize fails, the method returns before setContentView and ECreate.
            if (!mNativeandroid.initialize(url)) {
                Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The Egret root layout becomes the whole content of this Activity.
        setContentView(mNativeandroid.getRootFrameLayout());
        ECreate(this);
    }

    @Override
    protected void onDestroy() {
        // WdManager is told first, then the framework. System.exit(0) then ends the whole process,
        // so no other component in it keeps running after this Activity is destroyed.
        EDestroy(this);
        super.onDestroy();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        // Framework first, then WdManager, then the Egret player. onResume follows the same order.
        super.onPause();
        EPause(this);
        mNativeandroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: WdManager resumes before the Egret player.
        EResume(this);
        mNativeandroid.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only WdManager is told. The Egret player has no start call here.
        EStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only WdManager is told. The Egret player is stopped only through pause.
        EStop(this);
    }
    /**
     * 渠道额外注册
     */
    protected void setChannelExternalInterfaces(){

    }
    /**
     * 注册供JS层调用的原生接口
     */
    private void setExternalInterfaces() {
        // Each helper registers one group of names on mNativeandroid. These names are the strings
        // JS uses to call in, and the payload formats are fixed by the split rules in each
        // handler.
        setBannerInterface();//广告条
        setInterstitialInterface();//插屏
        setRewardInterface();//激励视频
        setFullVideoInterface();// 全屏
        setNativeBannerInterface(); // 原生广告条
        setNativeInterstitialInterface(); // 原生插屏
        setOtherInterface(); // 其他
        setPayInterface();
        setSplashInterface();
        setAppMarketInterface();
    }

    /**
     * 跳转至应用市场
     */
    private void setAppMarketInterface(){
        // The argument from JS is ignored.
        mNativeandroid.setExternalInterface("EJump2Market",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        EJump2Market();
                    }
                });
    }

    /**
     * 注册广告条接口
     */
    private void setBannerInterface() {

        // JS sends "adId-openId-gravity". For "b1-u9-80", the banner is set up with adId b1,
        // openId u9, gravity 80 and extra -1.
        mNativeandroid.setExternalInterface("EInitBanner",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        WdLog.loge("EInitBanner--callback--s:" + param);
                        // Only this init handler checks for an empty string before splitting. The
                        // other init handlers rely on the length check, since an empty string
                        // splits into a single element.
                        if (TextUtils.isEmpty(param)) {
                            WdLog.loge("EInitBanner \u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
                        } else {
                            // String.split drops trailing empty parts but keeps leading ones. So
                            // "a-b-" gives two parts and is rejected, while "-b-3" gives ["", "b",
                            // "3"] and passes with an empty adId. An adId or openId containing a
                            // dash changes the count and is rejected.
                            String[] split = param.split("-");
                            if (split.length != 3) {
                                WdLog.loge("EInitBanner \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                            } else {
                                // parseInt throws NumberFormatException when the third part is not
                                // an integer, for example "a-b-top".
                                EInitBanner(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
                            }
                        }
                    }

                });

        // The argument is ignored. Showing relies on the earlier EInitBanner setup.
        mNativeandroid.setExternalInterface("EShowBanner",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        EShowBanner();
                    }

                });

        mNativeandroid.setExternalInterface("ECloseBanner",
                new INativePlayer.INativeInterface() {

                    @Override
                    public void callback(String param) {
                        // The argument is ignored.
                        ECloseBanner();
                    }

                });
    }

    private void setFullVideoInterface(){
        mNativeandroid.setExternalInterface("EInitFullScreenVideo",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Same three-part format as EInitBanner. "v1-u2-3" gives adId v1, openId
                        // u2 and param 3.
                        String[] split = param.split("-");
                        if (split.length != 3) {
                            WdLog.loge("EInitFullScreenVideo \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EInitFullScreenVideo(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
                        }
                    }

                });

        mNativeandroid.setExternalInterface("EShowFullScreenVideo",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // An empty string is rejected before parseInt. Any other non-integer text
                        // still throws NumberFormatException.
                        if (TextUtils.isEmpty(param)) {
                            WdLog.loge("EShowFullScreenVideo \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EShowFullScreenVideo(Integer.parseInt(param));
                        }
                    }

                });

        mNativeandroid.setExternalInterface("isFullScreenHide",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        if (TextUtils.isEmpty(param)) {
                            WdLog.loge("isFullScreenHide \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            // The answer goes out as a separate JS call named hideFullScreenAdBtn
                            // with payload "true" or "false". The callback itself returns nothing
                            // to the caller.
                            mNativeandroid.callExternalInterface("hideFullScreenAdBtn", String.valueOf(isFullScreenHide(Integer.parseInt(param))));
                        }
                    }

                });

    }

    private void setInterstitialInterface(){
        mNativeandroid.setExternalInterface("EInitInterstitialAd",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Three parts again. The third becomes param, and extra is fixed at -1.
                        String[] split = param.split("-");
                        if (split.length != 3) {
                            WdLog.loge("EInitInterstitialAd \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EInitInterstitialAd(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
                        }
                    }

                });

        mNativeandroid.setExternalInterface("EShowInterstitialAd",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        if (TextUtils.isEmpty(param)) {
                            WdLog.loge("EShowInterstitialAd \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            // "6" becomes param 6. Empty input is only logged.
                            EShowInterstitialAd(Integer.parseInt(param));
                        }
                    }

                });

        mNativeandroid.setExternalInterface("isInterstitialAdHide",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                if (TextUtils.isEmpty(param)) {
                    WdLog.loge("isInterstitialAdHide \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                } else {
                    // Replies under hideInterstitialAdBtn with "true" or "false".
                    mNativeandroid.callExternalInterface("hideInterstitialAdBtn", String.valueOf(isInterstitialAdHide(Integer.parseInt(param))));
                }
            }

        });
        mNativeandroid.setExternalInterface("EInitInterstitialAd2",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Same three-part format as EInitInterstitialAd. This handler sets up the
                        // ad, and the listener comes later through initInterstitialAd2_Over.
                        String[] split = param.split("-");
                        if (split.length != 3) {
                            WdLog.loge("EInitInterstitialAd2 \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EInitInterstitialAd2(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
                        }
                    }

                });
        mNativeandroid.setExternalInterface("initInterstitialAd2_Over",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // The whole string is taken as the ad id without splitting, so dashes are
                        // allowed here, unlike the split handlers.
                        if (TextUtils.isEmpty(param)) {
                            WdLog.loge("initInterstitialAd2_Over \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            initInterstitialAd2_Over(param);
                        }
                    }

                });
        mNativeandroid.setExternalInterface("EShowInterstitialAd2",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Exactly two parts, "adId-param". For example, "x7-2" gives adId x7 and
                        // param 2. An ad id containing a dash is rejected.
                        String[] split = param.split("-");
                        if (split.length != 2) {
                            WdLog.loge("EShowInterstitialAd2 \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EShowInterstitialAd2(split[0], Integer.parseInt(split[1]));
                        }
                    }

                });

        mNativeandroid.setExternalInterface("isInterstitialAdHide2",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                String[] split = param.split("-");
                if (split.length != 2) {
                    WdLog.loge("isInterstitialAdHide2 \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                } else {
                    // Replies under hideInterstitialAdBtn2. For "x7-2", the payload is the result
                    // of isInterstitialAdHide2("x7", 2).
                    mNativeandroid.callExternalInterface("hideInterstitialAdBtn2", String.valueOf(isInterstitialAdHide2(split[0], Integer.parseInt(split[1]))));
                }
            }

        });
    }

    private void setNativeBannerInterface(){

        mNativeandroid.setExternalInterface("EInitNativeBanner",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Three parts as for EInitBanner. The third becomes gravity, and extra is
                        // -1.
                        String[] split = param.split("-");
                        if (split.length != 3) {
                            WdLog.loge("EInitNativeBanner \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EInitNativeBanner(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
                        }
                    }

                });

        mNativeandroid.setExternalInterface("EShowNativeBanner",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // The argument is ignored.
                        EShowNativeBanner();
                    }

                });

        mNativeandroid.setExternalInterface("ECloseNativeBanner",
                new INativePlayer.INativeInterface() {

                    @Override
                    public void callback(String param) {
                        // The argument is ignored.
                        ECloseNativeBanner();
                    }

                });
    }

    private void setNativeInterstitialInterface(){
        mNativeandroid.setExternalInterface("EInitNativeInterstitialAd",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Three parts. The third is parsed as param, and extra is -1.
                        String[] split = param.split("-");
                        if (split.length != 3) {
                            WdLog.loge("EInitNativeInterstitialAd \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EInitNativeInterstitialAd(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
                        }
                    }

                });

        mNativeandroid.setExternalInterface("EShowNativeInterstitialAd",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        if (TextUtils.isEmpty(param)) {
                            WdLog.loge("EShowNativeInterstitialAd \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            // An empty string is rejected. Any other text must parse as an
                            // integer.
                            EShowNativeInterstitialAd(Integer.parseInt(param));
                        }
                    }

                });

        mNativeandroid.setExternalInterface("isNativeInterstitialAdHide",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                if (TextUtils.isEmpty(param)) {
                    WdLog.loge("isNativeInterstitialAdHide \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                } else {
                    // Replies under hideNativeInterstitialAdBtn with "true" or "false".
                    mNativeandroid.callExternalInterface("hideNativeInterstitialAdBtn", String.valueOf(isNativeInterstitialAdHide(Integer.parseInt(param))));
                }
            }

        });

        mNativeandroid.setExternalInterface("EInitNativeInterstitialAd2",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Same three-part format. No listener is attached until
                        // initNativeInterstitialAd2_Over is called.
                        String[] split = param.split("-");
                        if (split.length != 3) {
                            WdLog.loge("EInitNativeInterstitialAd2 \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EInitNativeInterstitialAd2(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
                        }
                    }

                });

        mNativeandroid.setExternalInterface("initNativeInterstitialAd2_Over",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // The whole string is taken as the ad id without splitting.
                        if (TextUtils.isEmpty(param)) {
                            WdLog.loge("initNativeInterstitialAd2_Over \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            initNativeInterstitialAd2_Over(param);
                        }
                    }

                });
        mNativeandroid.setExternalInterface("EShowNativeInterstitialAd2",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Two parts, "adId-param", as in EShowInterstitialAd2.
                        String[] split = param.split("-");
                        if (split.length != 2) {
                            WdLog.loge("EShowNativeInterstitialAd2 \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EShowNativeInterstitialAd2(split[0], Integer.parseInt(split[1]));
                        }
                    }

                });

        mNativeandroid.setExternalInterface("isNativeInterstitialAdHide2",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {

                // Two parts. The reply goes under hideNativeInterstitialAdBtn2.
                String[] split = param.split("-");
                if (split.length != 2) {
                    WdLog.loge("isNativeInterstitialAdHide2 \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                } else {
                    mNativeandroid.callExternalInterface("hideNativeInterstitialAdBtn2", String.valueOf(isNativeInterstitialAdHide2(split[0], Integer.parseInt(split[1]))));
                }
            }

        });

    }

    private void setOtherInterface(){
        mNativeandroid.setExternalInterface("EQuitGame",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // The argument is ignored. The quit flow always uses mActivity.
                        EQuitGame(mActivity);
                    }

                });

        mNativeandroid.setExternalInterface("EShowToast",
                new INativePlayer.INativeInterface() {

                    @Override
                    public void callback(String param) {
                        // The string is passed through as sent. An empty string shows an empty
                        // toast.
                        EShowToast(param);
                    }

                });

        mNativeandroid.setExternalInterface("EChannel",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // The channel is returned through a second JS call named channel, not as a
                        // return value.
                        mNativeandroid.callExternalInterface("channel",EChannel());
                    }

                });
    }

    private void setPayInterface(){
        mNativeandroid.setExternalInterface("EInitPay",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // The argument is ignored.
                        EInitPay();
                    }

                });

        mNativeandroid.setExternalInterface("EPay",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Four parts, "payId-payName-cny-count". For example, "p1-Coins-600-1"
                        // gives payId p1, payName Coins, cny 600 and count 1. A dash inside
                        // payName makes five parts and is rejected.
                        String[] split = param.split("-");
                        if (split.length != 4) {
                            WdLog.loge("EPay \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            // Both numeric parts go through parseInt, so a non-numeric cny or
                            // count throws NumberFormatException before EPay runs.
                            EPay(mActivity, split[0], split[1], Integer.parseInt(split[2]), Integer.parseInt(split[3]));
                        }
                    }

                });
    }

    private void setRewardInterface(){
        mNativeandroid.setExternalInterface("EInitReward",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // Three parts, "adId-openId-param". For example, "r1-u5-2" sets up the
                        // reward with param 2, which close and ready later send back as "2".
                        String[] split = param.split("-");
                        if (split.length != 3) {
                            WdLog.loge("EInitReward \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            EInitReward(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
                        }
                    }

                });

        mNativeandroid.setExternalInterface("EShowReward",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        if (TextUtils.isEmpty(param)) {
                            WdLog.loge("EShowReward \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                        } else {
                            // "2" becomes param 2. Empty input is only logged.
                            EShowReward(Integer.parseInt(param));
                        }
                    }

                });

        mNativeandroid.setExternalInterface("isRewardHide",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                if (TextUtils.isEmpty(param)) {
                    WdLog.loge("isRewardHide \u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                } else {
                    // Replies under hideRewardAdBtn with "true" or "false".
                    mNativeandroid.callExternalInterface("hideRewardAdBtn", String.valueOf(isRewardHide(Integer.parseInt(param))));
                }
            }

        });
    }

    private void setSplashInterface(){
        mNativeandroid.setExternalInterface("EShowSplashAd",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String param) {
                        // The argument is ignored.
                        EShowSplashAd();
                    }

                });
    }

    public void testBugly() {

        // Posted to the UI thread like the E-prefixed calls, but without a log line. No handler
        // registered in this class routes to it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().testBugly();
            }
        });
    }
}
