/*
 * Stand-in for the FN framework (outside code): its log helper.
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
