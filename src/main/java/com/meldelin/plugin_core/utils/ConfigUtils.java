/*
 * Loads the SDK's JSON config from the app assets and parses it into a JSONObject. Null is
 * returned when the file is missing, unreadable or not valid JSON, so callers must check for null.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {
    private static final String CONFIG_FILE_NAME = "zw_sdk_config.json";

    public static JSONObject getConfigJson(Context context) {
        JSONObject json = null;
        // try-with-resources closes the asset stream on every path, including parse failures.
        try (InputStream is = context.getAssets().open(CONFIG_FILE_NAME)) {
            Log.d("", "JSON_CONFIG_PATH: " + CONFIG_FILE_NAME);
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String temp;
            // readLine drops line breaks, so lines are joined with nothing between them; valid
            // JSON parses the same without them.
            while ((temp = bufferedreader.readLine()) != null) {
                sb.append(temp);
            }
            Log.d("", "json from StringBuilder, json string: " + sb.toString());

            json = new JSONObject(sb.toString());
        } catch (JSONException e) {
            Log.e("", "getConfigJson, JSONException. error=" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("", "getConfigJson, IOException. error=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("", "getConfigJson, Exception. error=" + e.getMessage());
            e.printStackTrace();
        }
        return json;
    }
}
