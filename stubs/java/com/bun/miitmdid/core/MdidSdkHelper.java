/*
 * Stand-in for the MSA OAID SDK (outside code: device id), both generations: it reports at once a
 * supported OAID, made once for this process.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import java.util.UUID;

public class MdidSdkHelper {

    private static final String OAID = UUID.randomUUID().toString().replace("-", "");

    /** SDK 1.0.13 */
    public static void InitSdk(Context context, boolean logOn, com.bun.supplier.IIdentifierListener listener) {
        // Returns nothing, whereas the MSA SDK's InitSdk returns an int result code that reports,
        // among others, an unsupported device.
        listener.OnSupport(true, new com.bun.supplier.IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return OAID;
            }
        });
    }

    /** SDK 1.0.25 */
    public static void InitSdk(Context context, boolean logOn, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        listener.OnSupport(true, new com.bun.miitmdid.interfaces.IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return OAID;
            }
        });
    }
}
