/*
 * Keeps one process-wide pay plugin: init asks PluginFactory for the "PAY_PLUGIN" entry and casts
 * it to IPay, and pay forwards each request to it. init must run before pay, because payPlugin
 * stays null until then and the cast throws ClassCastException if the configured class is not an
 * IPay.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.PluginFactory;
import com.belnotec.yegameSdk.yegame.param.PayParams;

/**
 * Holds the channel's pay plugin.
 */
public class plgPay {

    private static plgPay instance;
    private IPay payPlugin;

    private plgPay() {
    }

    public static plgPay getInstance() {
        if (instance == null) {
            instance = new plgPay();
        }
        return instance;
    }

    /**
     * type is the channel id; the config names one pay plugin for it.
     */
    public void init(int type) throws Exception {
        payPlugin = (IPay) PluginFactory.getInstance().newPlugin("PAY_PLUGIN");
    }

    public void pay(PayParams params) {
        payPlugin.pay(params);
    }
}
