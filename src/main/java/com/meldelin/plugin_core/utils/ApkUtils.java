/*
 * Looks up the running app's own package info and returns its versionCode, and a failed lookup is
 * printed and gives 0.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;

public class ApkUtils {

    /**
     * 游戏 apk 的 versionCode，出错时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
