/*
 * Fetches a remote JSON config and, only when it has a non-empty hostname and a true switch flag,
 * points the shared Url.BASE_URL at that host. A network or parse failure is logged and leaves the
 * previous base URL in place.
 */
package com.meldelin.plugin_core.service;

import android.text.TextUtils;
import android.util.Log;

import com.meldelin.plugin_core.net.HttpConnectionUtil;
import com.meldelin.plugin_core.plugin_update.Url;

import org.json.JSONObject;

public class BackupUrlHelper {

    public void requestBackupUrl() {
        try {
            String resultStr = HttpConnectionUtil.httpGet("https://config.example/backup.json", null);

            JSONObject resultJson = new JSONObject(resultStr);
            String hostname = resultJson.optString("hostname");
            boolean open = resultJson.optBoolean("switch");

            // optBoolean reads a missing switch as false, so a hostname alone never changes the
            // URL.
            if (!TextUtils.isEmpty(hostname) && open) {
                Url.BASE_URL = "https://api." + hostname + "/api/game/hotUpdate";
            }
            Log.i("gameSDK:", "switch = " + open + " requestBackupUrl:" + hostname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
