/*
 * Packs a params map into a single data entry holding Base64 of its JSON text, and turns Base64
 * text back into UTF-8 text. Both directions use NO_WRAP Base64 over UTF-8 bytes.
 */
package com.meldelin.plugin_core.utils.encrypt;

import android.util.Base64;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 热更新接口的数据编码：参数的 JSON 文本做 Base64（标准字母表，无换行），放在 data 中
 */
public class EncryptUtil {

    public static Map<String, String> encryptData(Map params) {
        // Map values go into the JSON as given, with no conversion here.
        String json = new JSONObject(params).toString();
        Map<String, String> result = new HashMap<String, String>();
        try {
            // If encoding fails, the result is returned empty, with no data entry.
            result.put("data", Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Base64 解码为 UTF-8 文本；null 或无法解码时为 ""（字母表外的字符由 Base64.decode 跳过）
     */
    public static String decryptData(String s) {
        try {
            return new String(Base64.decode(s, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
