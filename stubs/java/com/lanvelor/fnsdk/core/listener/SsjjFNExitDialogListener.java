/*
 * Stand-in for the FN framework (outside code): the game's callback for the platform exit dialog.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {

    void onExit();
}
