/*
 * Stand-in for the Tencent GDT ad attribution SDK (outside code): each call is written to the log.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class GDTAction {

    private static final String TAG = "GDTAction";

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static void init(Context context, String actionId, String actionKey) {
        log("init", context, actionId, actionKey);
    }

    public static void init(Context context, String actionId, String actionKey, String channel) {
        log("init", context, actionId, actionKey, channel);
    }

    /**
     * Nothing is sent, unlike the real GDTAction, which reports the action to Tencent's ad
     * platform.
     */
    public static void logAction(String type) {
        log("logAction", type);
    }
}
