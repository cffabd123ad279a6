/*
 * Stand-in for the FN framework (outside code): FN event logging and FN order creation. Events are
 * written to android.util.Log; getOrderId makes a new order id on each call.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

public class SsjjFNLogManager {

    private static final String TAG = "SsjjFNLogManager";
    private static SsjjFNLogManager mInstance;
    private int mOrderCount = 0;

    public static synchronized SsjjFNLogManager getInstance() {
        if (mInstance == null) {
            mInstance = new SsjjFNLogManager();
        }
        return mInstance;
    }

    public void logAppOpen(Activity activity) {
        Log.i(TAG, "logAppOpen " + activity);
    }

    public void logBeforeLogin() {
        Log.i(TAG, "logBeforeLogin");
    }

    public void logLoginFinish(String uid) {
        Log.i(TAG, "logLoginFinish " + uid);
    }

    public void logSelectServer(String levelInfo, String uid, String nick, String serverId) {
        Log.i(TAG, "logSelectServer " + levelInfo + ", " + uid + ", " + nick + ", " + serverId);
    }

    public void logCreateRole(String rname, String uid, String serverId) {
        Log.i(TAG, "logCreateRole " + rname + ", " + uid + ", " + serverId);
    }

    public void logRoleLevel(String levelInfo, String uid, String serverId) {
        Log.i(TAG, "logRoleLevel " + levelInfo + ", " + uid + ", " + serverId);
    }

    /**
     * Calls back at once: onCompleted with a Bundle holding "orderId" (time in ms followed by a
     * call counter), or onException when the product has no price.
     */
    public void getOrderId(SsjjFNProduct product, String extJson, SsjjFNOrderListener listener) {
        Log.i(TAG, "getOrderId " + product.productId + ", " + product.price + ", " + extJson);
        if (TextUtils.isEmpty(product.price)) {
            listener.onException(new SsjjFNException("price is empty"));
            return;
        }
        String orderId;
        synchronized (this) {
            mOrderCount++;
            orderId = System.currentTimeMillis() + "" + mOrderCount;
        }
        Bundle values = new Bundle();
        values.putString("orderId", orderId);
        Log.i(TAG, "orderId " + orderId);
        listener.onCompleted(values);
    }
}
