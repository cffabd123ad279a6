/*
 * Declares the hooks chinaApplication calls on the class it creates, for base context, creation
 * and configuration change, plus an agreement hook that also receives the isInited flag.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Hooks the proxy application (chinaApplication) forwards to the channel's application class.
 */
public interface IApplicationListener {

    void onProxyCreate(Application app);

    void onProxyAttachBaseContext(Application app, Context base);

    void onProxyConfigurationChanged(Configuration configuration);

    void showUserAgrement(Activity activity, ZW2UserAgrementCallback callback, boolean isInited);
}
