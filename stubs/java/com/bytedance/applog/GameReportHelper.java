/*
 * Stand-in for the ByteDance (Ocean Engine) game event reporter (outside code): each call is
 * written to the log.
 */
package com.bytedance.applog;

import android.text.TextUtils;
import android.util.Log;

public class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static void onEventRegister(String method, boolean success) {
        log("onEventRegister", method, success);
    }

    public static void onEventLogin(String method, boolean success) {
        log("onEventLogin", method, success);
    }

    /**
     * This stub only logs the purchase, whereas the real helper reports it as a purchase event to
     * Ocean Engine.
     */
    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        log("onEventPurchase", type, name, id, num, channel, currency, success, amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        log("onEventCreateGameRole", roleId);
    }
}
