/*
 * Supplies device fields for launch events: model and OS release come straight from Build, while
 * the screen size is computed once by init and cached.
 */
package com.tencent.beacon.core.info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public final class DeviceInfo {
    private static String screen;

    public static synchronized void init(Context context) {
        // Until init has run, getA69 returns null; later calls keep the first size.
        if (screen == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // For example, 320 by 470 pixels gives "320*470".
            screen = metrics.widthPixels + "*" + metrics.heightPixels;
        }
    }

    public static String getA33(Context context) {
        return Build.MODEL;
    }

    public static String getA20(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getA69(Context context) {
        return screen;
    }
}
