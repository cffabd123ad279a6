/*
 * Stand-in for the Alipay SDK (outside code): the result of an intercepted H5 payment.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String mResultCode;
    private String mReturnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        mResultCode = resultCode;
        mReturnUrl = returnUrl;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }
}
