/*
 * A single pay method that takes the whole request as one PayParams.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.PayParams;

/**
 * The pay plugin plgPay holds. Implementations have an (Activity) constructor.
 */
public interface IPay {

    void pay(PayParams params);
}
