/*
 * Stand-in for the emulator detector (outside code: device check): this device is not an emulator.
 */
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        return false;
    }
}
