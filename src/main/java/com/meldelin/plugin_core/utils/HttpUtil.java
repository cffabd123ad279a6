/*
 * Runs a GET on a new thread for each call and reports through the callback from that thread, so
 * callers must switch threads before touching the UI.
 */
package com.meldelin.plugin_core.utils;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.net.HttpConnectionUtil;

public class HttpUtil {

    /**
     * 在工作线程中 GET，响应体交给 onSuccess，异常交给 onFailure
     */
    public static void getAsyn(final String url, final UnionCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = HttpConnectionUtil.httpGet(url, null);
                } catch (Exception e) {
                    // e.getMessage may be null, so onFailure can receive a null message.
                    callBack.onFailure(e.getMessage());
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess is not turned into
                // onFailure.
                callBack.onSuccess(body);
            }
        }).start();
    }
}
