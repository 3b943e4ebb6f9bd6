package com.tendcloud.wd.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppMarketUtils {
    //应用市场
    //华为
    public static boolean toHuaWeiMarket(Context context, String packageName) {
        //华为 com.huawei.appmarket
        return toMarket(context, packageName, "com.huawei.appmarket");
    }

    //小米
    public static boolean toXiaoMiMarket(Context context, String packageName) {
        //小米 com.xiaomi.market
        return toMarket(context, packageName, "com.xiaomi.market");
    }

    //oppo
    public static boolean toOppoMarket(Context context, String packageName) {
        //OPPO com.oppo.market
        return toMarket(context, packageName, "com.oppo.market");
    }

    //vivo
    public static boolean toViVoMarket(Context context, String packageName) {
        //VIVO com.bbk.appstore
        return toMarket(context, packageName, "com.bbk.appstore");
    }

    /**
     * Returns true only when startActivity did not throw; false means no activity handled the
     * intent or the launch failed.
     */
    public static boolean toMarket(Context context, String packageName,
                                    String marketPkg) {
        boolean flag = false;
        WdLog.loge("AppMarketUtils---toMarket:" + marketPkg);
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity context start the market screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the market missing or marketPkg empty, the intent stays unpinned and the system
        // picks any handler for the market scheme.
        if (!TextUtils.isEmpty(marketPkg) && AppUtils.isPackageExist(context,
                marketPkg)) {
            WdLog.loge("AppMarketUtils---指定应用市场：:" + marketPkg);
            intent.setPackage(marketPkg);
        }
        try {
            context.startActivity(intent);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
