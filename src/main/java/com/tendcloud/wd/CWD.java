/*
 * Connects a Cocos2d-x game's script side to the ad, payment, analytics and activity lifecycle
 * calls of the WdManager singleton. Most static entry points log, then post their work to the
 * Android UI thread with runOnUiThread and return at once, so their effect happens later. The
 * listeners they register send every ad or pay event back through sendCocosCallBack, which escapes
 * the text and runs a global script function on the GL thread. The is...Hide queries, CTdEvent and
 * CGetChannel instead run straight away on the caller's thread. The activity's lifecycle methods
 * forward to WdManager, pairing the update receiver registered in onCreate with its removal in
 * onDestroy.
 */
package com.tendcloud.wd;

import android.Manifest;
import android.os.Bundle;

import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.WdLog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * cocos实现接口类
 */
public class CWD extends Cocos2dxActivity {

    /**
     * Single return path from Java to script: every listener in this class ends here, and all ad
     * kinds reuse the same function names (onAdReady, onAdClose and so on), so the script can only
     * tell them apart by the payload. Backslashes are escaped first; done after the quote step,
     * the backslashes added in front of quotes would be doubled again. For example str a"b becomes
     * a\"b. A null str stays null and the concatenation below turns it into the literal text null,
     * so the script receives the string "null" rather than a missing argument.
     */
    protected static void sendCocosCallBack(final String methodName, final String str) {
        WdLog.loge("sendCocosCallBack--methodName:" + methodName + "--str:" + str);
        //转义参数，避免破坏js字符串字面量
        final String escaped = str == null ? null : str.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        //调用js方法
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                // methodName goes in unescaped and must be a plain global function name. Example:
                // sendCocosCallBack("onShowMsg", "200_ok") evaluates onShowMsg("200_ok"). The post
                // to the GL thread keeps the script engine on the thread Cocos2d-x drives it from,
                // not the UI or SDK thread that raised the event.
                Cocos2dxJavascriptJavaBridge.evalString(methodName + "(\"" + escaped + "\")");
            }
        });
    }

    //-----------------------------------------------信息部分--------------------------------------------------------------------------

    public static void CCloseBanner() {
        // Posting to the UI thread makes the call return before the banner is closed.
        // Cocos2dxHelper.getActivity() must already hold the running activity, so these entry
        // points only work once the activity has been created.
        WdLog.loge("CCloseBanner");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().closeBanner();
            }
        });
    }

    public static void CCloseNativeBanner() {
        WdLog.loge("CCloseNativeBanner");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().closeNativeBanner();
            }
        });
    }

    /**
     * Gives WdManager a listener whose six events map one to one onto script functions. The
     * orientation value is logged under the label gravity but passed on unchanged. Click, ready,
     * show and close all send an empty string, so the script cannot tell a native banner event
     * from a normal banner event sent by CInitBanner.
     */
    public static void CInitNativeBanner(final String adId, final String bannerAdUnitId, final int orientation, final int appId) {
        WdLog.loge("CInitNativeBanner--adId:" + adId + "--gravity:" + orientation);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initNativeBanner(Cocos2dxHelper.getActivity(), adId, bannerAdUnitId, orientation, appId, new WBannerListener() {
                    @Override
                    public void onAdClick(boolean hasClick) {
                        WdLog.loge("CInitNativeBanner--onAdClick--hasClick:" + hasClick);
                        // Only the event itself reaches the script; the hasClick flag is kept in
                        // the log alone.
                        sendCocosCallBack("onAdClick", "");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("CInitNativeBanner--onAdFailed:" + msg);
                        // msg may arrive null, in which case the script gets the text null, as
                        // handled in sendCocosCallBack.
                        sendCocosCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdReady() {
                        WdLog.loge("CInitNativeBanner--onAdReady");
                        sendCocosCallBack("onAdReady", "");
                    }

                    @Override
                    public void onAdShow() {
                        WdLog.loge("CInitNativeBanner--onAdShow");
                        sendCocosCallBack("onAdShow", "");
                    }

                    @Override
                    public void onAdClose() {
                        WdLog.loge("CInitNativeBanner--onAdClose");
                        sendCocosCallBack("onAdClose", "");
                    }

                    @Override
                    public void onShowMsg(boolean isOk, int code, String msg) {
                        WdLog.loge("CInitNativeBanner--onShowMsg- showSuccess:" + isOk + "- param:" + code + "- msg:" + msg);
                        // The status flag isOk is not forwarded; the script has to read success
                        // from code. Example: code 200 and msg ok become the payload 200_ok, and a
                        // null msg gives 200_null.
                        sendCocosCallBack("onShowMsg", code + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * Same wiring as CInitNativeBanner but through initBanner. The argument order here is
     * orientation before appId, the reverse of the video and interstitial init methods; both are
     * int, so swapping them compiles without error.
     */
    public static void CInitBanner(final String adId, final String bannerAdUnitId, final int orientation, final int appId) {
        WdLog.loge("CInitBanner--adId:" + adId + "--gravity:" + orientation);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initBanner(Cocos2dxHelper.getActivity(), adId, bannerAdUnitId, orientation, appId, new WBannerListener() {
                    @Override
                    public void onAdClick(boolean hasClick) {
                        WdLog.loge("CInitBanner--onAdClick--hasClick:" + hasClick);
                        sendCocosCallBack("onAdClick", "");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("CInitBanner--onAdFailed:" + msg);
                        sendCocosCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdReady() {
                        WdLog.loge("CInitBanner--onAdReady");
                        sendCocosCallBack("onAdReady", "");
                    }

                    @Override
                    public void onAdShow() {
                        WdLog.loge("CInitBanner--onAdShow");
                        sendCocosCallBack("onAdShow", "");
                    }

                    @Override
                    public void onAdClose() {
                        WdLog.loge("CInitBanner--onAdClose");
                        sendCocosCallBack("onAdClose", "");
                    }

                    @Override
                    public void onShowMsg(boolean isOk, int code, String msg) {
                        WdLog.loge("CInitBanner--onShowMsg- showSuccess:" + isOk + "- param:" + code + "- msg:" + msg);
                        sendCocosCallBack("onShowMsg", code + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * No listener is passed here; script callbacks for banners in this class are wired up only in
     * CInitBanner and CInitNativeBanner.
     */
    public static void CShowBanner() {
        WdLog.loge("CShowBanner");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showBanner();
            }
        });
    }

    public static void CShowNativeBanner() {
        WdLog.loge("CShowNativeBanner");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showNativeBanner();
            }
        });
    }

    /**
     * appId comes before orientation here, unlike the banner init methods. Ready and close send
     * the appId captured at init time, while click and show send the p the SDK reports, so the
     * payload source differs between events of the same ad.
     */
    public static void CInitFullScreenVideo(final String adId, final String rewardVideoAdUnitId, final int appId, final int orientation) {
        WdLog.loge("CInitFullScreenVideo--adId:" + adId + "--openId:" + rewardVideoAdUnitId + "--param:" + appId);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initFullScreenVideo(Cocos2dxHelper.getActivity(), adId, rewardVideoAdUnitId, appId, orientation, new WRewardListener() {
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("CInitFullScreenVideo--onAdClick- hasClick:" + hasClick + "- p" + p);
                        // Only p is forwarded; the click flag hasClick stays in the log.
                        sendCocosCallBack("onAdClick", p + "");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("CInitFullScreenVideo----onAdFailed:" + msg);
                        sendCocosCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdReady() {
                        WdLog.loge("CInitFullScreenVideo--onAdReady");
                        // Example: initialised with appId 3, ready becomes onAdReady("3") no
                        // matter what value the SDK later reports for show or click.
                        sendCocosCallBack("onAdReady", appId + "");
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("CInitFullScreenVideo--onAdShow:" + p);
                        sendCocosCallBack("onAdShow", p + "");
                    }

                    @Override
                    public void onAdClose() {
                        WdLog.loge("CInitFullScreenVideo--onAdClose");
                        sendCocosCallBack("onAdClose", appId + "");
                    }

                    @Override
                    public void onShowMsg(boolean isOk, int code, String msg) {
                        WdLog.loge("CInitFullScreenVideo--onShowMsg- showSuccess:" + isOk + "- param:" + code + "- msg:" +
                                msg);
                        sendCocosCallBack("onShowMsg", code + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * Shows by appId; its events reach the script through the listener registered in
     * CInitFullScreenVideo.
     */
    public static void CShowFullScreenVideo(final int appId) {
        WdLog.loge("CShowFullScreenVideo");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showFullScreenVideo(appId);
            }
        });
    }

    /**
     * Runs on the caller's thread and returns the WdManager answer directly, without the UI-thread
     * post the show and init methods use.
     */
    public static boolean isFullScreenHide(int appId) {
        return WdManager.$().isFullScreenVideoHide(appId);
    }

    /**
     * Mirrors CInitFullScreenVideo event for event, under the same script function names, so
     * script code that handles both video kinds can only tell them apart when their appId values
     * differ.
     */
    public static void CInitReward(final String adId, final String rewardVideoAdUnitId, final int appId, final int orientation) {
        WdLog.loge("CInitReward--adId:" + adId + "--openId:" + rewardVideoAdUnitId + "--param:" + appId);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initReward(Cocos2dxHelper.getActivity(), adId, rewardVideoAdUnitId, appId, orientation, new WRewardListener() {
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("CInitReward--onAdClick- hasClick:" + hasClick + "- p" + p);
                        sendCocosCallBack("onAdClick", p + "");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("CInitReward----onAdFailed:" + msg);
                        sendCocosCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdReady() {
                        WdLog.loge("CInitReward--onAdReady");
                        // Sends the captured appId, as in the full-screen listener, so for example
                        // appId 5 arrives as the text 5.
                        sendCocosCallBack("onAdReady", appId + "");
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("CInitReward--onAdShow:" + p);
                        sendCocosCallBack("onAdShow", p + "");
                    }

                    @Override
                    public void onAdClose() {
                        WdLog.loge("CInitReward--onAdClose");
                        sendCocosCallBack("onAdClose", appId + "");
                    }

                    @Override
                    public void onShowMsg(boolean isOk, int code, String msg) {
                        WdLog.loge("CInitReward--onShowMsg- showSuccess:" + isOk + "- param:" + code + "- msg:" + msg);
                        sendCocosCallBack("onShowMsg", code + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * Synchronous query on the caller's thread, like isFullScreenHide.
     */
    public static boolean isRewardHide(int appId) {
        return WdManager.$().isRewardHide(appId);
    }

    /**
     * Shows by appId; its events reach the script through the listener registered in CInitReward
     * for that appId.
     */
    public static void CShowReward(final int appId) {
        WdLog.loge("CShowReward");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showReward(appId);

            }
        });
    }

    /**
     * Same event mapping as the video listeners: ready and close report the captured appId, click
     * and show report the SDK's p.
     */
    public static void CInitInterstitialAd(final String adId, final String interactionAdUnitId, final int appId, final int orientation) {
        WdLog.loge("CInitInterstitialAd");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initInterstitialAd(Cocos2dxHelper.getActivity(), adId, interactionAdUnitId, appId, orientation, new WInterstitialAdListener() {
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("CInitInterstitialAd--onAdClick- hasClick:" + hasClick + "- p:" + p);
                        sendCocosCallBack("onAdClick", p + "");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("CInitInterstitialAd--onAdFailed:" + msg);
                        sendCocosCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdReady() {
                        WdLog.loge("CInitInterstitialAd--onAdReady:" + appId);
                        // The script receives appId as text, for example 7 becomes onAdReady("7").
                        sendCocosCallBack("onAdReady", appId + "");
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("CInitInterstitialAd--onAdShow- p:" + p);
                        sendCocosCallBack("onAdShow", p + "");
                    }

                    @Override
                    public void onAdClose() {
                        WdLog.loge("CInitInterstitialAd--onAdClose:" + appId);
                        sendCocosCallBack("onAdClose", appId + "");
                    }

                    @Override
                    public void onShowMsg(boolean isOk, int code, String msg) {
                        WdLog.loge("CInitInterstitialAd--onShowMsg- showSuccess:" + isOk + "- param:" + code + "- msg:" + msg);
                        sendCocosCallBack("onShowMsg", code + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * Synchronous query; no UI-thread post and no log.
     */
    public static boolean isInterstitialAdHide(int appId) {
        return WdManager.$().isInterstitialAdHide(appId);
    }

    /**
     * Its events reach the script through the listener given in CInitInterstitialAd.
     */
    public static void CShowInterstitialAd(final int appId) {
        WdLog.loge("CShowInterstitialAd");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showInterstitialAd(appId);
            }
        });
    }

    /**
     * The second parameter is handed to initNativeInterstitialAd as the ad unit id. The listener
     * maps events exactly as CInitInterstitialAd does, so the script sees the same function names
     * for both interstitial kinds.
     */
    public static void CInitNativeInterstitialAd(final String adId, final String rewardVideoAdUnitId, final int appId, final int orientation) {
        WdLog.loge("CInitNativeInterstitialAd");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initNativeInterstitialAd(Cocos2dxHelper.getActivity(), adId, rewardVideoAdUnitId, appId, orientation, new WInterstitialAdListener() {
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("CInitNativeInterstitialAd--onAdClick- hasClick:" + hasClick + "- p:" + p);
                        sendCocosCallBack("onAdClick", p + "");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("CInitNativeInterstitialAd--onAdFailed:" + msg);
                        sendCocosCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdReady() {
                        WdLog.loge("CInitNativeInterstitialAd--onAdReady:" + appId);
                        // Ready and close carry the captured appId, click and show carry p.
                        sendCocosCallBack("onAdReady", appId + "");
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("CInitNativeInterstitialAd--onAdShow- p:" + p);
                        sendCocosCallBack("onAdShow", p + "");
                    }

                    @Override
                    public void onAdClose() {
                        WdLog.loge("CInitNativeInterstitialAd--onAdClose:" + appId);
                        sendCocosCallBack("onAdClose", appId + "");
                    }

                    @Override
                    public void onShowMsg(boolean isOk, int code, String msg) {
                        WdLog.loge("CInitNativeInterstitialAd--onShowMsg- showSuccess:" + isOk + "- param:" + code + "- msg:" + msg);
                        sendCocosCallBack("onShowMsg", code + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * Synchronous query on the caller's thread.
     */
    public static boolean isNativeInterstitialAdHide(int appId) {
        return WdManager.$().isNativeInterstitialAdHide(appId);
    }

    /**
     * Its events come back through the listener given in CInitNativeInterstitialAd.
     */
    public static void CShowNativeInterstitialAd(final int appId) {
        WdLog.loge("CShowNativeInterstitialAd");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showNativeInterstitialAd(appId);
            }
        });
    }

    /**
     * No listener is involved, so this class sends the script no event for the splash ad.
     */
    public static void CShowSplashAd() {
        WdLog.loge("CShowSplashAd");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showSplash();
            }
        });
    }

    /**
     * Pay results send only the integer param to the script, and the result or error text is only
     * logged. The script functions must be named paySuccess, payFailed and payCancel.
     */
    public static void CInitPay() {
        WdLog.loge("CInitPay");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers the one pay listener in this class; results of CPay reach the script
                // only through it.
                WdManager.$().initPay(new WPayListener() {
                    @Override
                    public void paySuccess(int param, String result) {
                        // The script call is queued for the GL thread before the log line runs, so
                        // the script may see the result before or after the log entry appears.
                        sendCocosCallBack("paySuccess", param + "");
                        WdLog.loge("UInitPay---paySuccess:" + param + ", result:" + result);
                    }

                    @Override
                    public void payFailed(int param, String error) {
                        sendCocosCallBack("payFailed", param + "");
                        WdLog.loge("UInitPay---payFailed---param:" + param + ", error:" + error);
                    }

                    @Override
                    public void payCancel(int param, String result) {
                        sendCocosCallBack("payCancel", param + "");
                        WdLog.loge("UInitPay---payCancel---param:" + param + ", result:" + result);
                    }
                });
            }
        });
    }

    /**
     * Starts a payment on the UI thread and returns nothing; the result arrives later as
     * paySuccess, payFailed or payCancel through the listener from CInitPay.
     */
    public static void CPay(final String adId, final String wxAppId, final int appId, final int amount) {
        WdLog.loge("CPay");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().pay(Cocos2dxHelper.getActivity(), adId, wxAppId, appId, amount);
            }
        });
    }

    /**
     * Hands the quit flow to WdManager with the current activity; nothing is reported back to the
     * script.
     */
    public static void CQuitGame() {
        WdLog.loge("CQuitGame");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().onQuitGame(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * No listener or return value, so the script learns nothing about whether the market opened.
     */
    public static void CJump2Market() {
        WdLog.loge("CJump2Market");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().jump2Market();
            }
        });
    }

    //-----------------------------------------------工具部分--------------------------------------------------------------------------

    public static void CTdEvent(String event, String params) {
        // Runs directly on the caller's thread with no log and no UI-thread post, unlike the ad
        // entry points.
        WdManager.$().tdEvent(event, params);
    }

    /**
     * Synchronous; the channel string goes straight back to the script as the return value.
     */
    public static String CGetChannel() {
        return WdManager.$().getChannel();
    }

    //-----------------------------------------------新插屏部分-----------------------------------------------------------÷--------------------------

    public static void CInitInterstitialAd2(final String adId, final String interactionAdUnitId, final int p, final int orientation) {
        // No listener is passed; events for this path are wired up separately through
        // initInterstitialAd2_Over, which registers a listener keyed by adId.
        WdLog.loge("CInitInterstitialAd2");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initInterstitialAd2(Cocos2dxHelper.getActivity(), adId, interactionAdUnitId, p, orientation);
            }
        });
    }

    /**
     * Synchronous query keyed by both adId and p, on the caller's thread.
     */
    public static boolean isInterstitialAdHide2(String adId, int p) {
        return WdManager.$().isInterstitialAdHide2(adId, p);
    }

    /**
     * Events from this show reach the script through the listener registered by
     * initInterstitialAd2_Over for the same adId.
     */
    public static void CShowInterstitialAd2(final String adId, final int p) {
        WdLog.loge("CShowInterstitialAd2");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showInterstitialAd2(adId, p);
            }
        });
    }

    /**
     * Registers the event listener for the adId used in CInitInterstitialAd2. Here every event
     * except failure and onShowMsg carries the SDK's p rather than a value captured at init, so
     * the script can match events to the p it passed in.
     */
    public static void initInterstitialAd2_Over(final String adId) {
        WdLog.loge("initInterstitialAd2_Over--adId:" + adId);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initInterstitialAd2_Over(adId, new WInterstitial2AdListener() {
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdClick- hasClick:" + hasClick + "- p" + p);
                        sendCocosCallBack("onAdClick", p + "");
                    }

                    @Override
                    public void onAdFailed(int p, String msg) {
                        // The failure callback receives p but forwards only msg, so the script
                        // cannot tell from the payload which p failed.
                        WdLog.loge("initInterstitialAd2_Over-- p:" + p + "-- onAdFailed:" + msg);
                        sendCocosCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdReady(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdReady:p" + p);
                        // Example: a ready event for p 2 becomes onAdReady("2").
                        sendCocosCallBack("onAdReady", p + "");
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdShow:" + p);
                        sendCocosCallBack("onAdShow", p + "");
                    }

                    @Override
                    public void onAdClose(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdClose:p" + p);
                        // Close sends p as text, matching ready, so the script can pair the two by
                        // value.
                        sendCocosCallBack("onAdClose", p + "");
                    }

                    @Override
                    public void onShowMsg(boolean isOk, int code, String msg) {
                        WdLog.loge("initInterstitialAd2_Over--onShowMsg- showSuccess:" + isOk + "- param:" + code + "- msg:" + msg);
                        // As elsewhere, isOk is dropped and the payload is code and msg joined by
                        // an underscore.
                        sendCocosCallBack("onShowMsg", code + "_" + msg);
                    }
                });
            }
        });
    }

    public static void CInitNativeInterstitialAd2(final String adId, final String interactionAdUnitId, final int p, final int orientation) {
        // Like CInitInterstitialAd2: events come through initNativeInterstitialAd2_Over's listener.
        WdLog.loge("CInitNativeInterstitialAd2");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the adId and p given here must match later calls to
                // isNativeInterstitialAdHide2 and CShowNativeInterstitialAd2.
                WdManager.$().initNativeInterstitialAd2(Cocos2dxHelper.getActivity(), adId, interactionAdUnitId, p, orientation);
            }
        });
    }

    /**
     * Synchronous query keyed by adId and p.
     */
    public static boolean isNativeInterstitialAdHide2(String adId, int p) {
        return WdManager.$().isNativeInterstitialAdHide2(adId, p);
    }

    /**
     * Events from this show reach the script through the listener registered by
     * initNativeInterstitialAd2_Over.
     */
    public static void CShowNativeInterstitialAd2(final String adId, final int p) {
        WdLog.loge("CShowNativeInterstitialAd2");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showNativeInterstitialAd2(adId, p);
            }
        });
    }

    /**
     * Same mapping as initInterstitialAd2_Over but registered through
     * initNativeInterstitialAd2_Over; both use the same script function names.
     */
    public static void initNativeInterstitialAd2_Over(final String adId) {
        WdLog.loge("initNativeInterstitialAd2_Over--adId:" + adId);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initNativeInterstitialAd2_Over(adId, new WInterstitial2AdListener() {
                    @Override
                    public void onAdClick(boolean hasClick, int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdClick- hasClick:" + hasClick + "- p" + p);
                        sendCocosCallBack("onAdClick", p + "");
                    }

                    @Override
                    public void onAdFailed(int p, String msg) {
                        WdLog.loge("initNativeInterstitialAd2_Over-- p:" + p + "-- onAdFailed:" + msg);
                        // As in initInterstitialAd2_Over, only msg is sent, so the p that failed
                        // stays in the log.
                        sendCocosCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdReady(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdReady:p" + p);
                        sendCocosCallBack("onAdReady", p + "");
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdShow:" + p);
                        sendCocosCallBack("onAdShow", p + "");
                    }

                    @Override
                    public void onAdClose(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdClose:p" + p);
                        sendCocosCallBack("onAdClose", p + "");
                    }

                    @Override
                    public void onShowMsg(boolean isOk, int code, String msg) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onShowMsg- showSuccess:" + isOk + "- param:" + code + "- msg:" + msg);
                        sendCocosCallBack("onShowMsg", code + "_" + msg);
                    }
                });
            }
        });
    }

    //-----------------------------------------------activity生命周期部分--------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the Cocos2d-x activity is set up before WdManager receives
        // it.
        super.onCreate(savedInstanceState);

        // The receiver is registered before checkAppUpdate runs, and onDestroy unregisters it.
        WdManager.$().registerAppUpdateReceiver(this);

        // The update check runs only when both storage permissions are already granted; otherwise
        // it is skipped for this launch and no permission request is made here.
        if (PermissionsManager.getInstance().hasAllPermissions(this, new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            WdManager.$().checkAppUpdate();
        }

        // WdManager's own onCreate runs last, after the receiver and the optional update check.
        WdManager.$().onCreate(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bit sizes: a 5-6-5 colour
        // buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each forwarding lifecycle method calls super first and then passes the activity to
        // WdManager.
        WdManager.$().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume is forwarded after the activity has resumed.
        WdManager.$().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause is forwarded after super.onPause.
        WdManager.$().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stop is forwarded after super.onStop.
        WdManager.$().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse of onCreate: WdManager's onDestroy and the receiver removal
        // both happen before super.onDestroy, while the activity is still alive.
        WdManager.$().onDestroy(this);
        WdManager.$().unregisterAppUpdateReceiver();
        super.onDestroy();
    }
}
