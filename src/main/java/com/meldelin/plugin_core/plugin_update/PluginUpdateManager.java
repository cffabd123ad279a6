/*
 * Checks a server for a newer plugin APK and, when one is offered, downloads it into the app cache
 * and checks its MD5 before reporting success. checkPluginUpdate posts to Url.BASE_URL and reads
 * state.code and the data fields apk_url, sdk_version and md5_str. It then asks checkPlugin
 * whether the cached file already matches, and starts downloadNewPlugin only when it does not.
 * checkPlugin and downloadNewPlugin share the fixed path cacheDir/belnorex/zw_update_plugin.apk,
 * and two preference keys record the server's answer and the old and new version pair.
 * getChannelId stands apart: it resolves a channel id from HumeSDK or from ChannelUtils.
 */
package com.meldelin.plugin_core.plugin_update;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.common.DeviceInfo;
import com.meldelin.plugin_core.net.HttpResultData;
import com.meldelin.plugin_core.utils.BHttpUtil;
import com.meldelin.plugin_core.utils.ChannelUtils;
import com.meldelin.plugin_core.utils.FileUtils;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

import java.io.File;

import org.json.JSONObject;

/**
 * Singleton with no instance state; every working method is static, so callers do not need
 * getInstance to run an update check.
 */
public class PluginUpdateManager {
    private static PluginUpdateManager mInstance;
    /**
     * The stored value is a JSON string with keys fileMd5 and sdk_version, rewritten on every
     * check that reaches checkPlugin.
     */
    public static final String ZW_SDK_PLUGIN_UPDATE_CONFIG = "zw_sdk_plugin_update_config";//保存更新插件的配置信息，内容为md5和sdk_version

    private static final int SDK_TYPE=1;
    private static final String SDK_HOST_VERSION="4";

    /**
     * The directory and file name below are joined onto the cache dir in both checkPlugin and
     * downloadNewPlugin, so changing either moves where an earlier download is looked for.
     */
    private static final String UPDATE_PLUGIN_END_DIR_PATH = "belnorex";
    private static final String UPDATE_PLUGIN_NAME = "zw_update_plugin.apk";


    private PluginUpdateManager() {
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance.
     */
    public synchronized static PluginUpdateManager getInstance() {
        if (mInstance == null) {
            mInstance = new PluginUpdateManager();
        }
        return mInstance;
    }

    public void init() {
    }

    //检查是否有插件新的小版本的功能
    public static void checkUpdate(Context context, final UnionCallBack callBack) {
        checkPluginUpdate(context, callBack);
    }

    /**
     * The caller's callback gets onSuccess only after a verified download; every other outcome,
     * including exceptions, ends in onFailure.
     */
    public static void checkPluginUpdate(final Context context, final UnionCallBack callBack) {
        try {
            final HttpResultData result = new HttpResultData();
            String resultStr = BHttpUtil.getInstance().post(Url.BASE_URL, null, context);
            // A response that is not valid JSON throws here and is caught below, giving
            // onFailure("no new plugin").
            JSONObject body = new JSONObject(resultStr);
            result.state = body.optJSONObject("state");
            result.data = body.optJSONObject("data");
            // A missing state object leaves result.state null, and the resulting exception is
            // caught; a missing code defaults to 0, so only an explicit 1 goes on.
            if (result.state.optInt("code", 0) == 1){
                if(result.data != null) {
                    String pluginUrl = result.data.optString("apk_url");
                    String sdkVersion = result.data.optString("sdk_version");
                    final String fileMd5 = result.data.optString("md5_str");
                    LogUtil.d("apk_url：" + pluginUrl + " sdkVersion=" + sdkVersion + " fileMd5 = " + fileMd5);
                    // optString returns an empty string for a missing key, so all three keys must
                    // be present and non-empty to continue.
                    if (!TextUtils.isEmpty(pluginUrl) && !TextUtils.isEmpty(sdkVersion)
                            && !TextUtils.isEmpty(fileMd5)) {
                        // For example, if the cached file's MD5 already equals md5_str, this is
                        // false and control falls through to the final onFailure.
                        boolean isNewPlugin = checkPlugin(context, pluginUrl, fileMd5, sdkVersion);
                        if(isNewPlugin) {
                            downloadNewPlugin(context, pluginUrl, sdkVersion, fileMd5, new UnionCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    //已经下载完成
                                    callBack.onSuccess(object);
                                }

                                @Override
                                public void onFailure(String result) {
                                    //没有下载到新的插件
                                    callBack.onFailure(result);
                                }
                            });
                            // Returning here keeps the final onFailure from firing as well; the
                            // download callback now owns the result.
                            return;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a bad state code, missing fields, an identical cached file, or any exception
        // caught above.
        callBack.onFailure("no new plugin");
    }

    /**
     * Returns true when a download is needed. It returns false only when the cached file exists
     * and its MD5 equals fileMd5. A mismatching file is deleted first, and an error while hashing
     * leaves the file in place and still returns true.
     */
    private static boolean checkPlugin(Context context, String pluginUrl, String fileMd5, String sdkVersion) {
        // Runs before any comparison, so the preference holds the latest server answer even when
        // nothing is downloaded.
        saveCachePluginFile(context, fileMd5, sdkVersion);
        LogUtil.d("requestPluginUpdate has new plugin:"+pluginUrl);
        String updatePluginPath = context.getCacheDir().getAbsolutePath() + File.separator + UPDATE_PLUGIN_END_DIR_PATH + File.separator + UPDATE_PLUGIN_NAME;
        File updatePlugin = new File(updatePluginPath);
        String md5;
        if(updatePlugin.exists()) {
            LogUtil.d("插件已经存在");
            try {
                md5 = FileUtils.getMd5ByFile(updatePlugin);
                if (!TextUtils.isEmpty(fileMd5)) {
                    if (fileMd5.equals(md5)) {
                        LogUtil.d("插件已经存在 并且md5 一模一样");
                        return false;
                    } else {
                        LogUtil.d("插件已经存在 但是md5 不一样");
                        // Removing the stale file ensures that a later existence check in
                        // downloadNewPlugin only sees what the new download wrote.
                        FileUtils.deleteFile(updatePlugin.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 缓存服务端返回的插件md5和sdk_version
     * */
    private static void saveCachePluginFile(Context context, String md5, String sdk_version) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileMd5", md5);
            jsonObject.put("sdk_version", sdk_version);
            PreferenceUtil.putString(context, ZW_SDK_PLUGIN_UPDATE_CONFIG, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //渠道号
    public static String getChannelId(Context context) {
        String channelId = "";
        String juLiangAppId= SDKTools.getMetaData(context,"juliang_appid");
        if(!TextUtils.isEmpty(juLiangAppId)){
            //通过头条sdk方式获取渠道号
            channelId = HumeSDK.getChannel(context);
            String version=HumeSDK.getVersion();
            LogUtil.d("头条channel 热更 ="+channelId+" version="+version);
            }


        if(TextUtils.isEmpty(channelId)){
            channelId = ChannelUtils.getLogicChannel(context, "u8channel_");
        }
        return channelId;
    }

    private static void downloadNewPlugin(final Context context, final String updatePluginUrl, final String plugin_version, final String fileMd5, final UnionCallBack callBack) {
        LogUtil.d("start downloadNewPlugin");
        // A URL not starting with "https" fails at once, before any file is written.
        if (!TextUtils.isEmpty(updatePluginUrl) && !updatePluginUrl.startsWith("https")) {
            LogUtil.d("url不合法");
            callBack.onFailure("");
            return;
        }
        //存放更新的内置插件的内部存储地址
        final String updatePluginPath = context.getCacheDir().getAbsolutePath() + File.separator + UPDATE_PLUGIN_END_DIR_PATH + File.separator + UPDATE_PLUGIN_NAME;
        LogUtil.d("插件下载存储地址："+updatePluginPath);
        // The target is the same path checkPlugin inspects, so the next check compares against
        // this file.
        BHttpUtil.getInstance(context).download(updatePluginUrl, updatePluginPath, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.d("downloadNewPlugin onSuccess");
                File updatePlugin = new File(updatePluginPath);
                if(updatePlugin.exists()){
                    // If the MD5 does not match, the file stays on disk; the next checkPlugin sees
                    // a different MD5, deletes it, and downloads again.
                    String renewPluginMd5 = FileUtils.getMd5ByFile(updatePlugin);
                    if(renewPluginMd5.equals(fileMd5)) {
                        // Stored as current SDK version, "&", then the server's version; for
                        // example, current "3" and server "5" give "3&5". The key belongs to
                        // PluginManager.
                        PreferenceUtil.putString(context, PluginManager.ZW_SDK_PLUGIN_VERSION_OLD_AND_NEW, DeviceInfo.getInstance().getSdkVer() + "&" + plugin_version);//记录当前和新的sdk_version版本
                        LogUtil.d("downloadNewPlugin md5 onSuccess");
                        // The success value is an empty string, not the file path; callers must
                        // rebuild the path themselves.
                        callBack.onSuccess("");//下载完成了
                    }else{
                        LogUtil.d("downloadNewPlugin md5 onFailure plugin md5="+FileUtils.getMd5ByFile(updatePlugin)+" server md5="+fileMd5);
                        callBack.onFailure("");
                    }
                }else{
                    LogUtil.d("downloadNewPlugin no exists");
                    callBack.onFailure("");
                }
            }

            @Override
            public void onFailure(String result) {
                LogUtil.d("downloadNewPlugin onFail");
                callBack.onFailure("");
            }
        });
    }


}
