/*
 * Two methods split the user's answer: onAgree for acceptance, onDisAgree for refusal.
 */
package com.meldelin.plugin_core.agreement;

/**
 * 用户协议结果回调
 */
public interface ZwAgrementCallback {

    void onAgree();

    void onDisAgree();
}
