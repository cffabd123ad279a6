/*
 * A stateless singleton that hands every share request straight to the Channel_gameSDK singleton.
 * Unlike the pay and user holders, it needs no init and keeps no plugin of its own.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.param.ShareParams;

/**
 * Passes share requests to the channel SDK.
 */
public class plgShare {

    private static plgShare instance;

    private plgShare() {
    }

    public static plgShare getInstance() {
        if (instance == null) {
            instance = new plgShare();
        }
        return instance;
    }

    public void share(ShareParams params) {
        Channel_gameSDK.getInstance().share(params);
    }
}
