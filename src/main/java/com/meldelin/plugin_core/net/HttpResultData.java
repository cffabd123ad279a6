/*
 * A plain holder for the state and data JSON objects, both null until set.
 */
package com.meldelin.plugin_core.net;

import org.json.JSONObject;

/**
 * 接口返回的 state 与 data 两部分
 */
public class HttpResultData {
    public JSONObject state;
    public JSONObject data;
}
