/*
 * Reads the appid from static state in MeldelinSdkApi, so the value is whatever that field holds
 * at the time of the call.
 */
package com.meldelin.plugin_core.common;

import android.content.Context;

import com.meldelin.plugin_core.MeldelinSdkApi;

public class SdkUtils {

    /**
     * 初始化 SDK 时传入的 appid
     */
    public static String getAppId(Context context) {
        return MeldelinSdkApi.mAppid;
    }
}
