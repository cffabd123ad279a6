/*
 * Stand-in for the FN framework (outside code): the game's callback for exit().
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {

    void onCompleted();
}
