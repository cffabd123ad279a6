/*
 * Stand-in for the Alipay SDK (outside code: billing service): no payment is made, so pay answers
 * "not paid" (6001, user cancelled) and payInterceptorWithUrl intercepts nothing, unless a test has
 * set another answer with setResult / setH5Result.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final String TAG = "PayTask";
    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    private static String sResult = UNPAID;
    private static String sH5ResultCode;
    private static String sH5ReturnUrl;

    public PayTask(Activity activity) {
    }

    /** Tests only: the answer pay gives from now on; null puts back the unpaid answer. */
    public static void setResult(String result) {
        sResult = result == null ? UNPAID : result;
    }

    /** Tests only: payInterceptorWithUrl intercepts and answers with these; a null code intercepts nothing again. */
    public static void setH5Result(String resultCode, String returnUrl) {
        sH5ResultCode = resultCode;
        sH5ReturnUrl = returnUrl;
    }

    public String pay(String orderInfo, boolean showLoading) {
        Log.i(TAG, "pay " + orderInfo + " -> " + sResult);
        return sResult;
    }

    /**
     * The url is not examined: with a code set, every url is intercepted, whereas the Alipay SDK
     * intercepts only urls it recognises as payment pages.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        Log.i(TAG, "payInterceptorWithUrl " + url + " -> " + sH5ResultCode);
        if (sH5ResultCode == null) {
            return false;
        }
        callback.onPayResult(new H5PayResultModel(sH5ResultCode, sH5ReturnUrl));
        return true;
    }
}
