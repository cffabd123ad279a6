/*
 * Stand-in for the ByteDance (Ocean Engine) AppLog SDK (outside code): its init settings.
 */
package com.bytedance.applog;

public class InitConfig {

    private String mAppId;
    private String mChannel;
    private int mUriConfig;
    private boolean mAutoStart;
    private boolean mEnablePlay;
    private ILogger mLogger;

    public InitConfig(String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
    }

    public void setUriConfig(int uriConfig) {
        mUriConfig = uriConfig;
    }

    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
    }

    public void setEnablePlay(boolean enablePlay) {
        mEnablePlay = enablePlay;
    }

    public void setLogger(ILogger logger) {
        // The logger is kept but never called, whereas AppLog sends its own log lines to it.
        mLogger = logger;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + mAppId + ", channel=" + mChannel + ", uriConfig=" + mUriConfig
                + ", autoStart=" + mAutoStart + ", enablePlay=" + mEnablePlay + "}";
    }
}
