/*
 * Debug and info logging under the fixed tag "gameSDK", the same tag other SDK classes use.
 */
package com.meldelin.plugin_core.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "gameSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
