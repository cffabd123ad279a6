/*
 * Holds the one IUser plugin that PluginFactory builds from the "USER_PLUGIN" entry, and forwards
 * each user action to it unchanged. init must run first, because userPlugin is null until then and
 * every forwarding method except onRequestPermissionsResult would throw NullPointerException. The
 * permission method alone checks for that case and routes the result to Channel_gameSDK instead.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.PluginFactory;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * Holds the channel's user plugin and forwards every user call to it.
 */
public class plgUser {

    private static plgUser instance;
    /**
     * Set only by init, and the same plugin serves all later calls until init runs again and
     * replaces it.
     */
    private IUser userPlugin;

    private plgUser() {
    }

    public static plgUser getInstance() {
        if (instance == null) {
            instance = new plgUser();
        }
        return instance;
    }

    /**
     * type is the channel id; the config names one user plugin for it.
     */
    public void init(int type) throws Exception {
        // The cast fails with ClassCastException if the configured class is not an IUser, and init
        // lets that and any factory exception reach the caller.
        userPlugin = (IUser) PluginFactory.getInstance().newPlugin("USER_PLUGIN");
    }

    public boolean isSupport(String method) {
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        userPlugin.login();
    }

    /**
     * A login that carries caller data, sent through the plugin's loginCustom rather than its
     * login.
     */
    public void login(String customData) {
        userPlugin.loginCustom(customData);
    }

    public void switchLogin() {
        userPlugin.switchLogin();
    }

    public void showAccountCenter() {
        userPlugin.showAccountCenter();
    }

    public void logout() {
        userPlugin.logout();
    }

    public void submitExtraData(UserExtraData data) {
        userPlugin.submitExtraData(data);
    }

    public void exit() {
        userPlugin.exit();
    }

    public void postGiftCode(String code) {
        userPlugin.postGiftCode(code);
    }

    public void realNameRegister() {
        userPlugin.realNameRegister();
    }

    public void queryAntiAddiction() {
        userPlugin.queryAntiAddiction();
    }

    /**
     * Before init there is no user plugin yet, but the agreement shown first still waits for the
     * result: it goes to the channel SDK, where the user plugin would have sent it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (userPlugin == null) {
            Channel_gameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        userPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCpLoginRsp(String result) {
        userPlugin.onCpLoginRsp(result);
    }

    /**
     * Returns whatever age the plugin reports, with no default applied here.
     */
    public int getTrueNameAge() {
        return userPlugin.getTrueNameAge();
    }
}
