/*
 * Leaves every IListener callback abstract except onIDVerification, whose default body only writes
 * both arguments to LogUtil at info level.
 */
package com.belnotec.yegameSdk;

import com.belnotec.yegameSdk.yegame.IListener;
import com.belnotec.yegameSdk.yegame.log.LogUtil;

/**
 * The game's result listener. The ID verification result is only logged, so games need not
 * handle it.
 */
public abstract class BelnoTecListener implements IListener {

    @Override
    public void onIDVerification(boolean isRNSucc, int loginErrCode) {
        LogUtil.i("onIDVerification " + isRNSucc + " code = " + loginErrCode);
    }
}
