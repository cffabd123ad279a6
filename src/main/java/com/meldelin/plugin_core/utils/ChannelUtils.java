/*
 * Reads a channel code from entry names in the installed APK's META-INF folder. One source is
 * entries under a fixed prefix, whose text after the first underscore is Base64-decoded; the other
 * is entries under META-INF/ plus prefChl. checkChannel takes the part after the first underscore
 * of each and demands digits. getLogicChannel returns a code only when both sources agree.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    /**
     * 从 APK 的 META-INF 条目中读取渠道号，两处渠道一致时才采用
     */
    public static String getLogicChannel(Context context, String prefChl) {
        String code = "";
        String channelApk = null;
        String channelProject = null;
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/@&#^%")) {
                    String splits[] = entryName.split("_");
                    if (splits != null && splits.length >= 2) {
                        // For a name of the form prefix_X, X is Base64-decoded and passed to
                        // checkChannel, which again expects a part_digits form.
                        code = entryName.substring(splits[0].length() + 1);
                        code = new String(Base64.decode(code));
                        channelProject = checkChannel(code);
                        Log.d("gameSDK channel", channelProject);
                    }
                } else if (entryName.startsWith("META-INF/" + prefChl)) {
                    // The whole entry name is checked: with prefChl "chl", META-INF/chl_123 yields
                    // "123". When several entries match, the later one in zip order replaces
                    // earlier results.
                    channelApk = checkChannel(entryName);
                    Log.d("gameSDK channel", channelApk);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gives 10000 when either source is missing, -10000 when they differ, and otherwise the
        // shared value; two -10000 results or two empty results compare equal and are returned as
        // they are.
        String retVal = "10000";
        if (channelProject != null && channelApk != null) {
            if (channelProject.equalsIgnoreCase(channelApk)) {
                retVal = channelProject;
            } else {
                retVal = "-10000";
            }
        }
        Log.e("gameSDK", "" + retVal);
        return retVal;
    }

    /**
     * 检查渠道号是否符合要求
     */
    private static String checkChannel(String channel) {
        // Gives empty text for empty input or a name with no underscore, and -10000 when the text
        // after the first underscore has a non-digit: "a_1_2" yields "1_2" and so -10000.
        String result = "";
        if (!TextUtils.isEmpty(channel)) {
            String[] splits = channel.split("_");
            if (splits != null && splits.length >= 2) {
                result = channel.substring(splits[0].length() + 1);
                if (!isNumeric(result)) {
                    result = "-10000";
                }
            }
        }
        return result;
    }

    /**
     * 利用正则表达式判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        // The * quantifier also accepts an empty string as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
