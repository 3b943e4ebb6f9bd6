/*
 * Routes the game's SDK calls through one process-wide WdManager. During init it gets a BaseSdk
 * from WdUtils, and it forwards lifecycle, ad, payment, channel and market calls to that object.
 * init must run first, in the main process. Until it sets mBase, most forwarding methods only log,
 * and the ones that return a value give false or null. App-update calls use a separate AppUpdate
 * object instead, and tdEvent parses its own key:value text and sends it straight to TalkingData
 * without touching mBase.
 */
package com.tendcloud.wd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;
import com.tendcloud.wd.base.BaseSdk;
import com.tendcloud.wd.base.WdApi;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.AppUpdate;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

import java.util.HashMap;
import java.util.Map;

public class WdManager implements BaseSdk, WdApi {
    /**
     * A zero-length array used only as the monitor for creating the singleton, so no other code
     * can lock on it by accident.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Created lazily by $(); after that, every caller shares this one instance and with it the
     * same mBase and mAppUpdate.
     */
    private static WdManager mInstance;
    /**
     * Stays null until registerAppUpdateReceiver first runs; checkAppUpdate and
     * unregisterAppUpdateReceiver only log while it is null.
     */
    private AppUpdate mAppUpdate;
    /**
     * The delegate that nearly every public method forwards to; it is assigned only in init, and
     * only when init runs in the main process.
     */
    private BaseSdk mBase;
    private Map<String, Object> mTdMap;

    /**
     * Checks for null twice: the first check skips the lock once the instance exists, and the
     * second, inside the lock, stops two threads that both saw null from each building a
     * WdManager.
     */
    public static WdManager $() {
        if (null == mInstance) {
            synchronized (LOCK) {
                if (null == mInstance) {
                    mInstance = new WdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so that $() is the only way to get an instance.
     */
    private WdManager() {
        WdLog.loge("WdManager 初始化");
    }

    @Override
    public void init(Application application, boolean isDebug) {
        // Only initialize in the main process
        String processName = WdUtils.getProcessName(application, android.os.Process.myPid());
        // A process whose name differs from the package name skips init, so mBase stays null there
        // and every later call in that process takes the logging branch.
        if (application.getPackageName().equals(processName)) {
            WdLog.loge("WdManager--init");
            // mBase is assigned before its own init runs, so a BaseSdk that calls back into
            // WdManager during init already finds the delegate set.
            mBase = WdUtils.getBase(application);
            mBase.init(application, isDebug);
        }
    }

    /**
     * Needs init to have set mBase first. Otherwise the splash listener is never handed on and
     * nothing calls it.
     */
    @Override
    public void initAdSDK(Activity activity, boolean isDebug, WDListener splashListener) {
        WdLog.loge("WdManager--initAdSDK");
        if (mBase != null) {
            mBase.initAdSDK(activity, isDebug, splashListener);
        } else {
            WdLog.loge("initAdSDK()--mBase can not be null");
        }
    }

    /**
     * The lifecycle methods below are meant to be called from the matching Activity callbacks;
     * each forwards the same Activity to mBase unchanged.
     */
    @Override
    public void onCreate(Activity activity) {
        WdLog.loge("onCreate--");
        if (mBase != null) {
            mBase.onCreate(activity);
        } else {
            WdLog.loge("onCreate()--mBase can not be null");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        WdLog.loge("onDestroy--");
        if (mBase != null) {
            mBase.onDestroy(activity);
        } else {
            WdLog.loge("onDestroy()--mBase can not be null");
        }
    }

    @Override
    public void onStart(Activity activity) {
        WdLog.loge("onStart--");
        if (mBase != null) {
            mBase.onStart(activity);
        } else {
            WdLog.loge("onStart()--mBase can not be null");
        }
    }

    @Override
    public void onStop(Activity activity) {
        WdLog.loge("onStop--");
        if (mBase != null) {
            mBase.onStop(activity);
        } else {
            WdLog.loge("onStop()--mBase can not be null");
        }
    }

    @Override
    public void onResume(Activity activity) {
        WdLog.loge("onResume--");
        if (mBase != null) {
            mBase.onResume(activity);
        } else {
            WdLog.loge("onResume()--mBase can not be null");
        }
    }

    @Override
    public void onPause(Activity activity) {
        WdLog.loge("onPause--");
        if (mBase != null) {
            mBase.onPause(activity);
        } else {
            WdLog.loge("onPause()--mBase can not be null");
        }
    }

    @Override
    public String[] getPermissionsArrays() {
        // Precondition: init must already have set mBase. Unlike the neighbouring methods there is
        // no null branch, so a call with mBase null throws NullPointerException instead of
        // logging.
        return mBase.getPermissionsArrays();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mBase != null) {
            mBase.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            WdLog.loge("onRequestPermissionsResult()--mBase can not be null");
        }
    }

    @Override
    public void onQuitGame(Activity activity) {
        if (mBase != null) {
            mBase.onQuitGame(activity);
        } else {
            WdLog.loge("onQuitGame()--mBase can not be null");
        }
    }

    /**
     * Before init this returns false, so the caller should treat the back press as not handled and
     * handle it itself.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        if (mBase != null) {
            return mBase.onBackPressed(activity);
        }
        WdLog.loge("onBackPressed--mBase can not be null");
        return false;
    }

    /**
     * Both status checks report false while mBase is null, the same answer a delegate that has not
     * finished initialising would give.
     */
    @Override
    public boolean hasInitAdSDK() {
        if (mBase != null) {
            return mBase.hasInitAdSDK();
        }
        WdLog.loge("hasInitAdSDK()--mBase can not be null");
        return false;
    }

    @Override
    public boolean hasInit() {
        if (mBase != null) {
            return mBase.hasInit();
        }
        WdLog.loge("hasInit()--mBase can not be null");
        return false;
    }

    /**
     * Sends a TalkingData event. eventDesc holds "key:value" pairs separated by '_'.
     */
    public void tdEvent(String eventId, String eventDesc) {
        WdLog.loge("tdEvent---eventId:" + eventId + "---eventDesc:" + eventDesc);
        // A fresh map per call, so no pairs carry over from an earlier event.
        Map<String, Object> tdMap = new HashMap<>();
        // eventDesc must be non-null: contains throws NullPointerException on null. Text without
        // any ':' sends no event at all and is only logged.
        if (eventDesc.contains(":")) {
            String[] singleKeyValue;
            // Example: "level:3_result:win" splits on '_' into "level:3" and "result:win", giving
            // {level=3, result=win}. Keys and values are sent as strings.
            if (eventDesc.contains("_")) {
                WdLog.loge("tdEvent---多个键值对");
                String[] multKeyValue = eventDesc.split("_");
                if (multKeyValue != null && multKeyValue.length > 0) {
                    for (String pair : multKeyValue) {
                        // A pair must split into exactly two parts. "a:1:2" gives three and "a:"
                        // gives one, because split drops trailing empty strings, so both are
                        // logged and skipped while the other pairs are kept.
                        singleKeyValue = pair.split(":");
                        if (singleKeyValue.length == 2) {
                            // If a key repeats, HashMap.put keeps the last value: "k:1_k:2" sends
                            // {k=2}.
                            tdMap.put(singleKeyValue[0], singleKeyValue[1]);
                        } else {
                            WdLog.loge("tdEvent---多个键值对---格式不合法，eventDesc:" + eventDesc);
                        }
                    }
                }
            } else {
                WdLog.loge("tdEvent---单个键值对");
                // With no '_', the whole text must be one pair: "level:3" gives {level=3}.
                singleKeyValue = eventDesc.split(":");
                if (singleKeyValue.length == 2) {
                    tdMap.put(singleKeyValue[0], singleKeyValue[1]);
                } else {
                    WdLog.loge("tdEvent---单个键值对---格式不合法，eventDesc:" + eventDesc);
                }
            }
            // The event is sent even when every pair was rejected. For example "a:b:c" reaches
            // here with an empty map, so TalkingData still records eventId with no parameters.
            TalkingDataGA.onEvent(eventId, tdMap);
            return;
        }
        WdLog.loge("TdEventAdd--事件格式不合法：键值分隔符':' 不存在");
    }

    /**
     * Needs registerAppUpdateReceiver to have run first, because only that method creates
     * mAppUpdate.
     */
    @Override
    public void checkAppUpdate() {
        WdLog.loge("WdManager--checkAppUpdate");
        if (mAppUpdate != null) {
            mAppUpdate.checkUpdate();
        } else {
            WdLog.loge("checkUpdate()--mAppUpdate can not be null");
        }
    }

    @Override
    public void registerAppUpdateReceiver(Context context) {
        WdLog.loge("WdManager--registerAppUpdateReceiver");
        // Created once from the first Context passed in and reused afterwards, so later calls with
        // another Context still use the first one.
        if (mAppUpdate == null) {
            mAppUpdate = new AppUpdate(context);
        }
        mAppUpdate.registerReceiver();
    }

    /**
     * Does not clear mAppUpdate, so a later registerAppUpdateReceiver registers the same object
     * again.
     */
    @Override
    public void unregisterAppUpdateReceiver() {
        WdLog.loge("WdManager--unregisterAppUpdateReceiver");
        if (mAppUpdate != null) {
            mAppUpdate.unregisterReceiver();
        } else {
            WdLog.loge("unregisterReceiver()--mAppUpdate can not be null");
        }
    }

    /**
     * The pay listener is handed to mBase here; pay further down needs the same mBase, so payment
     * works only after init in the main process.
     */
    @Override
    public void initPay(WPayListener payListener) {
        if (mBase != null) {
            mBase.initPay(payListener);
        } else {
            WdLog.loge("initPay()--mBase can not be null");
        }
    }

    /**
     * The two id strings and two numbers are passed through unchanged. Their meaning belongs to
     * the BaseSdk implementation.
     */
    @Override
    public void initInterstitialAd(Activity activity, String adId, String openId, int param, int mode, WInterstitialAdListener listener) {
        WdLog.loge("WdManager--initInterstitialAd");
        if (mBase != null) {
            mBase.initInterstitialAd(activity, adId, openId, param, mode, listener);
        } else {
            WdLog.loge("initInterstitialAd()--mBase can not be null");
        }
    }

    /**
     * Takes no listener; the listener for this ad is supplied through initInterstitialAd2_Over
     * with the same adId.
     */
    @Override
    public void initInterstitialAd2(Activity activity, String adId, String openId, int param, int mode) {
        WdLog.loge("WdManager--initInterstitialAd");
        if (mBase != null) {
            mBase.initInterstitialAd2(activity, adId, openId, param, mode);
        } else {
            WdLog.loge("initInterstitialAd()--mBase can not be null");
        }
    }

    /**
     * The "_Over" calls take the adId and the listener, and go with the matching
     * initInterstitialAd2 or initNativeInterstitialAd2 call.
     */
    @Override
    public void initInterstitialAd2_Over(String adId, WInterstitial2AdListener listener) {
        WdLog.loge("WdManager--initInterstitialAd2_Over");
        if (mBase != null) {
            mBase.initInterstitialAd2_Over(adId, listener);
        } else {
            WdLog.loge("initInterstitialAd2_Over()--mBase can not be null");
        }
    }

    /**
     * Same pass-through as initInterstitialAd, routed to the native interstitial methods of mBase.
     */
    @Override
    public void initNativeInterstitialAd(Activity activity, String adId, String openId, int param, int mode, WInterstitialAdListener listener) {
        WdLog.loge("WdManager--initNativeInterstitialAd");
        if (mBase != null) {
            mBase.initNativeInterstitialAd(activity, adId, openId, param, mode, listener);
        } else {
            WdLog.loge("initNativeInterstitialAd()--mBase can not be null");
        }
    }

    @Override
    public void initNativeInterstitialAd2(Activity activity, String adId, String openId, int param, int mode) {
        WdLog.loge("WdManager--initNativeInterstitialAd2");
        if (mBase != null) {
            mBase.initNativeInterstitialAd2(activity, adId, openId, param, mode);
        } else {
            WdLog.loge("initNativeInterstitialAd2()--mBase can not be null");
        }
    }

    @Override
    public void initNativeInterstitialAd2_Over(String adId, WInterstitial2AdListener listener) {
        WdLog.loge("WdManager--initNativeInterstitialAd2_Over");
        if (mBase != null) {
            mBase.initNativeInterstitialAd2_Over(adId, listener);
        } else {
            WdLog.loge("initNativeInterstitialAd2_Over()--mBase can not be null");
        }
    }

    /**
     * position and param are forwarded unchanged; their meaning belongs to the BaseSdk
     * implementation.
     */
    @Override
    public void initBanner(Activity activity, String adId, String openId, int position, int param, WBannerListener listener) {
        WdLog.loge("WdManager--initBanner");
        if (mBase != null) {
            mBase.initBanner(activity, adId, openId, position, param, listener);
        } else {
            WdLog.loge("initBanner()--mBase can not be null");
        }
    }

    @Override
    public void initNativeBanner(Activity activity, String adId, String openId, int position, int param, WBannerListener listener) {
        WdLog.loge("WdManager--initNativeBanner");
        if (mBase != null) {
            mBase.initNativeBanner(activity, adId, openId, position, param, listener);
        } else {
            WdLog.loge("initNativeBanner()--mBase can not be null");
        }
    }

    @Override
    public void initFullScreenVideo(Activity activity, String adId, String openId, int param, int mode, WRewardListener listener) {
        WdLog.loge("WdManager--initFullScreenVideo");
        if (mBase != null) {
            mBase.initFullScreenVideo(activity, adId, openId, param, mode, listener);
        } else {
            WdLog.loge("initFullScreenVideo()--mBase can not be null");
        }
    }

    @Override
    public void initReward(Activity activity, String adId, String openId, int param, int mode, WRewardListener listener) {
        WdLog.loge("WdManager--initReward");
        if (mBase != null) {
            mBase.initReward(activity, adId, openId, param, mode, listener);
        } else {
            WdLog.loge("initReward()--mBase can not be null");
        }
    }

    /**
     * The "Hide" queries return false while mBase is null, so callers cannot tell "not
     * initialised" apart from a false answer from the delegate.
     */
    @Override
    public boolean isInterstitialAdHide(int param) {
        if (mBase != null) {
            return mBase.isInterstitialAdHide(param);
        }
        WdLog.loge("isInterstitialAdHide()--mBase can not be null");
        return false;
    }

    @Override
    public boolean isInterstitialAdHide2(String adId, int param) {
        if (mBase != null) {
            return mBase.isInterstitialAdHide2(adId, param);
        }
        WdLog.loge("isInterstitialAdHide2()--mBase can not be null");
        return false;
    }

    @Override
    public boolean isNativeInterstitialAdHide(int param) {
        if (mBase != null) {
            return mBase.isNativeInterstitialAdHide(param);
        }
        WdLog.loge("isNativeInterstitialAdHide()--mBase can not be null");
        return false;
    }

    @Override
    public boolean isNativeInterstitialAdHide2(String adId, int param) {
        if (mBase != null) {
            return mBase.isNativeInterstitialAdHide2(adId, param);
        }
        WdLog.loge("isNativeInterstitialAdHide2()--mBase can not be null");
        return false;
    }

    /**
     * Logs param before the null check, so each query leaves a trace even before init.
     */
    @Override
    public boolean isFullScreenVideoHide(int param) {
        WdLog.loge("isFullScreenVideoHide--param" + param);
        if (mBase != null) {
            return mBase.isFullScreenVideoHide(param);
        }
        WdLog.loge("isFullScreenVideoHide()--mBase can not be null");
        return false;
    }

    @Override
    public boolean isRewardHide(int param) {
        if (mBase != null) {
            return mBase.isRewardHide(param);
        }
        WdLog.loge("isRewardHide()--mBase can not be null");
        return false;
    }

    /**
     * The show calls below pass their params through unchanged. Before init they only log, so no
     * ad shows and no listener fires.
     */
    @Override
    public void showInterstitialAd(int param) {
        WdLog.loge("WdManager--showInterstitialAd");
        if (mBase != null) {
            mBase.showInterstitialAd(param);
        } else {
            WdLog.loge("showInterstitialAd()--mBase can not be null");
        }
    }

    @Override
    public void showInterstitialAd2(String adId, int param) {
        WdLog.loge("WdManager--showInterstitialAd2");
        if (mBase != null) {
            mBase.showInterstitialAd2(adId, param);
        } else {
            WdLog.loge("showInterstitialAd2()--mBase can not be null");
        }
    }

    @Override
    public void showNativeInterstitialAd(int param) {
        WdLog.loge("WdManager--showNativeInterstitialAd");
        if (mBase != null) {
            mBase.showNativeInterstitialAd(param);
        } else {
            WdLog.loge("showNativeInterstitialAd()--mBase can not be null");
        }
    }

    @Override
    public void showNativeInterstitialAd2(String adId, int param) {
        WdLog.loge("WdManager--showNativeInterstitialAd2");
        if (mBase != null) {
            mBase.showNativeInterstitialAd2(adId, param);
        } else {
            WdLog.loge("showNativeInterstitialAd2()--mBase can not be null");
        }
    }

    /**
     * The destroy methods below pass the Activity to mBase so it can release that kind of ad;
     * before init they only log.
     */
    @Override
    public void onNativeInterstitialAdDestroy(Activity activity) {
        WdLog.loge("onNativeInterstitialAdDestroy--");
        if (mBase != null) {
            mBase.onNativeInterstitialAdDestroy(activity);
        } else {
            WdLog.loge("onNativeInterstitialAdDestroy()--mBase can not be null");
        }
    }

    @Override
    public void onNativeInterstitialAd2Destroy(Activity activity) {
        WdLog.loge("onNativeInterstitialAd2Destroy--");
        if (mBase != null) {
            mBase.onNativeInterstitialAd2Destroy(activity);
        } else {
            WdLog.loge("onNativeInterstitialAd2Destroy()--mBase can not be null");
        }
    }

    @Override
    public void onInterstitialAdDestroy(Activity activity) {
        WdLog.loge("onInterstitialAdDestroy--");
        if (mBase != null) {
            mBase.onInterstitialAdDestroy(activity);
        } else {
            WdLog.loge("onInterstitialAdDestroy()--mBase can not be null");
        }
    }

    @Override
    public void onInterstitialAd2Destroy(Activity activity) {
        WdLog.loge("onInterstitialAd2Destroy--");
        if (mBase != null) {
            mBase.onInterstitialAd2Destroy(activity);
        } else {
            WdLog.loge("onInterstitialAd2Destroy()--mBase can not be null");
        }
    }

    @Override
    public void onRewardDestroy(Activity activity) {
        WdLog.loge("onRewardDestroy--");
        if (mBase != null) {
            mBase.onRewardDestroy(activity);
        } else {
            WdLog.loge("onRewardDestroy()--mBase can not be null");
        }
    }

    @Override
    public void onFullScreenVideoDestroy(Activity activity) {
        WdLog.loge("onFullScreenVideoDestroy--");
        if (mBase != null) {
            mBase.onFullScreenVideoDestroy(activity);
        } else {
            WdLog.loge("onFullScreenVideoDestroy()--mBase can not be null");
        }
    }

    /**
     * showBanner and closeBanner take no arguments and act on whatever banner was set up earlier
     * through initBanner on mBase.
     */
    @Override
    public void showBanner() {
        WdLog.loge("showBanner");
        if (mBase != null) {
            mBase.showBanner();
        } else {
            WdLog.loge("showBanner()--mBase can not be null");
        }
    }

    /**
     * Takes no listener; the splash listener is the one given to initAdSDK.
     */
    @Override
    public void showSplash() {
        WdLog.loge("showSplash--");
        if (mBase != null) {
            mBase.showSplash();
        } else {
            WdLog.loge("showSplash()--mBase can not be null");
        }
    }

    @Override
    public void closeBanner() {
        WdLog.loge("closeBanner");
        if (mBase != null) {
            mBase.closeBanner();
        } else {
            WdLog.loge("closeBanner()--mBase can not be null");
        }
    }

    @Override
    public void onBannerDestroy(Activity activity) {
        WdLog.loge("onBannerDestroy--");
        if (mBase != null) {
            mBase.onBannerDestroy(activity);
        } else {
            WdLog.loge("onBannerDestroy()--mBase can not be null");
        }
    }

    @Override
    public void showNativeBanner() {
        WdLog.loge("showNativeBanner");
        if (mBase != null) {
            mBase.showNativeBanner();
        } else {
            WdLog.loge("showNativeBanner()--mBase can not be null");
        }
    }

    @Override
    public void closeNativeBanner() {
        WdLog.loge("closeNativeBanner");
        if (mBase != null) {
            mBase.closeNativeBanner();
        } else {
            WdLog.loge("closeNativeBanner()--mBase can not be null");
        }
    }

    /**
     * Logs param before delegating, so the log shows which value was asked for even when mBase is
     * null.
     */
    @Override
    public void showFullScreenVideo(int param) {
        WdLog.loge("showFullScreenVideo--param" + param);
        if (mBase != null) {
            mBase.showFullScreenVideo(param);
        } else {
            WdLog.loge("showFullScreenVideo()--mBase can not be null");
        }
    }

    @Override
    public void showReward(int param) {
        WdLog.loge("showReward--param" + param);
        if (mBase != null) {
            mBase.showReward(param);
        } else {
            WdLog.loge("showReward()--mBase can not be null");
        }
    }

    @Override
    public void jump2Market() {
        WdLog.loge("jump2Market--");
        if (mBase != null) {
            mBase.jump2Market();
        } else {
            WdLog.loge("jump2Market()--mBase can not be null");
        }
    }

    /**
     * All five arguments are forwarded unchanged. The result is reported only through the listener
     * given to initPay, and not at all while mBase is null.
     */
    @Override
    public void pay(Activity activity, String priceId, String msgWhat, int sourceId, int msgShow) {
        if (mBase != null) {
            mBase.pay(activity, priceId, msgWhat, sourceId, msgShow);
        } else {
            WdLog.loge("pay()--mBase can not be null");
        }
    }

    /**
     * Returns null before init, so callers must handle a null channel.
     */
    @Override
    public String getChannel() {
        String channel = null;
        if (mBase != null) {
            channel = mBase.getChannel();
        } else {
            WdLog.loge("getChannel()--mBase can not be null");
        }
        return channel;
    }

    /**
     * Calls the Bugly CrashReport test hook, which throws a Java exception on purpose so that
     * crash reporting can be checked; never call it in normal play.
     */
    public void testBugly() {
        CrashReport.testJavaCrash();
    }
}
