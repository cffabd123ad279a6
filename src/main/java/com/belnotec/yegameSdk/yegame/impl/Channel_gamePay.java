/*
 * PluginFactory creates this reflectively through the (Activity) constructor; pay keeps no state
 * and hands the whole request to the Channel_gameSDK singleton.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.param.PayParams;

/**
 * The channel's pay plugin (PAY_PLUGIN in the SDK config): payment goes to Channel_gameSDK.
 */
public class Channel_gamePay implements IPay {

    /**
     * Plugins are created with the game Activity; Channel_gameSDK already holds it, so it is not
     * kept here.
     */
    public Channel_gamePay(Activity context) {
    }

    @Override
    public void pay(PayParams params) {
        Channel_gameSDK.getInstance().pay(params);
    }
}
