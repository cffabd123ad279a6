/*
 * Checks a downloaded apk's MD5 before asking the system installer to open it, and a mismatch only
 * logs and returns.
 */
package com.meldelin.plugin_core.utils.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldelin.plugin_core.utils.FileUtils;
import com.meldelin.plugin_core.utils.LogUtil;

import java.io.File;

public class InstallUtils {

    /**
     * 文件 md5 与 md5 一致时请系统安装该 apk
     */
    public static void install(String md5, String savePath, Context context) {
        File file = new File(savePath);
        String fileMd5 = FileUtils.getMd5ByFile(file);
        // Compared ignoring case, since getMd5ByFile yields lowercase hex; a missing or unreadable
        // file hashes to "" and fails against any real md5.
        if (!fileMd5.equalsIgnoreCase(md5)) {
            LogUtil.d("install md5 not match, file md5=" + fileMd5 + " md5=" + md5);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because context may be a non-Activity context, which cannot start an Activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
