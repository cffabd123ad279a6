/*
 * Stand-in for the plugin's inner SDK (outside code): the holder of the one shared BaseInfo.
 */
package com.sdk.inner.platform;

import com.sdk.inner.base.BaseInfo;

public class ControlCenter {

    private static ControlCenter mInstance;
    private BaseInfo mBaseInfo = new BaseInfo();

    public static synchronized ControlCenter getInstance() {
        if (mInstance == null) {
            mInstance = new ControlCenter();
        }
        return mInstance;
    }

    public BaseInfo getBaseInfo() {
        return mBaseInfo;
    }
}
