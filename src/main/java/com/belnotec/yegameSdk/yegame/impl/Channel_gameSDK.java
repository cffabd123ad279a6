/*
 * Adapts MeldelinSdkApi to the ISDK interface as a lazily created singleton. init does four
 * things: it registers a ChannelListener that turns channel callbacks into chinaSDK calls, gives
 * chinaSDK an ActivityCallbackAdapter whose lifecycle methods forward to MeldelinSdkApi, resolves
 * the app ID and key, and finally starts the channel SDK with them. The other methods mostly call
 * MeldelinSdkApi directly; pay and submitExtendData first flatten their parameter objects into
 * strings. Fields such as the user ID, username, last PayParams and init flag are shared between
 * these calls and the listener callbacks. init must run first, because exit uses the context that
 * init stores.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.ISDK;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.meldelin.plugin_common_classes.LoginResult;
import com.meldelin.plugin_common_classes.callback.ZwExitCallback;
import com.meldelin.plugin_common_classes.listener.ChannelListener;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.SDKTools;

/**
 * Channel implementation of ISDK over MeldelinSdkApi, kept as a lazily created singleton.
 */
public class Channel_gameSDK implements ISDK {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static Channel_gameSDK instance;
    /**
     * mAppid and mAppKey start empty and are replaced in init, just before sdkInit receives them.
     */
    private String mAppid = "";
    private String mAppKey = "";
    /**
     * mUid and mUsername are overwritten from each LoginResult in onLoginResult.
     */
    private String mUid;
    private String mUsername;
    /**
     * Holds the PayParams of the most recent pay call.
     */
    private PayParams mPayParams;
    /**
     * Set by init. exit casts it to Activity, so init must have been given an Activity before exit
     * runs.
     */
    private Context ctx;
    /**
     * Guards onInit so that chinaSDK.onInit is forwarded at most once, even if the channel reports
     * init again.
     */
    private boolean isInit = false;
    /**
     * Written only by saveChannelInfo.
     */
    private String mChannelInfo;

    private Channel_gameSDK() {
    }

    public static Channel_gameSDK getInstance() {
        if (instance == null) {
            instance = new Channel_gameSDK();
        }
        return instance;
    }

    /**
     * Forwards activity lifecycle events to MeldelinSdkApi. It is registered with chinaSDK during
     * init.
     */
    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {
        // Each override below runs the adapter's default first and then the matching
        // MeldelinSdkApi hook. The two onCreate variants forward nothing.
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onCreate(Activity activity) {
            super.onCreate();
            LogUtil.d("onCreate");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            MeldelinSdkApi.sdkonActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onPause() {
            super.onPause();
            MeldelinSdkApi.sdkonPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            MeldelinSdkApi.sdkonResume();
        }

        @Override
        public void onStop() {
            super.onStop();
            MeldelinSdkApi.sdkonStop();
        }


        @Override
        public void onStart() {
            super.onStart();
            MeldelinSdkApi.sdkonStart();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            MeldelinSdkApi.sdkonDestroy();
        }

        @Override
        public void onRestart() {
            super.onRestart();
            MeldelinSdkApi.sdkonRestart();
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            MeldelinSdkApi.sdkonNewIntent(intent);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            //当系统配置发生改变时操作
            MeldelinSdkApi.sdkonConfigurationChanged(newConfig);
        }
    };


    @Override
    public void init(Context context) {
        LogUtil.i("channel platform init");
        // ctx is stored first so that exit can use it later.
        ctx = context;
        // MeldelinSdkApi.init runs before the listener is set and before sdkInit. sdkInit, at the
        // end of this method, is the call that takes the app ID and key.
        MeldelinSdkApi.init(context);
        MeldelinSdkApi.setSdkListener(new ChannelListener() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i("Channel_gameSDK onResult callback" + code);
                //渠道错误码转换为聚合SDK错误码
                switch (code) {
                    // Mapping: -1 becomes -10, -2 becomes -30, -3 becomes -50 and -4 becomes -70.
                    // Any other code, including 0 or positive codes, matches no case and is
                    // dropped without reaching chinaSDK.
                    case -1:
                        sdkImpl.onResult(-10, msg);
                        break;
                    case -2:
                        sdkImpl.onResult(-30, msg);
                        break;
                    case -3:
                        sdkImpl.onResult(-50, msg);
                        break;
                    case -4:
                        sdkImpl.onResult(-70, msg);
                        break;
                }
            }

            @Override
            public void onInit() {
                LogUtil.d("onInit");
                // The game URL is refreshed on every onInit call, even after the first, while the
                // chinaSDK.onInit forward below happens only once.
                String gameUrl = MeldelinSdkApi.getGameUrl();
                sdkImpl.gameUrl = gameUrl;
                if (!isInit) {
                    sdkImpl.onInit();
                    isInit = true;
                    LogUtil.d("初始化成功!!");
                }
            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                // uid and username come from the LoginResult. chinaSDK's userID is overwritten
                // only when MeldelinSdkApi reports a non-empty user ID, so an empty one leaves the
                // previous value in place.
                mUid = loginResult.getUid();
                mUsername = loginResult.getUser_name();
                LogUtil.i("Channel_gameSDK:onLoginResult" + mUid + mUsername);
                if (!TextUtils.isEmpty(MeldelinSdkApi.getUserID())) {
                    LogUtil.i("MeldelinSdkApi.getUserID():" + MeldelinSdkApi.getUserID());
                    sdkImpl.userID = MeldelinSdkApi.getUserID();
                }
                // Only the result's extension string reaches chinaSDK.onLoginResult.
                sdkImpl.onLoginResult(loginResult.getExtension());
            }

            @Override
            public void onLogout() {
                LogUtil.i("Channel_gameSDK logout callback");
                // chinaSDK is told of the logout before the channel login is raised again.
                sdkImpl.onLogout();
                login(); // 注销后重新拉起登录
            }

            @Override
            public void onPayResult(String s) {
                // A pay result fires both chinaSDK callbacks: onPayResult with no data, then
                // onPayNotify with the channel's string.
                sdkImpl.onPayResult();
                sdkImpl.onPayNotify(s);
            }

            @Override
            public void onEnterGameResult() {
            }

            @Override
            public void onIDVerification(boolean isAdult, int age) {
                // Verification is only logged; isAdult and age are not passed on.
                LogUtil.e("onIDVerification......" + isAdult + " age = " + age);
            }
        });
        // Registers the lifecycle adapter with chinaSDK before the channel SDK is started.
        sdkImpl.setActivityCallback(mActivityCallbackAdapter);
        // Manifest meta-data takes priority. A non-empty yyappid or yyappkey is used as is, and a
        // missing or empty one falls back to chinaSDK's merge ID or key. Each is decided on its
        // own: for example, yyappid set with yyappkey empty gives the manifest ID with the merge
        // key.
        String yyappid = SDKTools.getMetaData(context, "yyappid");
        String yyappkey = SDKTools.getMetaData(context, "yyappkey");
        if (!TextUtils.isEmpty(yyappid)) {
            mAppid = yyappid;
        } else {
            mAppid = sdkImpl.getMergeAppId();
        }

        if (!TextUtils.isEmpty(yyappkey)) {
            mAppKey = yyappkey;
        } else {
            mAppKey = sdkImpl.getMergeAppKey();
        }

        // context must be an Activity here, or the cast throws ClassCastException;
        // Channel_gameUser passes one.
        MeldelinSdkApi.sdkInit((Activity) context, mAppid, mAppKey);
    }


    @Override
    public void login() {
        MeldelinSdkApi.sdkLogin();
    }

    @Override
    public int getTrueNameAge() {
        return MeldelinSdkApi.getTrueNameAge();
    }

    @Override
    public void onCpLoginRsp(String result) {
        MeldelinSdkApi.sdkOnCpLoginRsp(result);
    }

    @Override
    public void loginCustom(String customParams) {
        MeldelinSdkApi.sdkLogin(customParams);
    }

    @Override
    public void logout() {
        LogUtil.i("logout");
        MeldelinSdkApi.sdkLogout();
    }

    @Override
    public void pay(PayParams payParams) {
        // The total is buyNum times price, turned into text by string concatenation, so 3 items at
        // price 6 send the text form of 18. Server ID and role level are turned into text the same
        // way.
        String price = "" + (payParams.getBuyNum() * payParams.getPrice());
        String serverName = payParams.getServerName();
        String serverID = "" + payParams.getServerID();
        String roleName = payParams.getRoleName();
        String roleID = payParams.getRoleID();
        String roleLevel = "" + payParams.getRoleLevel();
        String goodsName = payParams.getProductName();
        String goodsID = payParams.getProductID();
        String CPorder = payParams.getOrderID();
        String extendstr = payParams.getExtension();
        // The params are kept before the channel call is made.
        mPayParams = payParams;
        // The notify URL is passed straight from payParams after the ten string fields.
        MeldelinSdkApi.sdkPay(price, serverName, serverID, roleName, roleID, roleLevel, goodsName, goodsID, CPorder, extendstr, payParams.getPayNotifyUrl());

    }


    @Override
    public void submitExtendData(UserExtraData userExtraData) {
        //角色.类型
        String dataType = "" + userExtraData.getDataType();
        //角色.服务器id
        String roleServerID = "" + userExtraData.getServerID();
        //角色.服务器名称
        String roleServerName = userExtraData.getServerName();
        //角色.id
        String roleID = userExtraData.getRoleID();
        //角色.名
        String roleName = userExtraData.getRoleName();
        //角色.等级
        String roleLevel = userExtraData.getRoleLevel();
        //角色.vip等级
        String roleVIP = userExtraData.getPayLevel();
        //角色.扩展数据
        String loadGuild = userExtraData.getExtension();
        //角色.创建时间
        String rolecreateTime = "" + userExtraData.getRoleCTime();
        //角色.转生
        String rolezhuansheng = "" + userExtraData.getRoleZsLevel();

        // Every value goes to the channel as a string. The numeric getters above are turned into
        // text with "" + value, while the string getters are passed on as they return.
        MeldelinSdkApi.sdkSubExtraData(dataType, roleServerID, roleServerName, roleID, roleName, roleLevel, roleVIP, loadGuild, rolecreateTime, rolezhuansheng);


    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void postGiftCode(String giftcode) {

    }

    @Override
    public void switchLogin() {
        MeldelinSdkApi.sdkLogout();    //先注销再登录
        MeldelinSdkApi.sdkLogin();
    }

    @Override
    public void share(ShareParams shareParams) {
        Log.e("share", "分享功能未开放");
    }

    @Override
    public void realNameRegister() {
        LogUtil.i("channel realNameRegister");
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void exit() {
        // Exit goes through the channel's exit flow. onContinue does nothing, so the game keeps
        // running; onExitGame tears down the channel SDK with sdkonDestroy and then notifies
        // chinaSDK through onExit.
        MeldelinSdkApi.sdkExit((Activity) ctx, new ZwExitCallback() {
            @Override
            public void onContinue() {
            }

            @Override
            public void onExitGame() {
                MeldelinSdkApi.sdkonDestroy();
                LogUtil.d("游戏退出2");
                sdkImpl.onExit();
            }
        });
    }

    /**
     * Captured when this singleton is constructed. The listener callbacks, init and exit all call
     * chinaSDK through this reference.
     */
    private chinaSDK sdkImpl = chinaSDK.getInstance();


    /**
     * Channel_gameUser calls this to pass permission results on to the channel SDK.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("MergeSDK", "Channel_gameSDK:onRequestPermissionsResult");
        MeldelinSdkApi.sdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Keeps the partner server's login reply.
     */
    public void saveChannelInfo(String channelInfo) {
        // Overwrites any earlier value; nothing else in this class writes the field.
        mChannelInfo = channelInfo;
    }


}
