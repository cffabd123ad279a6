/*
 * Turns a plugin apk path into a DLPluginPackage whose DexClassLoader delegates to the app's class
 * loader first, so a class present in both resolves to the host copy. The singleton holds only a
 * context, which loadApk needs for the package manager, the dex directory and the parent loader.
 */
package com.meldelin.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 插件加载：在插件 apk 上建立 DexClassLoader，父加载器为应用的类加载器
 */
public class DLPluginManager {
    private static DLPluginManager sInstance;
    private Context mContext;

    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager();
        }
        // Rebinds on every call to the application context, so the latest caller's context is used
        // and no Activity is kept alive.
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * 文件不存在或不是 apk 时返回 null
     */
    public DLPluginPackage loadApk(String apkPath) {
        if (!new File(apkPath).exists()) {
            Log.e("gameSDK", "plugin apk not found: " + apkPath);
            return null;
        }
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (packageInfo == null) {
            Log.e("gameSDK", "plugin apk not legal: " + apkPath);
            return null;
        }
        // Optimized dex goes to the app-private "dex" directory, and no native library path is
        // given to the loader.
        String dexOutputPath = mContext.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
        DexClassLoader loader = new DexClassLoader(apkPath, dexOutputPath, null, mContext.getClassLoader());
        return new DLPluginPackage(loader);
    }
}
