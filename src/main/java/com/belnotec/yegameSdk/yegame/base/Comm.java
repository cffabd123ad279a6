/*
 * Facade that game code calls for SDK actions. Most public methods forward to the chinaSDK
 * singleton, and the account-center and exit calls go to the plgUser singleton; Comm keeps no
 * state of its own apart from its instance. Comm is a lazily created singleton. wdInital has to
 * run first with an Activity: it attaches the base context, stores the merge ID and key, then
 * calls chinaSDK init and onCreate in that order.
 */
package com.belnotec.yegameSdk.yegame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.plugin.plgUser;

public class Comm {

    /**
     * Created on the first getInstance call and reused afterwards, since the field is static.
     */
    private static Comm instance;

    private Comm() {
    }

    public static Comm getInstance() {
        if (instance == null) {

            instance = new Comm();
        }
        return instance;
    }

    /**
     * Hands the context to chinaSDK's attach hook and records the merge app ID and key. wdInital
     * calls this before init, so these values are in place before anything reads them, such as the
     * fallback in Channel_gameSDK.init.
     */
    private void initApp(Context context, String mergeappId, String mergeappkey) {

        chinaSDK.getInstance().onAppAttachBaseContext(context);
        chinaSDK.getInstance().setMergeParams(mergeappId, mergeappkey);
    }

    /**
     * 初始化_main
     */
    public void wdInital(Activity context, Boolean debug, String mergeappId, String mergeappkey) {
        initApp(context, mergeappId, mergeappkey);

        // debug is passed through unchanged. Keep this order: initApp first, then init, then
        // onCreate.
        chinaSDK.getInstance().init(context, debug);

        chinaSDK.getInstance().onCreate();
    }

    /**
     * SDK全局回调接口
     */
    public void wdSetSdkListener(BelnoTecListener belnoTecListener) {
        chinaSDK.getInstance().setSDKListener(belnoTecListener);
    }

    public void wdLogin() {
        chinaSDK.getInstance().login();
    }


    public void wdLogin(String customData) {
        chinaSDK.getInstance().login(customData);
    }

    public void wdSwitchLogin() {
        chinaSDK.getInstance().switchLogin();
    }

    public void wdLogout() {
        chinaSDK.getInstance().logout();
    }

    public void wdShowAccountCenter() {
        // Returns silently when the user plugin does not list showAccountCenter as supported, so
        // callers get no error on channels without one.
        if (!plgUser.getInstance().isSupport("showAccountCenter")) {
            return;
        }
        // The plugin call is not run on the caller's thread; it is posted through
        // chinaSDK.runOnMainThread.
        chinaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().showAccountCenter();
            }
        });
    }

    /**
     * 统计扩展数据
     */
    public void wdSubmitExtraData(UserExtraData data) {
        chinaSDK.getInstance().submitExtraData(data);
    }

    /**
     * 在主线程执行
     */
    public void wdRunOnMainThread(Runnable run) {
        chinaSDK.getInstance().runOnMainThread(run);
    }

    /**
     * 分享，用于分享一些渠道的游戏内容
     */
    public void wdShare(ShareParams shareparams) {
        chinaSDK.getInstance().share(shareparams);
    }

    /**
     * 支付接口_main
     */
    public void wdPay(PayParams params, boolean getOrder) {
        // getOrder is handed to chinaSDK unchanged; Comm looks up no order here.
        chinaSDK.getInstance().pay(params, getOrder);
    }

    /**
     * 订单接口_main，当前返回null
     */
    public String wdOrder(OrderParams orderParams) {

        return null;
    }
    /**
     * 获取SDK参数_main
     */
    public SDKParams wdGetSDKparams() {
        return chinaSDK.getInstance().getSDKParams();
    }

    /**
     * 判断是否支持退出功能_main
     */
    public boolean wdIsSupportExit() {
       // Asks the user plugin whether it lists "exit". wdExit does not make this check itself, so
       // callers can use this first.
       return plgUser.getInstance().isSupport("exit");
    }

    /**
     * Activity结果回调_main
     */
    public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
        chinaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This group of wdon methods forwards each Activity lifecycle event to chinaSDK unchanged,
     * with no checks and no state.
     */
    public void wdonStart() {
        chinaSDK.getInstance().onStart();
    }

    public void wdonPause() {
        chinaSDK.getInstance().onPause();
    }

    public void wdonResume() {
        chinaSDK.getInstance().onResume();
    }


    public void wdonNewIntent(Intent intent) {
        chinaSDK.getInstance().onNewIntent(intent);
    }

    public void wdonStop() {
        chinaSDK.getInstance().onStop();
    }

    public void wdonDestroy() {
        chinaSDK.getInstance().onDestroy();
    }


    public void wdonRestart() {
        chinaSDK.getInstance().onRestart();
    }

    /**
     * The adapter is stored by chinaSDK; Channel_gameSDK registers its own adapter through the
     * same chinaSDK method during init.
     */
    public void wdSetActivityCallback(ActivityCallbackAdapter activityCallbackAdapter) {
        chinaSDK.getInstance().setActivityCallback(activityCallbackAdapter);
    }

    /**
     * Goes to plgUser rather than chinaSDK, so exit runs whatever flow the current user plugin
     * implements.
     */
    public void wdExit() {
        plgUser.getInstance().exit();
    }

    public void wdRealName() {
        chinaSDK.getInstance().realName();
    }

    public void wdPostGiftCode(String code) {
        chinaSDK.getInstance().postGiftCode(code);
    }

    public void wdQueryAntiAddiction() {
        chinaSDK.getInstance().queryAntiAddiction();
    }

    public void wdOnRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        chinaSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Passes the login reply string through to chinaSDK unchanged.
     */
    public void wdOnCpLoginRsp(String result) {
        chinaSDK.getInstance().onCpLoginRsp(result);
    }
}
