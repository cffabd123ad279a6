/*
 * Stand-in for the FN framework (outside code): the game's splash screen. This game has none.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public class SsjjFNSplashManager {

    public static void showSplash(Activity activity) {
        // nothing to show
    }
}
