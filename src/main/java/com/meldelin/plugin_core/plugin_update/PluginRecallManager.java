/*
 * Asks a remote endpoint whether a downloaded plugin update should be withdrawn. The stored old
 * and new SDK versions are sent as query parameters along with the app id.
 * callBack.onSuccess(null) fires only when the response has ret 1 and content.status true. Missing
 * or malformed stored versions report onFailure(""), while network failures, other responses and
 * parse errors are only logged.
 */
package com.meldelin.plugin_core.plugin_update;

import android.content.Context;
import android.text.TextUtils;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.common.SdkUtils;
import com.meldelin.plugin_core.utils.HttpUtil;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;

import org.json.JSONObject;

public class PluginRecallManager {
	private static String recallUrl = "https://recall.example/v1/game/replacePlanRecall";

	public static final String ZW_SDK_PLUGIN_VERSION_OLD_AND_NEW = "zw_sdk_plugin_version_old_and_new";// 用于保存原插件，和新下载的插件

	public static void requestRecall(final Context context, final UnionCallBack callBack) {
		String versions = PreferenceUtil.getString(context,
				ZW_SDK_PLUGIN_VERSION_OLD_AND_NEW);
		if (TextUtils.isEmpty(versions)) {
			if(callBack!=null){
				callBack.onFailure("");
			}
		} else {
			// Expects exactly one '&': "3.1&3.2" sends old_sdk_version 3.1 and sdk_version 3.2,
			// while "3.1" alone or "a&b&c" reports failure.
			String[] versionsArray = versions.split("&");
			if (versionsArray.length != 2) {
				LogUtil.d("requestRecall:" + versionsArray.length);
				callBack.onFailure("");
			} else {
				String sdk_version = versionsArray[0];
				String sdk_version_new = versionsArray[1];
				String game_id = SdkUtils.getAppId(context);
				String recallRequestUrl = recallUrl + "?sdk_version="
						+ sdk_version_new + "&old_sdk_version=" + sdk_version
						+ "&game_id=" + game_id;
				HttpUtil.getAsyn(recallRequestUrl, new UnionCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						if(!TextUtils.isEmpty(result)){
							try{
								JSONObject jsonObject=new JSONObject(result);
								int ret=jsonObject.optInt("ret");
								LogUtil.d("检查插件是否需要撤回:"+result);
								if(ret==1){
									// If content is missing, optJSONObject gives null and the
									// resulting exception is caught below, so no recall is
									// signalled.
									boolean status=jsonObject.optJSONObject("content").optBoolean("status");
									if(status){
										callBack.onSuccess(null);
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						LogUtil.d("onSuccess:"+result);
					}

					@Override
					public void onFailure(String msg) {
						LogUtil.d("onFailure:"+msg);
					}
				});
			}
		}

	}

}
