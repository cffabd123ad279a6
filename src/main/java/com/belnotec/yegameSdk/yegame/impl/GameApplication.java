/*
 * Application class that also implements IApplicationListener, so proxy hooks can reach it as well
 * as the normal Android lifecycle. Its own onCreate and attachBaseContext only log and call the
 * Application defaults. onProxyCreate is the method that hands the Application to MeldelinSdkApi.
 * showUserAgrement relays the result of the channel's agreement dialog to the caller's callback.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.IApplicationListener;
import com.belnotec.yegameSdk.yegame.ZW2UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.agreement.ZwAgrementCallback;

public class GameApplication extends Application implements IApplicationListener {
    public GameApplication() {
    }

    public void onCreate() {
        LogUtil.i("GameApplication oncreate");
        super.onCreate();
    }

    public void attachBaseContext(Context base) {
        Log.d("MergeSDK", "GameApplication attachBaseContext");
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyCreate(Application app) {
        Log.d("MergeSDK", "GameApplication onProxyCreate");
        // The proxied Application, not this object, is what MeldelinSdkApi receives.
        MeldelinSdkApi.onApplicationCreate(app);
    }

    @Override
    public void onProxyAttachBaseContext(Application app, Context base) {
        // Attaches base to this object; the app argument is not used.
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void showUserAgrement(Activity activity, final ZW2UserAgrementCallback zw2UserAgrementCallback, boolean isInited) {
        // isInited is not used. Each choice in the channel dialog maps one to one onto the given
        // callback, which is final so that the anonymous class can capture it.
        MeldelinSdkApi.showUserAgrement(activity, new ZwAgrementCallback() {
            @Override
            public void onAgree() {
                zw2UserAgrementCallback.onAgree();
            }

            @Override
            public void onDisAgree() {
                zw2UserAgrementCallback.onDisAgree();
            }

        });
    }
}
