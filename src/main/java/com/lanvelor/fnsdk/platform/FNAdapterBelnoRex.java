/*
 * Connects the FN SDK's adapter calls to BelnoTecSDK for one channel: login, logout, payment, role
 * reporting, exit and activity lifecycle. init installs a single BelnoTecListener whose callbacks
 * route SDK results to the init listener, to the user listener kept in mUserListener and to the
 * exit listener stored by showPlatformExitDialog. Role and server data handed to the log methods
 * is kept in fields and reused by roleInfoReport and by pay. pay first asks SsjjFNLogManager for
 * an order id and only then builds PayParams and calls sdkPay. init must run first so the SDK
 * listener exists, and showPlatformExitDialog also needs mActivity, which init, login or pay set.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.ZW2UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that bridges the FN SDK interface onto BelnoTecSDK. Every call into BelnoTecSDK is
 * made on the UI thread, and SDK events are routed back to the FN listeners held here.
 */
public class FNAdapterBelnoRex extends SsjjFNAdapter {

    /**
     * Uid of the logged-in user, set in onLoginResult and replaced by logLoginFinish when that
     * gets a non-blank uid; passed to the log manager by the role log methods.
     */
    private String mUid = "";
    /**
     * Last activity seen by init, login or pay; showPlatformExitDialog posts to it, so it stays
     * null until one of those has run.
     */
    private Activity mActivity;
    /**
     * Starts as a default implementation so login callbacks have a target before setUserListener
     * is called; the null checks in the SDK listener still matter because setUserListener may
     * store null.
     */
    private SsjjFNUserListener mUserListener = new SsjjFNUserListenerImpl(null);

    /**
     * Order id from the log manager joined to the uid with an underscore, rewritten on every
     * completed order request.
     */
    private String mFNSDKOrderId = "";

    /**
     * Role and server state written by the log methods and read by roleInfoReport; mServerName is
     * also sent with each payment.
     */
    private String mRoleId = "";
    private String mRoleName = "";
    /**
     * Defaults to 1 so a report made before any level has been logged still carries a level.
     */
    private String mRoleLevel = "1";
    private String mServerId = "";
    private String mServerName = "";
    /**
     * Stored by showPlatformExitDialog and called from the SDK listener's onExit.
     */
    private SsjjFNExitDialogListener mExitListener;

    /**
     * Copies this channel's ids and tag into FNConfig. toUser reads fnpid and fngid from FNConfig,
     * so those values come from FNConfigBelnoRex.
     */
    FNAdapterBelnoRex() {
        FNConfig.fn_gameId = FNConfigBelnoRex.fn_gameId;
        FNConfig.fn_platformId = FNConfigBelnoRex.fn_platformId;
        FNConfig.fn_platformTag = FNConfigBelnoRex.fn_platformTag;
    }

    @Override
    public boolean isSurportFunc(String funcName) {

        // Only these five names report support; invoke handles the last three of them.
        return isIn(funcName, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showPlatformExitDialog, "onRequestPermissionsResult", "onConfigurationChanged", "showPlatPermissionTip");
    }

    @Override
    public void init(final Activity activity, final SsjjFNInitListener initListener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mActivity = activity;
                // 打开app时log上传
                SsjjFNLogManager.getInstance().logAppOpen(activity);
                // 显示闪屏
                SsjjFNSplashManager.showSplash(activity);
                // Registered before sdkInit so the init result has a receiver; the same listener
                // then serves all later login, logout and exit events for the life of the SDK.
                BelnoTecSDK.getInstance().setSdkListener(new BelnoTecListener() {
                    public void onResult(int codeType, String msg) {
                        // Codes without a case here are ignored.
                        switch (codeType) {
                        case -10://初始化失败
                            if (initListener != null) {
                                initListener.onFailed("init fail! msg: " + msg);
                            }
                            break;
                        case -30://登录失败
                            if (mUserListener != null) {
                                mUserListener.onLoginFailed("login fail! msg: " + msg);
                            }
                            break;
                        case 40://取消登录
                            if (mUserListener != null) {
                                mUserListener.onLoginCancel();
                            }
                            break;
                        // 注销异常
                        case -70:
                            if (mUserListener != null) {
                                mUserListener.onLogoutException("logout fail! msg: " + msg);
                            }
                            break;
                        }
                    }

                    public void onLoginResult(SDKToken sdkToken) {
                        // toUser turns null token fields into empty strings, so mUid is never null
                        // after a login callback.
                        SsjjFNUser user = toUser(sdkToken);
                        mUid = user.uid;
                        if (mUserListener != null) {
                            mUserListener.onLoginSucceed(user);
                        }
                    }

                    public void onInit() {
                        if (initListener != null) {
                            initListener.onSucceed();
                        }
                    }

                    public void onLogout() {
                        if (mUserListener != null) {
                            mUserListener.onLogout();
                        }
                    }

                    public void onExit() {
                        if (mExitListener != null) {
                            mExitListener.onExit();
                        }
                    }

                    public void onPayResult(String s) {
                    }
                });
                BelnoTecSDK.getInstance().sdkInit(mActivity);

            }
        });
    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        mUserListener = listener;
    }

    @Override
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 登录调用前log上传
                SsjjFNLogManager.getInstance().logBeforeLogin();

                mActivity = activity;
                // The outcome arrives later on the listener installed by init, through
                // onLoginResult or onResult.
                BelnoTecSDK.getInstance().sdkLogin();
            }
        });

    }

    /**
     * Builds the FN user from the SDK token: uid and name are copied over, and ext holds a JSON
     * string with uid, name, token, fnpid and fngid, any null token field becoming an empty
     * string.
     */
    private SsjjFNUser toUser(SDKToken sdkToken) {
        JSONObject j = new JSONObject();

        String userName = sdkToken.getSdkUsername();
        if (userName == null) {
            userName = "";
        }
        String uid = sdkToken.getUserID();
        if (uid == null) {
            uid = "";
        }

        String token = sdkToken.getToken_bg();
        if (token == null) {
            token = "";
        }

        try {
            j.put("uid", uid);
            j.put("name", userName);
            j.put("token", token);
            // Read from FNConfig, which the constructor fills from FNConfigBelnoRex.
            j.put("fnpid", FNConfig.fn_platformId);
            j.put("fngid", FNConfig.fn_gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SsjjFNUser user = new SsjjFNUser();
        user.uid = uid;
        user.name = userName;
        user.ext = j.toString();
        return user;
    }

    @Override
    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BelnoTecSDK.getInstance().sdkLogout();
            }
        });
    }

    @Override
    public void switchUser(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    @Override
    public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mActivity = activity;
                // Callback string sent with the order request; for callbackInfo abc, serverId 9
                // and uid 77 it is c__abcs__9u__77.
                String productInfoCallbackInfo = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
                JSONObject j = new JSONObject();
                try {
                    j.put("callback", productInfoCallbackInfo);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // The order id is fetched first; PayParams are built only in onCompleted, once the
                // id is known.
                SsjjFNLogManager.getInstance().getOrderId(productInfo, j.toString(), new SsjjFNOrderListener() {
                    @Override
                    public void onCompleted(final Bundle values) {
                        // Posted to the UI thread so sdkPay runs there whichever thread delivers
                        // the order result.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mFNSDKOrderId = values.getString("orderId") + "_" + productInfo.uid;
                                // Splitting keeps the text before the first underscore: order id
                                // 123 and uid 77 give mFNSDKOrderId 123_77 and orderId 123.
                                String orderId = mFNSDKOrderId.split("_")[0];
                                // The order id is put in front of the same callback layout, for
                                // example 123c__abcs__9u__77.
                                String extension = orderId + "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
                                int priceInt = 0;
                                // The price must be a whole-number string; a value such as 6.00 or
                                // an empty string fails here, reports onFailed to the caller and
                                // skips sdkPay.
                                try {
                                     priceInt = Integer.valueOf(productInfo.price);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    if (listener != null) {
                                        listener.onFailed("金额格式不正确，price=" + productInfo.price);
                                    }
                                    return;
                                }
                                PayParams payParams = new PayParams();
                                // Coin count is rate times price, so rate 10 and price 6 give 60
                                // coins.
                                payParams.setCoinNum(productInfo.rate * priceInt);
                                payParams.setRatio(productInfo.rate);
                                payParams.setProductID(productInfo.productId);
                                payParams.setProductName(productInfo.productName);
                                payParams.setProductDesc(productInfo.productDesc);
                                payParams.setPrice(priceInt);
                                payParams.setBuyNum(1);
                                payParams.setRoleID(productInfo.roleId);
                                payParams.setRoleName(productInfo.roleName);
                                // A missing or non-numeric level falls back to 1.
                                try {
                                    payParams.setRoleLevel(Integer.parseInt(productInfo.level));
                                } catch (Throwable t) {
                                    payParams.setRoleLevel(1);
                                }
                                payParams.setServerID(productInfo.serverId);
                                // The server name comes from the last logCreateRole or
                                // logEnterGame call, not from the product.
                                payParams.setServerName(mServerName);
                                payParams.setVip("0");
                                payParams.setPayNotifyUrl(FNConfigBelnoRex.notifyUrl);
                                payParams.setOrderID(orderId);
                                payParams.setExtension(extension);

                                BelnoTecSDK.getInstance().sdkPay(payParams, true);

                            }
                        });

                    }

                    @Override
                    public void onException(final SsjjFNException e) {
                        Log.d("fnsdk", "order fail: " + e.getMessage());
                        activity.runOnUiThread(new Runnable() {

                            public void run() {
                                if (listener != null) {
                                    listener.onFailed("下单失败！\n" + e.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void logLoginFinish(String uid) {
        // A null or blank uid leaves the uid from login in place, though it is still passed to the
        // log manager as given.
        if (uid != null && uid.trim().length() > 0) {
            this.mUid = uid;
        }
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    @Override
    public void logSelectServer(String levelInfo, String nick, String serverId) {
        mRoleLevel = levelInfo;
        mServerId = serverId;
        SsjjFNLogManager.getInstance().logSelectServer(levelInfo, mUid, nick, serverId);
        roleInfoReport("1");
    }

    @Override
    public void logCreateRole(String rid, String rname, String serverId, String serverName) {
        mRoleId = rid;
        mRoleName = rname;
        mServerId = serverId;
        mServerName = serverName;
        SsjjFNLogManager.getInstance().logCreateRole(rname, mUid, serverId);
        roleInfoReport("2");
    }

    @Override
    public void logRoleLevel(String levelInfo, String serverId) {
        mRoleLevel = levelInfo;
        mServerId = serverId;
        SsjjFNLogManager.getInstance().logRoleLevel(levelInfo, mUid, serverId);
        roleInfoReport("4");
    }

    @Override
    public void logEnterGame(String rid, String rname, String levelInfo, String serverId, String serverName) {
        mRoleId = rid;
        mRoleName = rname;
        mRoleLevel = levelInfo;
        mServerId = serverId;
        mServerName = serverName;
        // No log manager call here, only the SDK report.
        roleInfoReport("3");
    }

    /**
     * Sends the stored role state to the SDK. The log methods pass type 1 for server selection, 2
     * for role creation, 3 for entering the game and 4 for a level change; a type that does not
     * parse becomes 1. The role creation time is stamped with the current clock on every report.
     */
    public void roleInfoReport(String dataType) {
        UserExtraData extraData = new UserExtraData();
        try {
            extraData.setDataType(Integer.parseInt(dataType));
        } catch (Throwable t) {
            extraData.setDataType(1);
        }

        extraData.setRoleID(mRoleId);
        extraData.setRoleName(mRoleName);
        extraData.setRoleLevel(mRoleLevel);
        extraData.setRoleCTime(System.currentTimeMillis());
        extraData.setPayLevel("0");
        // A server id that is empty or not an integer is sent as 0.
        int serverId = 0;
        try{
            serverId = Integer.parseInt(mServerId);
        }catch(Throwable t){

        }
        extraData.setServerID(serverId);
        extraData.setServerName(mServerName);
        extraData.setExtension("");

        BelnoTecSDK.getInstance().sdkSubmit(extraData);
    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        // Completes at once without calling BelnoTecSDK; the platform's own exit flow goes through
        // showPlatformExitDialog.
        listener.onCompleted();
    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        mExitListener = listener;
        // Uses mActivity, so init, login or pay must have run before; the stored listener's onExit
        // fires later from the SDK listener set in init.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BelnoTecSDK.getInstance().sdkExit();
            }
        });
    }

    @Override
    public void onStart() {
        // Each lifecycle hook calls super first and then forwards to the matching BelnoTecSDK
        // hook.
        super.onStart();
        BelnoTecSDK.getInstance().sdkonStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        BelnoTecSDK.getInstance().sdkonRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        BelnoTecSDK.getInstance().sdkonResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        BelnoTecSDK.getInstance().sdkonPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        BelnoTecSDK.getInstance().sdkonStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BelnoTecSDK.getInstance().sdkonDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BelnoTecSDK.getInstance().sdkonActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BelnoTecSDK.getInstance().sdkonNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the base behaviour runs; nothing is forwarded to BelnoTecSDK.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean invoke(final Activity activity, String name, SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Returns true when any branch below ran and false for any other name; the first two names
        // are matched ignoring case, onConfigurationChanged exactly.
        boolean isInvoked = false;
        if (name.equalsIgnoreCase("showPlatPermissionTip")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The choice is passed to the caller's listener as code 0 for agreement or 1
                    // for refusal, each with empty params.
                    BelnoTecSDK.getInstance().showUserAgrement(activity, new ZW2UserAgrementCallback(){
                        @Override
                        public void onAgree() {
                            LogUtil.i("showPlatPermissionTip onAgree");
                            if(ssjjFNListener != null){
                                ssjjFNListener.onCallback(0,"同意授权", new SsjjFNParams());
                            } else {
                                LogUtil.i("ssjjFNListener is null");
                            }

                        }

                        @Override
                        public void onDisAgree() {
                            LogUtil.i("showPlatPermissionTip onDisAgree");
                            if(ssjjFNListener != null){
                                ssjjFNListener.onCallback(1,"拒绝授权", new SsjjFNParams());
                            } else {
                                LogUtil.i("ssjjFNListener is null");
                            }
                        }

                    });
                }
            });
            isInvoked = true;
        }
        if (name.equalsIgnoreCase("onRequestPermissionsResult")) {
            // Runs on the calling thread, unlike the agreement dialog; requestCode defaults to 0
            // and both arrays are cast from the params as stored.
            BelnoTecSDK.getInstance().sdkonRequestPermissionsResult(params.get("requestCode", 0), (String[])params.getObj("permissions"), (int[])params.getObj("grantResults"));
            isInvoked = true;
        }
        if (name.equals("onConfigurationChanged")) {
            // The configuration is only read; the call still counts as handled.
            params.getObj("configuration");
            isInvoked = true;
        }
        return isInvoked;
    }
}
