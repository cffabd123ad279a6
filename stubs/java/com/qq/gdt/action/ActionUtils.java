/*
 * Stand-in for the Tencent GDT ad attribution SDK (outside code): its standard events, each written
 * to the log.
 */
package com.qq.gdt.action;

import android.text.TextUtils;
import android.util.Log;

/**
 * Only logs, unlike Tencent's real ActionUtils, which reports these events to its ad platform.
 */
public class ActionUtils {

    private static final String TAG = "ActionUtils";

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static void onRegister(String method, boolean success) {
        log("onRegister", method, success);
    }

    public static void onLogin(String method, boolean success) {
        log("onLogin", method, success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int value, boolean success) {
        log("onPurchase", type, name, id, num, channel, currency, value, success);
    }
}
