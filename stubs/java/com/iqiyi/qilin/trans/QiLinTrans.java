/*
 * Stand-in for the iQiyi QiLin ad attribution SDK (outside code): each call is written to the log.
 */
package com.iqiyi.qilin.trans;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class QiLinTrans {

    private static final String TAG = "QiLinTrans";

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        log("setDebug", level, debug, tag);
    }

    public static void init(Context context, String appId, String channel, String deviceId) {
        log("init", context, appId, channel, deviceId);
    }

    /**
     * This stub only logs the event, whereas the real SDK uploads it to its attribution service.
     */
    public static void uploadTrans(String event) {
        log("uploadTrans", event);
    }

    public static void uploadTrans(String event, JSONObject params) {
        log("uploadTrans", event, params);
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static void onResume() {
        log("onResume");
    }
}
