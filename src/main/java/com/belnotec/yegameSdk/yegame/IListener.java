/*
 * Declares the results sent back to the game: a general code and message, then one callback per
 * SDK event.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.verify.SDKToken;

/**
 * The aggregate SDK's callbacks to the game.
 */
public interface IListener {

    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(SDKToken token);

    void onLogout();

    void onPayResult(String orderID);

    void onExit();

    void onIDVerification(boolean isRNSucc, int loginErrCode);
}
