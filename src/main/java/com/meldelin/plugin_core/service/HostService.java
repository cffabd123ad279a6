/*
 * Asks the platform endpoint, through the encrypted BHttpUtil post, for an agreement-tip state
 * code, using one lazily created HostService bound to the first Context it was given.
 */
package com.meldelin.plugin_core.service;

import android.content.Context;
import android.util.Log;

import com.meldelin.plugin_core.utils.BHttpUtil;

import org.json.JSONObject;

public class HostService {
    private Context mContext;
    private static HostService instance = null;


    public HostService(Context context) {
        this.mContext = context;
    }

    /**
     * Unsynchronized; once the instance exists, later context arguments are ignored and the first
     * Context is kept.
     */
    public static HostService getInstance(Context context) {
        if (instance == null) {
            instance = new HostService(context);
        }
        return instance;
    }

    /**
     * 平台协议提示状态
     */
    public int agreementTipsState() {
        int code = 0;
        try {
            String resultStr = BHttpUtil.getInstance().post("https://api.sdk.example/api/game/projectMsg", null, mContext);
            JSONObject resultJson = new JSONObject(resultStr);
            Log.i("gameSDK:", "agreementTipsState:" + resultStr);
            JSONObject stateObj = resultJson.optJSONObject("state");
            // A missing "state" object leaves stateObj null, so getInt throws; that and a missing
            // code both fall to the catch and give 0.
            code = stateObj.getInt("code");
        } catch (Exception e) {
            e.printStackTrace();
            code = 0;
        }
        return code;
    }


}
