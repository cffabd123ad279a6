/*
 * Stand-in for the FN framework (outside code): the game's callback for init().
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {

    void onSucceed();

    void onFailed(String msg);
}
