/*
 * Reads SDK_VERSION from the SDK config JSON, choosing the context in this order: the one saved by
 * init, then MeldelinSdkApi.mContext. A missing context or a missing config yields "" instead of
 * an exception.
 */
package com.meldelin.plugin_core.common;

import android.app.Activity;
import android.content.Context;

import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.ConfigUtils;

import org.json.JSONObject;

/**
 * 设备与 SDK 版本信息
 */
public class DeviceInfo {
    private static DeviceInfo sInstance;
    private Context mContext;

    private DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        // Stores the application context, so holding it does not keep the Activity alive.
        mContext = activity.getApplicationContext();
    }

    /**
     * SDK 配置中的 SDK_VERSION；init 之前用 MeldelinSdkApi.init 得到的 context，都没有时为 ""
     */
    public String getSdkVer() {
        Context context = mContext != null ? mContext : MeldelinSdkApi.mContext;
        if (context == null) {
            return "";
        }
        return getSdkVer(context);
    }

    public String getSdkVer(Context context) {
        JSONObject json = ConfigUtils.getConfigJson(context);
        if (json == null) {
            return "";
        }
        // optString returns "" when the config lacks SDK_VERSION.
        return json.optString("SDK_VERSION");
    }
}
