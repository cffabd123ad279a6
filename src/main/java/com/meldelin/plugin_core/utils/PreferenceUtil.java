/*
 * Typed get and put wrappers over one private SharedPreferences file, zw_sdk_prefs, where missing
 * keys read as false, "" or 0. Writes use apply, which updates memory at once and writes to disk
 * in the background, so a get right after a put sees the new value.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（一个 SharedPreferences 文件）
 */
public class PreferenceUtil {
    private static final String PREFS_NAME = "zw_sdk_prefs";

    /**
     * Fetched on every call, and Android returns the same cached instance for the same name.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
