/*
 * The host-side receiver for plugin events: onLoginResult carries a LoginResult, onIDVerification
 * an adult flag with an age, and onPayResult a raw string.
 */
package com.meldelin.plugin_common_classes.listener;

import com.meldelin.plugin_common_classes.LoginResult;

/**
 * 插件回调宿主的渠道事件
 */
public interface ChannelListener {

    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(String result);

    void onEnterGameResult();

    void onIDVerification(boolean isAdult, int age);
}
