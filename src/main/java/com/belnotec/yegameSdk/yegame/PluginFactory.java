/*
 * A lazily created singleton whose only state is pluginNames. loadPluginInfo fills it from the
 * config JSON, and newPlugin later reads a class name from it and constructs that class
 * reflectively, so loadPluginInfo has to run before newPlugin. getSDKParams and getMetaData touch
 * no state and read afresh on every call.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.meldelin.plugin_core.utils.ConfigUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the channel's plugin class names and parameters from the SDK config asset and creates the
 * plugins by name.
 */
public class PluginFactory {

    private static PluginFactory instance;
    /**
     * Config key (USER_PLUGIN, PAY_PLUGIN, ANALYTICS_PLUGIN) to plugin class name; "" where the
     * config names none.
     */
    private Map<String, String> pluginNames = new HashMap<String, String>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        JSONObject config = ConfigUtils.getConfigJson(context);
        for (String key : new String[]{"USER_PLUGIN", "PAY_PLUGIN", "ANALYTICS_PLUGIN"}) {
            // optString gives "" for an absent key, so all three keys are present after loading; a
            // config without ANALYTICS_PLUGIN maps it to "".
            pluginNames.put(key, config.optString(key));
        }
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(ConfigUtils.getConfigJson(context));
    }

    public Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException is rethrown unchecked, so callers need no try.
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the plugin whose class the config names under key, with the game Activity as the
     * constructor argument. Call after loadPluginInfo and chinaSDK.init.
     */
    public Object newPlugin(String key) throws Exception {
        // Failures reach the caller: an unloaded key gives null and Class.forName throws
        // NullPointerException, a "" name throws ClassNotFoundException, and a class without a
        // public (Activity) constructor throws NoSuchMethodException.
        return Class.forName(pluginNames.get(key)).getConstructor(Activity.class)
                .newInstance(chinaSDK.getInstance().getContext());
    }
}
