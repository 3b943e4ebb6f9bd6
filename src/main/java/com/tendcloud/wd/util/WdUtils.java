package com.tendcloud.wd.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;

import com.tendcloud.wd.base.BaseSdk;
import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.toutiao.WdSDKWrapper;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class WdUtils {

    /**
     * The ad switch address, from the manifest's "wd_switch_url" meta-data, set by the SDK's init.
     */
    public static String sSwitchUrl;

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static BaseSdk getBase(Context context) {
        return new WdSDKWrapper();
    }

    /**
     * The meta-data value as text, whatever type aapt stored it as, or null when it is absent.
     */
    public static String getMETA_Data(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            WdLog.loge("getMETA_Data---" + key, e);
            return null;
        }
    }

    /**
     * Codes as express_gravity uses them: 0 centre, 1 top, 2 bottom, centred across. Any other value
     * is already a Gravity.
     */
    public static int getGravity(int code) {
        switch (code) {
            case 0:
                return Gravity.CENTER;
            case 1:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 2:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            default:
                return code;
        }
    }

    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            WdLog.loge("getVersionCode", e);
            return 0;
        }
    }

    /**
     * True with probability rate: 1 always, 0 never.
     */
    public static boolean rate(float rate) {
        return Math.random() < rate;
    }

    /**
     * This device's first non-loopback IPv4 address, or "" when it has none.
     */
    public static String getIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            WdLog.loge("getIp", e);
        }
        return "";
    }

    /**
     * Fills adBean from the backend's switch for openId. Blocking, so it runs off the main thread.
     * Anything but a switch in the answer leaves the bean's defaults.
     */
    public static void newAdBean(AdBean adBean, String openId, int versionCode, String ip) {
        try {
            String result = WdHttpUtils.httpGet(sSwitchUrl + "?open_id=" + URLEncoder.encode(String.valueOf(openId), "UTF-8")
                    + "&version_code=" + versionCode + "&ip=" + URLEncoder.encode(ip, "UTF-8"));
            WdLog.loge("newAdBean---openId:" + openId + "---result:" + result);
            if (result == null) {
                return;
            }
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") != 200 || json.isNull("data")) {
                return;
            }
            JSONObject data = json.getJSONObject("data");
            adBean.setFree(data.getInt("open") != 1);
            adBean.setLimit(data.getInt("limit"));
            adBean.setShowRate((float) data.getDouble("show_rate"));
        } catch (Exception e) {
            WdLog.loge("newAdBean---openId:" + openId, e);
        }
    }
}
