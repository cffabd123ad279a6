/*
 * Stand-in for the FN framework (outside code): the game's callback for pay().
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {

    void onFailed(String msg);
}
