/*
 * Holds a public static array of three Android permissions to check and request.
 */
package com.tendcloud.wd.grant;

import android.Manifest;

public class PermissionHelper {

    //需要判断申请的权限
    public static String main[] = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
