/*
 * Keeps the bytedance ad SDK to a single initialization: initSdk and initSdkOnce build a
 * TTAdConfig and call TTAdSdk.init only while a static flag is unset, and getAdManager refuses to
 * hand out the manager before that flag is set.
 */
package com.tendcloud.wd.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TouTiaoAdHelper {

    /**
     * Set only after TTAdSdk.init returns and never cleared, so later init calls with another
     * appId are ignored.
     */
    public static boolean sdkInitialized;

    /**
     * 获取SDK单例
     */
    public static TTAdManager getAdManager() {
        // Fails fast instead of returning a manager from an uninitialized SDK.
        if (!sdkInitialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化穿山甲，一次就行
     * @param context
     * @param appId 穿山甲给的AppId
     * @param appName 应用名称
     * @param debug 是否开启debug模式，在刚接入时期可以打开，显示更多的日志信息。
     */
    public static void initSdkOnce(Context context, String appId, String appName, boolean debug) {
        if (!sdkInitialized) {
            TTAdSdk.init(context, buildConfig(context, appId, appName, debug));
            sdkInitialized = true;
        }
    }

    /**
     * 完成SDK初始化
     */
    public static void initSdk(Context context, String appId, String appName, boolean debug) {
        initSdkOnce(context, appId, appName, debug);
    }

    public static TTAdConfig buildConfig(Context context, String appId, String appName, boolean debug) {
        // Multi-process support is turned off, and video plays without TextureView.
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(0)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(debug) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }
}
