/*
 * Reads and writes one string through PreferenceUtil. Before anything is saved getUdid returns "",
 * and saving again overwrites the old value.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;

/**
 * 生成的 UDID 保存在 PreferenceUtil 的 zw_udid 下
 */
public class UdidCacheUtils {
    private static final String KEY_UDID = "zw_udid";

    public static String getUdid(Context context) {
        return PreferenceUtil.getString(context, KEY_UDID);
    }

    public static void saveUdid(Context context, String udid) {
        PreferenceUtil.putString(context, KEY_UDID, udid);
    }
}
