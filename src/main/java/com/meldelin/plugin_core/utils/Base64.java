/*
 * Decodes with the android.util.Base64 DEFAULT flags, and malformed input throws
 * IllegalArgumentException.
 */
package com.meldelin.plugin_core.utils;

/**
 * 标准 Base64 解码（apk META-INF 条目名中的渠道标记）
 */
public class Base64 {

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
