/*
 * Static helpers for device and package queries: checking whether an intent or package resolves to
 * activities, reading telephony and settings identifiers behind a READ_PHONE_STATE check, and
 * hashing them into an MD5 hex string. No method keeps state between calls.
 */
package com.tendcloud.wd.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppUtils {
    /**
     * True when at least one activity can handle the intent; an empty list gives false.
     */
    @SuppressLint("WrongConstant")
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

    /**
     * Returns the literal "permission denied" without the permission; otherwise the device id
     * (getDeviceId below API 26, getImei from 26), falling back to ANDROID_ID only when that value
     * is null. With no TelephonyManager the result stays the empty string and the fallback is
     * skipped.
     */
    public static String getIMEI(Context mContext) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            imei = "permission denied";
        } else {
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // 小于26
                    WdLog.loge("getIMEI---1");
                    imei = telephonyManager.getDeviceId();
                } else {
                    WdLog.loge("getIMEI---2");
                    // 大于等于26
                    imei = telephonyManager.getImei();
                }
            }
            if (imei == null) {
                WdLog.loge("getIMEI---3");
                imei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return imei;
    }

    public static String getIMEIWrong(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? telephonyManager.getDeviceId() : "";
    }

    public static String getAndroidId(Context mContext) {
        return Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSN() {
        return Build.SERIAL;
    }

    public static String getIMSI(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? telephonyManager.getSubscriberId() : "";
    }


    /**
     * Concatenates serial, ANDROID_ID, IMEI and IMSI and hashes the result; without
     * READ_PHONE_STATE the last two are empty, so the id then depends on serial and ANDROID_ID
     * alone, and a null part is concatenated as the text "null".
     */
    public static String getUniqueId(Context mContext) {
        // SN
        String serial = Build.SERIAL;
        // ANDROID_ID
        String andoridId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // IMEI
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? telephonyManager.getDeviceId() : "";

        String imsi = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? telephonyManager.getSubscriberId() : "";
        return getMD5Encode(serial + andoridId + imei + imsi);
    }

    /**
     * Lower-case hex of the MD5 digest, always 32 characters because each of the 16 bytes is
     * padded to two digits; the input bytes use the platform default charset.
     */
    public static String getMD5Encode(String info) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        md5.update(info.getBytes());
        byte[] infoDigest = md5.digest();
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : infoDigest) {
            // Masking turns a signed byte into 0 to 255, e.g. byte -1 becomes 255 ("ff") and byte
            // 10 stays 10, padded to "0a".
            int tempInt = b & 0xff;
            if (tempInt < 16) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(tempInt));
        }
        return stringBuilder.toString();
    }

    /**
     * 通过包名判断应用是否已安装
     *
     * @param pckName 包名 (com.tencent.mm)
     * @return 已安装返回true，否则返回false
     */
    public static boolean isPackageExist(Context mContext, String pckName) {
        // An intent carrying only the package name is queried; the package counts as present when
        // at least one activity matches.
        Intent intent = new Intent().setPackage(pckName);
        List<ResolveInfo> resolveinfoList = mContext
                .getPackageManager().queryIntentActivities(intent, 0);

        return (resolveinfoList != null && resolveinfoList.size() >= 1);
    }
}
