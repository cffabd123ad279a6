/*
 * A lazily created singleton whose logout looks for ANALYTICS_PLUGIN in the config. On every call
 * it builds a new plugin through PluginFactory and runs the plugin's public no-argument logout by
 * reflection.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.PluginFactory;
import com.belnotec.yegameSdk.yegame.chinaSDK;

/**
 * Tells the channel's analytics plugin about a logout. Only a config that names one under
 * ANALYTICS_PLUGIN has one; this channel's config names none.
 */
public class plgAnalytics {

    private static plgAnalytics instance;

    private plgAnalytics() {
    }

    public static plgAnalytics getInstance() {
        if (instance == null) {
            instance = new plgAnalytics();
        }
        return instance;
    }

    public void logout() {
        if (!chinaSDK.getInstance().getSDKParams().contains("ANALYTICS_PLUGIN")) {
            return;
        }
        try {
            Object analytics = PluginFactory.getInstance().newPlugin("ANALYTICS_PLUGIN");
            analytics.getClass().getMethod("logout").invoke(analytics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
