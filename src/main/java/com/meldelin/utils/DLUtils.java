/*
 * Parses an apk file through the package manager without installing it, and flags 0 ask for basic
 * package info only.
 */
package com.meldelin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class DLUtils {

    /**
     * 读取 apk 文件的包信息，不是 apk 时返回 null
     */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }
}
