/*
 * Stand-in for the MSA OAID SDK 1.0.13 (outside code: device id): its native library loader, which
 * has nothing to load here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
