/*
 * A lazily created singleton that keeps no state of its own. Each method passes its arguments
 * unchanged to the matching method of the Comm singleton, except showUserAgrement, which goes to
 * chinaSDK. sdkInit is the only method that looks anything up: it reads the app id and key from
 * the activity's manifest meta-data before handing them on. Every method returns void, so results
 * reach the game only through the listener given to setSdkListener.
 */
package com.belnotec.yegameSdk;

import android.app.Activity;
import android.content.Intent;

import com.belnotec.yegameSdk.yegame.ZW2UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.base.Comm;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.meldelin.plugin_core.utils.SDKTools;

/**
 * Public SDK entry the game adapter drives. Every call goes one-to-one to Comm; the user
 * agreement goes to chinaSDK.
 */
public class BelnoTecSDK {

    private static BelnoTecSDK instance;

    private BelnoTecSDK() {
    }

    public static BelnoTecSDK getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new BelnoTecSDK();
        }
        return instance;
    }

    public void setSdkListener(BelnoTecListener listener) {
        Comm.getInstance().wdSetSdkListener(listener);
    }

    /**
     * The merge app id and key come from the manifest meta-data yyappid and yyappkey.
     */
    public void sdkInit(Activity activity) {
        Comm.getInstance().wdInital(activity, false, SDKTools.getMetaData(activity, "yyappid"),
                SDKTools.getMetaData(activity, "yyappkey"));
    }

    public void sdkLogin() {
        Comm.getInstance().wdLogin();
    }

    public void sdkLogout() {
        Comm.getInstance().wdLogout();
    }

    /**
     * getOrder is passed through unchanged; this class does not read it.
     */
    public void sdkPay(PayParams params, boolean getOrder) {
        Comm.getInstance().wdPay(params, getOrder);
    }

    public void sdkSubmit(UserExtraData data) {
        Comm.getInstance().wdSubmitExtraData(data);
    }

    public void sdkExit() {
        Comm.getInstance().wdExit();
    }

    public void sdkonStart() {
        Comm.getInstance().wdonStart();
    }

    public void sdkonRestart() {
        Comm.getInstance().wdonRestart();
    }

    public void sdkonResume() {
        Comm.getInstance().wdonResume();
    }

    public void sdkonPause() {
        Comm.getInstance().wdonPause();
    }

    public void sdkonStop() {
        Comm.getInstance().wdonStop();
    }

    public void sdkonDestroy() {
        Comm.getInstance().wdonDestroy();
    }

    public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
        Comm.getInstance().wdonActivityResult(requestCode, resultCode, data);
    }

    public void sdkonNewIntent(Intent intent) {
        Comm.getInstance().wdonNewIntent(intent);
    }

    /**
     * This is the only call that skips Comm: the agreement goes to chinaSDK with the same activity
     * and callback.
     */
    public void showUserAgrement(Activity activity, ZW2UserAgrementCallback callback) {
        chinaSDK.getInstance().showUserAgrement(activity, callback);
    }

    /**
     * The three permission results are passed on as they came, with no checks.
     */
    public void sdkonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Comm.getInstance().wdOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
