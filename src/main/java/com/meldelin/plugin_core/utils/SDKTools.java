/*
 * Gathers device and app facts for the SDK: manifest meta-data, runtime permission checks, an
 * emulator flag kept in preferences, network state and a device id. creatUUID uses the IMEI when
 * READ_PHONE_STATE is granted and the OS is below Android 10. Otherwise it takes the id cached by
 * UdidCacheUtils, and only when that is empty too does it make a new MD5-based id and cache it.
 */
package com.meldelin.plugin_core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.snail.antifake.jni.EmulatorDetectUtil;
import com.meldelin.plugin_core.net.MD5;

import java.util.Random;

/**
 * 杂项方法类
 */
public class SDKTools {

    /**
     * 获取metadata
     */
    public static String getMetaData(Context ctx, String name) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null && info.metaData.containsKey(name)) {
                // The "" + concatenation turns numeric or boolean meta-data into text; null means
                // the key is absent or the lookup failed.
                return "" + info.metaData.get(name);
            } else {
                Log.e("U8SDK", "The meta-data key is not exists." + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean checkPermission(final Activity context, String permission, int requestCode) {
        // Below API 23 permissions are granted at install, so true comes back without asking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            boolean isGranted = ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;

            if (!isGranted) {
                // Returns false as soon as the request starts; the user's answer arrives later in
                // the Activity's onRequestPermissionsResult under requestCode.
                ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断设备是否为模拟器
     */
    public static void checkEmulator(Context context) {
        boolean isEmulator = false;

        try {
            // If detection throws, the flag stays false, and the value is written either way, so
            // an earlier stored true is overwritten.
            isEmulator = EmulatorDetectUtil.isEmulator(context);
            Log.d("gameSDK", "is_emulator:EmulatorDetectUtil = " + isEmulator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PreferenceUtil.putBoolean(context, "yy_Emulator", isEmulator);
    }

    public static String creatUUID(Context context) {
        Boolean permission = SDKTools.isPermission(context);
        String udid = null;
        // Android 10 and later withhold the IMEI from ordinary apps, hence the version check
        // before asking for it.
        if (permission && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            udid = SDKTools.getImei1(context);
        }
        if (TextUtils.isEmpty(udid)) {
            udid = UdidCacheUtils.getUdid(context);
            if (TextUtils.isEmpty(udid)) {
                Random rand = new Random();
                // The hashed text is the current milliseconds plus a random 0–99: a clock of 1000
                // and a draw of 42 hash "1042". Saving it lets later calls reuse the same id.
                long timeMillis = System.currentTimeMillis() + rand.nextInt(100);
                Log.d("zwsdk", "channelInfo udid = 获取uid timeMillis " + timeMillis);

                udid = MD5.getMD5String("" + timeMillis);
                UdidCacheUtils.saveUdid(context, udid);
                Log.d("zwsdk", "channelInfo udid = 获取uid code " + udid);
            } else {
                Log.d("zwsdk", "channelInfo udid = 获取uid udid " + udid);
            }
        }
        return udid;
    }

    public static Boolean isPermission(Context context) {
        Boolean permission = true;
        // Returns true below API 23, where the permission is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("gameSDK", "当前版本是6.0以上");
            permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        return permission;
    }

    public static String getImei1(Context context) {
        String imei = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // getDeviceId may return null, so the result is set to empty text and callers never
            // see null from this path.
            imei = tm.getDeviceId();

            if (TextUtils.isEmpty(imei)) {
                imei = "";
            }
        } else {
            Log.d("ZWMergesdk", "没有权限，不获取imei");
        }
        return imei;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null here and so false.
        return info != null && info.isConnected();
    }
}
