/*
 * Exposes the channel as an IUser plugin by delegating calls to the Channel_gameSDK singleton.
 * Constructing it starts the channel: the constructor stores the Activity and immediately runs
 * Channel_gameSDK.init with it, so the plugin has to be created with an Activity before other
 * calls. isSupportMethod answers from a fixed list of three method names. Account center, gift
 * code and anti-addiction calls never reach the channel.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.Arrays;

public class Channel_gameUser implements IUser {
    /**
     * Only these three names make isSupportMethod return true; for example, "exit" gives false
     * even though exit delegates.
     */
    private String[] supportedMethods = {"login", "submitExtraData", "logout"};
    private Activity context;

    public Channel_gameUser(Activity context) {
        this.context = context;
        // Runs channel init at construction, with an Activity so that the casts in Channel_gameSDK
        // succeed.
        Channel_gameSDK.getInstance().init(this.context);
    }

    @Override
    public void login() {
        Channel_gameSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String customParams) {
        Channel_gameSDK.getInstance().loginCustom(customParams);
    }

    @Override
    public void switchLogin() {
        Channel_gameSDK.getInstance().switchLogin();
    }

    @Override
    public boolean showAccountCenter() {
        // Returns false without calling the channel, reporting that no account center was shown.
        return false;
    }

    @Override
    public void logout() {
        Channel_gameSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        Channel_gameSDK.getInstance().submitExtendData(data);
    }

    @Override
    public void exit() {
        Channel_gameSDK.getInstance().exit();
    }

    @Override
    public void postGiftCode(String giftcode) {
    }

    @Override
    public void realNameRegister() {
        Channel_gameSDK.getInstance().realNameRegister();
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Channel_gameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isSupportMethod(String name) {
        return Arrays.contain(supportedMethods, name);
    }

    @Override
    public void onCpLoginRsp(String result) {
        Channel_gameSDK.getInstance().onCpLoginRsp(result);
    }

    @Override
    public int getTrueNameAge() {
        return Channel_gameSDK.getInstance().getTrueNameAge();
    }
}
