/*
 * Stand-in for the Kuaishou Turbo ad attribution SDK (outside code): each call is written to the log.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TurboAgent {

    private static final String TAG = "TurboAgent";

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + TextUtils.join(", ", args));
    }

    public static void init(TurboConfig config) {
        log("init", config);
    }

    public static void onAppActive() {
        log("onAppActive");
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        // The listener is only logged and never called, whereas Turbo calls OnOAIDValid once it
        // has read the device OAID.
        log("registerOAIDListener", context, listener);
    }

    public static void onRegister() {
        log("onRegister");
    }

    public static void onPay(double amount) {
        log("onPay", amount);
    }

    public static void onPageResume(Activity activity) {
        log("onPageResume", activity);
    }

    public static void onPagePause(Activity activity) {
        log("onPagePause", activity);
    }
}
