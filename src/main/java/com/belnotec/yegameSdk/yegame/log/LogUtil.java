/*
 * Static wrappers over android.util.Log that put every message under one fixed tag at debug, info
 * or error level.
 */
package com.belnotec.yegameSdk.yegame.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logs under the tag "MergeSDK".
 */
public class LogUtil {

    private static final String TAG = "MergeSDK";
    /**
     * Whether the app is debuggable; recorded by setDebugMode, every level logs either way.
     */
    private static boolean debugMode = false;

    public static void setDebugMode(Context context) {
        // Bitwise test of the flags word: the result is nonzero only when FLAG_DEBUGGABLE is set.
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
