/*
 * Stand-in for the ByteDance (Ocean Engine) AppLog SDK (outside code): each call is written to the
 * log; the install, device and session ids are made once and kept.
 */
package com.bytedance.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class AppLog {

    private static final String TAG = "AppLog";
    private static final String IID = UUID.randomUUID().toString().replace("-", "");
    private static final String DID = UUID.randomUUID().toString().replace("-", "");
    private static final String SSID = UUID.randomUUID().toString().replace("-", "");

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static void setUserUniqueID(String id) {
        log("setUserUniqueID", id);
    }

    public static void init(Context context, InitConfig config) {
        log("init", context, config);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        // The observer is only logged and never called, whereas AppLog calls onOaidLoaded once it
        // has read the device OAID.
        log("setOaidObserver", observer);
    }

    public static String getIid() {
        log("getIid", IID);
        return IID;
    }

    public static String getDid() {
        log("getDid", DID);
        return DID;
    }

    public static String getSsid() {
        log("getSsid", SSID);
        return SSID;
    }

    public static void onResume(Context context) {
        log("onResume", context);
    }

    public static void onPause(Context context) {
        log("onPause", context);
    }
}
