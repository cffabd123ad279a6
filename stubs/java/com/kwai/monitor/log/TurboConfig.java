/*
 * Stand-in for the Kuaishou Turbo ad attribution SDK (outside code): its init settings and their
 * builder.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    private String mAppId;
    private String mAppName;
    private String mAppChannel;
    private boolean mEnableDebug;

    @Override
    public String toString() {
        return "TurboConfig{appId=" + mAppId + ", appName=" + mAppName + ", appChannel=" + mAppChannel
                + ", enableDebug=" + mEnableDebug + "}";
    }

    public static class TurboConfigBuilder {
        private TurboConfig mConfig = new TurboConfig();

        /**
         * The context is dropped in this stub, whereas the real builder keeps it for the SDK's
         * init.
         */
        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            mConfig.mAppChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            mConfig.mEnableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return mConfig;
        }
    }
}
