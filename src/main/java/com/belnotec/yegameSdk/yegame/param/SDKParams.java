/*
 * Wraps the config JSON by reference and answers presence checks and string lookups against it, so
 * it reflects later changes to that object.
 */
package com.belnotec.yegameSdk.yegame.param;

import org.json.JSONObject;

/**
 * The SDK config (asset zw_sdk_config.json) as key/value pairs.
 */
public class SDKParams {

    private JSONObject config;

    public SDKParams(JSONObject config) {
        this.config = config;
    }

    public boolean contains(String key) {
        return config.has(key);
    }

    /**
     * "" for a missing key.
     */
    public String getString(String key) {
        return config.optString(key);
    }
}
