/*
 * Creates the channel's listener in attachBaseContext, the first callback it gets, and keeps it in
 * the static listener. onCreate and onConfigurationChanged then forward to it, so both depend on
 * that creation having succeeded.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.meldelin.plugin_core.utils.ConfigUtils;

/**
 * The proxy application the manifest names. It creates the channel's application class, named by
 * APPLICATION_PROXY_NAME in the SDK config, and forwards its callbacks to it.
 */
public class chinaApplication extends Application {

    public static IApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first because the config is read through this application, which has no base
        // context until super.attachBaseContext sets it.
        super.attachBaseContext(base);
        try {
            String name = ConfigUtils.getConfigJson(this).getString("APPLICATION_PROXY_NAME");
            listener = (IApplicationListener) Class.forName(name).getConstructor().newInstance();
        } catch (Exception e) {
            // Any failure here stops the app as a RuntimeException: a missing key, an unknown
            // class, or a class that is not an IApplicationListener, whose cast fails inside the
            // try.
            throw new RuntimeException(e);
        }
        listener.onProxyAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        listener.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listener.onProxyConfigurationChanged(newConfig);
    }
}
