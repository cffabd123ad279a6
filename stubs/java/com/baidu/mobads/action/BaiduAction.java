/*
 * Stand-in for the Baidu ad attribution SDK (outside code): each call is written to the log.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {

    private static final String TAG = "BaiduAction";

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static void enableClip(boolean enable) {
        log("enableClip", enable);
    }

    public static void setPrintLog(boolean print) {
        log("setPrintLog", print);
    }

    /**
     * This stub only logs the call and never checks the action id or key, whereas the real SDK
     * starts its conversion tracking with them.
     */
    public static void init(Context context, long actionId, String actionKey) {
        log("init", context, actionId, actionKey);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    public static void setPrivacyStatus(int status) {
        log("setPrivacyStatus", status);
    }

    public static void setOaid(String oaid) {
        log("setOaid", oaid);
    }

    public static void logAction(String type) {
        log("logAction", type);
    }

    public static void logAction(String type, JSONObject params) throws JSONException {
        log("logAction", type, params);
    }
}
