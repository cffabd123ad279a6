/*
 * Prepares the dynamically loaded SDK plugin APK once per process and hands its class loader and
 * package name to MeldelinSdkApi. loadPluginApk builds the cache paths and wipes cached plugin
 * files and update records when the host app or bundled SDK version changed. syncPluginApk then
 * picks the plugin file: a downloaded update is copied over the cached plugin only when its MD5
 * matches the stored server config and the bundled version does not win, and without an update the
 * assets copy is written every time. initPlugin loads the chosen file through DLPluginManager. The
 * static paths are set only in loadPluginApk, so it must run before the public syncPluginApk or
 * deletePlugin.
 */
package com.meldelin.plugin_core.plugin_update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.dynamicload.internal.DLPluginManager;
import com.meldelin.dynamicload.internal.DLPluginPackage;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.ApkUtils;
import com.meldelin.plugin_core.utils.ConfigUtils;
import com.meldelin.plugin_core.utils.FileUtils;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.utils.DLUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件管理类
 * 
 */
public class PluginManager {

	/**
	 * Set before the sync runs, so a failed load is never retried by later loadPluginApk calls,
	 * which just return true.
	 */
	private static boolean isPluginLoad = false;

	private static DLPluginPackage pluginPackage;

	public static DLPluginPackage getPluginPackage() {
		return pluginPackage;
	}

	public static void setPluginPackage(DLPluginPackage pluginPackage) {
		PluginManager.pluginPackage = pluginPackage;
	}

	public static class PluginItem {
		public PackageInfo packageInfo;
		public String pluginPath;
		public String launcherServiceName;
		public String launcherActivityName;
	}

	// 插件文件目录
	private static String sPluginApkDir = "";

	// 插件名
	private static String sCacheApkName = "zw_app_plugin.apk";

	// 插件的路径名
	private static String sPluginApk = "";
	/**
	 * Same key string as PluginRecallManager.ZW_SDK_PLUGIN_VERSION_OLD_AND_NEW. clearCachePlugin
	 * blanks it, after which a recall request reports failure at once.
	 */
	public static final String ZW_SDK_PLUGIN_VERSION_OLD_AND_NEW = "zw_sdk_plugin_version_old_and_new";// 用于保存原插件，和新下载的插件
	private static final String updatePluginName = "zw_update_plugin.apk";
	private static String sUpdatePluginApk = "";// 更新的插件

	private static final String SDK_PLUGIN_IN_ASSETS = "zw_sdk.apk";// 直接放在assets目录下
	private static final String ZW_APP_CACHE_VERSION_CODE = "zw_app_cache_version_code";// 保存box的版本号
	private static final String ZW_SDK_CACHE_VERSION_CODE = "zw_sdk_cache_version_code";// 保存sdk的版本号
	/**
	 * Holds the JSON for a downloaded update; syncPluginApk reads its "fileMd5" and "sdk_version"
	 * fields.
	 */
	private static final String ZW_SDK_PLUGIN_UPDATE_CONFIG = "zw_sdk_plugin_update_config";// 用来保存更新的插件信息

	/**
	 * 加载插件
	 * 
	 * @param context
	 * @return 是否加载插件成功
	 */
	public static boolean loadPluginApk(Context context) {
		if (!isPluginLoad) {
			LogUtil.d("start load plugin==>>" + System.currentTimeMillis());
			LogUtil.d("start load plugin==>> context = " + context);
			// 获得插件文件夹
			sPluginApkDir = context.getCacheDir().getAbsolutePath()
					+ File.separator + "belnorex";

			// 获得插件文件名
			sPluginApk = sPluginApkDir + File.separator + sCacheApkName;
			LogUtil.d("sPluginApk ： " + sPluginApk);
			// 更新插件名
			sUpdatePluginApk = sPluginApkDir + File.separator
					+ updatePluginName;
			LogUtil.d("sUpdatePluginApk ： " + sUpdatePluginApk);
			// 如果不存在插件存放目录，则需要重新创建插件目录
			File pluginDir = new File(sPluginApkDir);
			if (!pluginDir.exists()) {
				pluginDir.mkdir();
			}
			// 检查是否是app更新
			if (checkOverrideUpdatePlugin(context)) {
				LogUtil.d("覆盖安装...版本更新, 用包里默认的插件");
				// 如果不存在，则从assets里面拿取，下载更新的时候计算md5，如果有问题，再使用assets里面的
				clearCachePlugin(context);
			}
			isPluginLoad = true;
			return syncPluginApk(context);
		} else {
			return true;
		}
	}

	/**
	 *
	 * 同步插件包
	 */
	private static boolean syncPluginApk(Context context) {

		return syncPluginApk(context, false);
	}



	/**
	 * Returns false only when an IOException occurs while opening or copying files; otherwise it
	 * returns initPlugin's result. throwException makes initPlugin throw instead of retrying when
	 * the file does not load as a plugin.
	 */
	public static boolean syncPluginApk(Context context, boolean throwException) {
		try {
			File pluginApkFile = new File(sPluginApk);
			File pluginUpdateFile = new File(sUpdatePluginApk);

			LogUtil.d("宿主.......插件已存在");
			String pluginUpdateConfig = PreferenceUtil.getString(context,
					ZW_SDK_PLUGIN_UPDATE_CONFIG);
			// Both server values stay empty when no config is stored or it fails to parse. An
			// empty version makes isUseNewPlugin hit its parse failure and return true, so the
			// update file is then ignored.
			String serverPluginMd5 = "";// 服务器给的插件md5
			String serverPluginversion = "";
			String currentPluginSdkVersion = getPluginVersion(context);
			try {
				if (!TextUtils.isEmpty(pluginUpdateConfig)) {
					JSONObject jsonObject = new JSONObject(
							pluginUpdateConfig);
					serverPluginMd5 = jsonObject.optString("fileMd5");
					serverPluginversion = jsonObject.optString("sdk_version");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 如果存在下载的更新插件
			if (pluginUpdateFile.exists()) {
				LogUtil.d("宿主.......更新插件也存在");
				String localPluginMd5 = FileUtils
						.getMd5ByFile(pluginUpdateFile);
				LogUtil.d("更新 md5 匹配：" + "localPluginMd5=" + localPluginMd5
						+ ",serverPluginMd5=" + serverPluginMd5);

				// True when the bundled version wins, e.g. bundled "3.2" against server "3.1", or
				// a different first part, or an unparsable version. In that case the update file
				// is neither copied nor deleted, and whatever file is already at sPluginApk gets
				// loaded.
				if (isUseNewPlugin(currentPluginSdkVersion, serverPluginversion)) {
					// 本地插件版本大于服务器的
					LogUtil.d("本地插件版本更高，优先使用");
				} else {
					if (serverPluginMd5.equals(localPluginMd5)) {// 如果本地更新插件匹配？
						LogUtil.d("本地md5 与服务器md5 匹配，插件合法");
						// 复制缓存
						if (!FileUtils.compareMd5(pluginApkFile,
								pluginUpdateFile)) {
							LogUtil.d("宿主.......开始同步更新插件");
							FileUtils.copyFile(pluginUpdateFile, pluginApkFile);
						} else {
							LogUtil.d("宿主.......更新插件已经同步过了");
						}
					} else {
						pluginUpdateFile.delete();
						LogUtil.d("插件不合法，本地插件与服务器的md5不匹配");
					}
				}
			} else {
				// With no downloaded update, the bundled zw_sdk.apk asset overwrites the cached
				// plugin on every sync.
				InputStream in = context.getAssets().open(SDK_PLUGIN_IN_ASSETS);
				// 每次重新加载时，从assets目录下拷插件到缓存
				FileUtils.copyFile(in, sPluginApk);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return initPlugin(context, throwException);
	}

	/**
	 * If the server says the update must be withdrawn, both plugin files and the stored update
	 * records are cleared, so the next sync uses the assets plugin.
	 */
	private static void requestRecall(final Context context) {
		LogUtil.d("plugin==>>请求撤回接口");
		PluginRecallManager.requestRecall(context, new UnionCallBack() {

			@Override
			public void onSuccess(Object result) {
				LogUtil.d("plugin==>>撤回插件");
				clearCachePlugin(context);
			}

			@Override
			public void onFailure(String reason) {

			}
		});
	}

	/**
	 * 初始化插件
	 *
	 */
	private static boolean initPlugin(Context context, boolean reThrow) {
		// On a failed load the cache is cleared, and then either a RuntimeException is thrown or
		// the sync runs once more with throwing on. Because the update file is gone, that retry
		// re-copies the assets plugin, and a second failure throws instead of looping. True is
		// returned whether or not the first load succeeded.
		File pluginFile = new File(sPluginApk);
		PluginItem plugin = new PluginItem();
		plugin.pluginPath = pluginFile.getAbsolutePath();

		plugin.packageInfo = DLUtils
				.getPackageInfo(context, plugin.pluginPath);
		DLPluginPackage dlPluginPackage = DLPluginManager.getInstance(context)
				.loadApk(plugin.pluginPath);
		if (dlPluginPackage == null) {
			LogUtil.d("加载的插件不合法, 清除插件");

			clearCachePlugin(context);
			if (reThrow) {
				throw new RuntimeException("sdk plugin not legal");
			} else {
				retrySyncPlugin(context);
			}
		} else {
			MeldelinSdkApi.setDexClassLoader(dlPluginPackage.classLoader);
			MeldelinSdkApi.setPackageName(plugin.packageInfo.packageName);
			LogUtil.d("plugin init end time:" + System.currentTimeMillis());
		}
		LogUtil.d("end load plugin==>>" + System.currentTimeMillis());
		return true;
	}

	/**
	 * 清除缓存
	 */
	private static void clearCachePlugin(Context context) {
		// Blanking the old/new version record as well leaves a later recall request with nothing
		// to send.
		LogUtil.d("clearCachePlugin");
		FileUtils.deleteFile(sPluginApk);
		FileUtils.deleteFile(sUpdatePluginApk);
		// 把缓存信息重置
		PreferenceUtil.putString(context, ZW_SDK_PLUGIN_UPDATE_CONFIG, "");
		// 记录box升级清除缓存的时候，把旧版本的记录也清除
		PreferenceUtil.putString(context, ZW_SDK_PLUGIN_VERSION_OLD_AND_NEW,
				"");

	}

	/**
	 * Unlike clearCachePlugin, this leaves the stored preferences untouched, and it uses the paths
	 * set by loadPluginApk.
	 */
	public static void deletePlugin() {
		FileUtils.deleteFile(sUpdatePluginApk);
		FileUtils.deleteFile(sPluginApk);
	}


	/**
	 * 检查是否app版本升级
	 */
	private static Boolean checkOverrideUpdatePlugin(Context context) {
		// Returns true, and stores the current values, when the app version code rose or the
		// bundled SDK version beats the stored one. For example, stored 10 with "3.1" against
		// current 10 with "3.2" gives true.
		int currentGameVersion = ApkUtils.getVersionCode(context);// 当前游戏apk版本
		int oldGameVersion = PreferenceUtil.getInt(context,
				ZW_APP_CACHE_VERSION_CODE);// 旧游戏apk版本
		String oldPluginSdkVersion = PreferenceUtil.getString(context,
				ZW_SDK_CACHE_VERSION_CODE);// 旧插件版本
		String currentPluginSdkVersion = getPluginVersion(context);// 当前sdk插件版本
		LogUtil.d("checkOverrideUpdatePlugin currentGameVersion:"
				+ currentGameVersion + ",oldGameVersion:" + oldGameVersion
				+ ",oldPluginSdkVersion:" + oldPluginSdkVersion
				+ ",currentPluginSdkVersion:" + currentPluginSdkVersion);
		// 小于新游戏版本,或者大版本号升级
		if (currentGameVersion <= oldGameVersion
				&& !isUseNewPlugin(currentPluginSdkVersion,
						oldPluginSdkVersion)) {
			return false;
		} else {
			// 更新新游戏版本
			PreferenceUtil.putInt(context, ZW_APP_CACHE_VERSION_CODE,
					currentGameVersion);
			// 更新sdk插件版本
			PreferenceUtil.putString(context, ZW_SDK_CACHE_VERSION_CODE,
					currentPluginSdkVersion);
			return true;
		}
	}

	private static String getPluginVersion(Context context) {
		// 当前游戏的sdk plugin 版本
		JSONObject json = ConfigUtils.getConfigJson(context);
		// optString yields an empty string when the key is missing, and so does a null config.
		String currentSdkVersion = "";
		if (json != null) {
			currentSdkVersion = json.optString("SDK_VERSION");
		}
		return currentSdkVersion;
	}

	/**
	 * 比较前两段版本号，判断是否使用新插件；版本号解析失败时也使用新插件
	 */
	private static boolean isUseNewPlugin(String nowSdkversion,
			String cacheSdkversion) {
		// Only the first two dot-separated parts are compared. Any difference in the first part,
		// in either direction, gives true. With equal first parts, only a higher second part gives
		// true: "3.4" vs "3.2" is true, "3.2" vs "3.2" is false. A missing second part or
		// non-numeric text is caught and gives true.
		try {
			String[] nowSdkversionSplit = nowSdkversion.split("\\.");
			String[] cacheSdkversionSplit = cacheSdkversion.split("\\.");
			int nowHotVersion = Integer.parseInt(nowSdkversionSplit[0]);
			int pluginVersion = Integer.parseInt(nowSdkversionSplit[1]);
			int cacheHotVersion = Integer.parseInt(cacheSdkversionSplit[0]);
			int cachePluginVersion = Integer.parseInt(cacheSdkversionSplit[1]);
			LogUtil.d("插件判断 pluginVersion =" + pluginVersion
					+ " cachePluginVersion = " + cachePluginVersion);
			if (nowHotVersion != cacheHotVersion
					|| (nowHotVersion == cacheHotVersion && pluginVersion > cachePluginVersion)) {
				LogUtil.d("使用新插件 nowSdkversion =" + nowSdkversion
						+ " cacheSdkversion = " + cacheSdkversion);
				return true;
			}
			return false;
		} catch (Exception e) {
			LogUtil.d("版本号错误使用新插件 nowSdkversion =" + nowSdkversion
					+ " cacheSdkversion = " + cacheSdkversion);
		}

		return true;

	}

	private static void retrySyncPlugin(final Context context) {
		// Runs with throwException true, so a second invalid plugin throws from initPlugin instead
		// of recursing again.
		syncPluginApk(context, true);

	}


	/**
	 * 检测更新
	 */
	public static void checkUpdate(Context context, UnionCallBack callBack) {
		PluginUpdateManager.checkUpdate(context, callBack);
	}

}
