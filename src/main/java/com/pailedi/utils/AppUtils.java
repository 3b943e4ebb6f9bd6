/*
 * Reads the app's own package info to list the permissions its manifest requests.
 */
package com.pailedi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The permissions the app's manifest requests; empty when it requests none.
     */
    public static String[] getPermissionArray(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Null means the manifest requests none; an empty array spares callers a null check.
            return info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // Logged only while LogUtils.isLog is on.
            LogUtils.e("AppUtils", "getPermissionArray", e);
            return new String[0];
        }
    }
}
