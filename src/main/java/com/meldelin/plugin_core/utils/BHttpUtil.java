/*
 * Sends encrypted POST requests and blocking file downloads through one shared instance that is
 * created lazily under a class lock. post merges caller parameters with app and device fields,
 * encrypts that map, adds a second plain set of short-keyed fields, posts, and decrypts the reply.
 * Both parameter maps are TreeMaps, so keys stay in sorted order.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.common.DeviceInfo;
import com.meldelin.plugin_core.net.HttpConnectionUtil;
import com.meldelin.plugin_core.utils.encrypt.EncryptUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

public class BHttpUtil {

    private static BHttpUtil mInstance;

    public static BHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (BHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new BHttpUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * The Context is ignored and the same shared instance is returned.
     */
    public static BHttpUtil getInstance(Context context) {
        return getInstance();
    }

    /**
     * 同步 GET 下载到 savePath，完成后 onSuccess(savePath)；出错时删除残留文件并 onFailure
     */
    public void download(String url, String savePath, UnionCallBack callBack) {
        // Runs on the calling thread, so it must not be called on Android's main thread; the
        // 10-second limits apply to connecting and to each read.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                // An HTTP error status makes getInputStream throw, which sends the call down the
                // failure path.
                FileUtils.copyFile(conn.getInputStream(), savePath);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("gameSDK", "download failed: " + url, e);
            // Removing the partial file keeps a truncated download from being read later as
            // complete.
            new File(savePath).delete();
            callBack.onFailure(e.getMessage());
            return;
        }
        // onSuccess sits outside the try, so an exception from the callback itself is not reported
        // as a download failure.
        callBack.onSuccess(savePath);
    }

    /**
     * Blocks until the reply arrives and returns the decrypted body. Order matters: only the
     * appendDataParams map is encrypted, and the appendParams fields are added afterwards,
     * unencrypted, beside it.
     */
    public String post(String url, Map<String, String> params, Context context) {
        // 参数
        Map mapData = appendDataParams(params, context);
        Log.d("gameSDK", "url = " + url);
        Map<String, String> mapDataEncrypt = EncryptUtil.encryptData(mapData);

        Map mapParas = appendParams(mapDataEncrypt, context);
        String resultStr = HttpConnectionUtil.getHttp().postRequset(url, mapParas);
        String decryptResult = EncryptUtil.decryptData(resultStr);
        Log.i("gameSDK", "dataDecrypt url = " + url + " resuleStr = " + resultStr + " decryptResult = " + decryptResult);
        return decryptResult;
    }

    /**
     * Copies params into a new sorted map so the caller's map is left unchanged; the fixed keys
     * are written after the copy and override caller entries with the same names.
     */
    public Map appendParams(Map params, Context context) {
        Map paramsTmp = new TreeMap<String, Object>();
        if (params != null) {
            paramsTmp.putAll(params);
        }
        paramsTmp.put("a", MeldelinSdkApi.mAppid);
        paramsTmp.put("v", DeviceInfo.getInstance().getSdkVer());
        paramsTmp.put("g", "" + ApkUtils.getVersionCode(context)); //游戏版本
        paramsTmp.put("e", "2");
        paramsTmp.put("y", "1");
        return paramsTmp;
    }

    /**
     * A null params map counts as empty, and the fixed keys overwrite caller entries with equal
     * names. The values come from static MeldelinSdkApi fields, so an unset channel id is sent as
     * the text "null" through the "" + concatenation.
     */
    public Map appendDataParams(Map<String, String> params, Context context) {
        Map paramsTmp = new TreeMap<>();
        if (params != null) {
            paramsTmp.putAll(params);
        }
        String appId = MeldelinSdkApi.mAppid;
        String channelId = MeldelinSdkApi.mChannelId;
        String udid = MeldelinSdkApi.mUDID;
        String packageName = context.getPackageName();
        String ua = System.getProperty("http.agent");
        paramsTmp.put("appid", appId);
        paramsTmp.put("packageName", packageName);
        paramsTmp.put("chnId", "8"); //sdk渠道id
        paramsTmp.put("oaid", MeldelinSdkApi.mOaid);
        paramsTmp.put("udid", udid);
        paramsTmp.put("manufacturer", Build.MANUFACTURER);
        paramsTmp.put("phoneModel", Build.MODEL);
        paramsTmp.put("androidVersion", Build.VERSION.RELEASE);
        paramsTmp.put("osVersion", "" + Build.VERSION.SDK_INT);
        paramsTmp.put("sdkVersion", DeviceInfo.getInstance().getSdkVer(context));
        paramsTmp.put("ua", ua);
        paramsTmp.put("channel", "" + channelId);
        paramsTmp.put("device", "2");
        paramsTmp.put("ext", "");
        return paramsTmp;
    }
}
