package com.pailedi.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package.
 */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
