/*
 * The result of the exit prompt, with one method for staying and one for quitting.
 */
package com.meldelin.plugin_common_classes.callback;

public interface ZwExitCallback {

    void onContinue();

    void onExitGame();
}
