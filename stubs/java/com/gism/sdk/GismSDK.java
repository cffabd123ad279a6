/*
 * Stand-in for the UC Gism ad attribution SDK (outside code): each call is written to the log.
 */
package com.gism.sdk;

import android.text.TextUtils;
import android.util.Log;

public class GismSDK {

    private static final String TAG = "GismSDK";

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static void debug() {
        log("debug");
    }

    public static void init(GismConfig config) {
        log("init", config);
    }

    public static void onEvent(GismEvent event) {
        log("onEvent", event);
    }

    public static void onExitApp() {
        log("onExitApp");
    }

    public static void onLaunchApp() {
        log("onLaunchApp");
    }
}
