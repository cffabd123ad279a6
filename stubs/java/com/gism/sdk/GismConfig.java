/*
 * Stand-in for the UC Gism ad attribution SDK (outside code): its init settings and their builder.
 */
package com.gism.sdk;

import android.content.Context;

public class GismConfig {

    private String mAppId;
    private String mAppName;
    private String mAppChannel;

    /**
     * The context is dropped in this stub, whereas the real builder hands it to the SDK.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "GismConfig{appID=" + mAppId + ", appName=" + mAppName + ", appChannel=" + mAppChannel + "}";
    }

    public static class Builder {
        private GismConfig mConfig = new GismConfig();

        public Builder appID(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            mConfig.mAppChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return mConfig;
        }
    }
}
