/*
 * A one-shot MD5 of a string's UTF-8 bytes, and any failure returns "".
 */
package com.meldelin.plugin_core.net;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

    /**
     * 字符串 UTF-8 字节的 md5，小写十六进制
     */
    public static String getMD5String(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            // Padding to 32 digits keeps the leading zeros that BigInteger drops; a digest
            // starting with 0x0f, for example, would otherwise print only 31 characters.
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
