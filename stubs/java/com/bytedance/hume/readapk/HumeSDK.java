/*
 * Stand-in for the ByteDance Hume channel reader (outside code): this apk carries no Hume channel.
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class HumeSDK {

    private static final String TAG = "HumeSDK";

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static String getChannel(Context context) {
        log("getChannel", context);
        return "";
    }

    public static String getVersion() {
        log("getVersion");
        // Fixed here; the Hume SDK reports its own library version.
        return "1.0.0";
    }
}
