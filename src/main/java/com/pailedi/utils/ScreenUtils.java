/*
 * Reads the current display metrics and returns width then height in pixels.
 */
package com.pailedi.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /**
     * The screen's {width, height} in px.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 is width, index 1 height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
