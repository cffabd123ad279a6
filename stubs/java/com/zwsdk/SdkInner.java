/*
 * Stand-in for the login/pay plugin (outside code: sign-in and billing service), the class the host
 * calls by reflection in zw_sdk.apk. It keeps one account per device, signs it in, takes payments
 * through the host's ISdkProtocol and reports to the host's IReportProtocol.
 */
package com.zwsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_common_classes.LoginResult;
import com.meldelin.plugin_common_classes.PayParam;
import com.meldelin.plugin_common_classes.callback.ZwExitCallback;
import com.meldelin.plugin_common_classes.listener.ChannelListener;
import com.meldelin.plugin_common_classes.protocol.IReportProtocol;
import com.meldelin.plugin_common_classes.protocol.ISdkProtocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;

public class SdkInner {

    private static final String TAG = "SdkInner";

    private static ChannelListener mListener;
    private static ISdkProtocol mSdkProtocol;
    private static IReportProtocol mReportProtocol;
    private static Activity mActivity;
    private static String mUid;
    private static String mSid;
    private static String mGameUrl;

    /** The last role report: type, serverID, serverName, roleID, roleName, roleLV, payLevel, extendstr, roleCTime, roleZsLevel. */
    public static String[] lastExtraData;

    public static void registerSdkProtocol(ISdkProtocol sdkProtocol, IReportProtocol reportProtocol) {
        Log.i(TAG, "registerSdkProtocol " + sdkProtocol + ", " + reportProtocol);
        mSdkProtocol = sdkProtocol;
        mReportProtocol = reportProtocol;
    }

    public static void setSdkListener(ChannelListener listener) {
        Log.i(TAG, "setSdkListener " + listener);
        mListener = listener;
    }

    /**
     * This stub only logs the callback and never keeps it, so a logout reaches the game only
     * through the ChannelListener's onLogout.
     */
    public static void setLogoutCallBack(UnionCallBack callBack) {
        Log.i(TAG, "setLogoutCallBack " + callBack);
    }

    public static void setPackageName(String packageName) {
        Log.i(TAG, "setPackageName " + packageName);
    }

    public static void setTtId(String iid, String did, String ssid) {
        Log.i(TAG, "setTtId " + iid + ", " + did + ", " + ssid);
    }

    public static void sdkInit(Activity activity, String appid, String appkey) {
        Log.i(TAG, "sdkInit " + appid);
        mActivity = activity;
        if (TextUtils.isEmpty(appid)) {
            mListener.onResult(-1, "appid is empty");
            return;
        }
        mReportProtocol.init(activity, getMetaData(activity, "channel_name"), getMetaData(activity, "channel_id"));
        mListener.onInit();
    }

    /**
     * Signs in this device's account (made and registered at the first call), with a new session id.
     */
    public static void sdkLogin() {
        SharedPreferences sp = mActivity.getSharedPreferences("zwsdk_account", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString("uid", uid).putString("user_name", "zw_" + uid.substring(0, 8)).commit();
            mReportProtocol.register(mActivity);
        }
        String userName = sp.getString("user_name", "");
        mUid = uid;
        mSid = UUID.randomUUID().toString();
        Log.i(TAG, "sdkLogin " + mUid + ", " + userName);

        String extension = "";
        try {
            JSONObject data = new JSONObject();
            data.put("uid", mUid);
            data.put("sid", mSid);
            extension = new JSONObject().put("data", data).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mListener.onLoginResult(new LoginResult(mUid, userName, extension));
        mReportProtocol.login(mActivity);
    }

    public static void sdkLogin(String custom) {
        Log.i(TAG, "sdkLogin custom " + custom);
        sdkLogin();
    }

    public static void sdkLogout() {
        Log.i(TAG, "sdkLogout " + mUid);
        mSid = null;
        mListener.onLogout();
    }

    public static void sdkSwitch() {
        Log.i(TAG, "sdkSwitch");
        sdkLogout();
        sdkLogin();
    }

    /**
     * Makes an Alipay order through the host; payurl is the game's notify url.
     */
    public static void sdkPay(final String price, String serverName, String serverID, String roleName, String roleID,
                              String roleLevel, final String goodsName, final String goodsID, final String cpOrder,
                              String extendstr, String payurl) {
        Log.i(TAG, "sdkPay " + price + ", " + serverName + ", " + serverID + ", " + roleName + ", " + roleID + ", "
                + roleLevel + ", " + goodsName + ", " + goodsID + ", " + cpOrder + ", " + extendstr + ", " + payurl);
        String orderInfo = "out_trade_no=" + cpOrder + "&total_amount=" + price + "&subject=" + goodsName
                + "&notify_url=" + payurl;
        mSdkProtocol.startAlipay(mActivity, orderInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "pay success " + cpOrder);
                mListener.onPayResult(cpOrder);
                mReportProtocol.pay(new PayParam(price, goodsName, goodsID), mActivity);
            }

            @Override
            public void onFailure(String msg) {
                Log.i(TAG, "pay failed " + cpOrder + ", " + msg);
                mListener.onResult(-3, "pay failed: " + msg);
            }
        });
    }

    public static void sdkSubExtraData(String type, String serverID, String serverName, String roleID, String roleName,
                                       String roleLV, String payLevel, String extendstr, String roleCTime,
                                       String roleZsLevel) {
        lastExtraData = new String[]{type, serverID, serverName, roleID, roleName, roleLV, payLevel, extendstr,
                roleCTime, roleZsLevel};
        Log.i(TAG, "sdkSubExtraData " + Arrays.toString(lastExtraData));
    }

    public static void sdkExit(Activity activity, ZwExitCallback callback) {
        Log.i(TAG, "sdkExit");
        mReportProtocol.exit();
        callback.onExitGame();
    }

    public static void sdkOnCpLoginRsp(String result) {
        Log.i(TAG, "sdkOnCpLoginRsp " + result);
    }

    public static void sdkonActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        Log.i(TAG, "sdkonActivityResult " + requestCode + ", " + resultCode + ", " + data);
    }

    public static void sdkonStart() {
        Log.i(TAG, "sdkonStart");
    }

    public static void sdkonPause() {
        Log.i(TAG, "sdkonPause");
        mReportProtocol.onPause(mActivity);
    }

    public static void sdkonResume() {
        Log.i(TAG, "sdkonResume");
        mReportProtocol.onResume(mActivity);
    }

    public static void sdkonNewIntent(Intent intent) {
        Log.i(TAG, "sdkonNewIntent " + intent);
    }

    public static void sdkonStop() {
        Log.i(TAG, "sdkonStop");
    }

    public static void sdkonDestroy() {
        Log.i(TAG, "sdkonDestroy");
    }

    public static void sdkonRestart() {
        Log.i(TAG, "sdkonRestart");
    }

    public static void sdkonConfigurationChanged(Configuration configuration) {
        Log.i(TAG, "sdkonConfigurationChanged " + configuration);
    }

    public static void sdkOnRequestPermissionsResult() {
        Log.i(TAG, "sdkOnRequestPermissionsResult");
    }

    /**
     * This stub gives a fixed 18 for any account.
     */
    public static int getTrueNameAge() {
        return 18;
    }

    /**
     * mGameUrl is never set in this stub, so this gives null.
     */
    public static String getGameUrl() {
        return mGameUrl;
    }

    public static String getUid() {
        return mUid;
    }

    /** The manifest meta-data value as text, "" when missing. */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return "" + info.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
