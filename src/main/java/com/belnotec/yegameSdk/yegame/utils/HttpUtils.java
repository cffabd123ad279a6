/*
 * A thin wrapper over the shared HttpConnectionUtil instance. The params are sent UTF-8
 * form-encoded, and any failure is logged there and turned into "".
 */
package com.belnotec.yegameSdk.yegame.utils;

import com.meldelin.plugin_core.net.HttpConnectionUtil;

import java.util.Map;

/**
 * HTTP helpers for the merge server.
 */
public class HttpUtils {

    /**
     * Form POST; returns the reply body, or "" on failure.
     */
    public static String httpPost(String url, Map<String, String> params) {
        return HttpConnectionUtil.getHttp().postRequset(url, params);
    }
}
