/*
 * Each newInstance call makes a fresh object, and crashLog logs under the tag "gameSDK" with the
 * full stack trace.
 */
package com.meldelin.plugin_core.proxy;

import android.util.Log;

/**
 * 异常上报：把捕获的异常连同堆栈写入日志
 */
public class UmengProxyImpl {

    public static UmengProxyImpl newInstance() {
        return new UmengProxyImpl();
    }

    public void crashLog(Throwable e) {
        Log.e("gameSDK", "crashLog", e);
    }
}
