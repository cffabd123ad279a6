/*
 * Declares the channel operations the plugins reach: account handling, payment, role reporting and
 * regulatory checks. Only init takes a context, and only getTrueNameAge returns a value, so every
 * other result has to come back through another path.
 */
package com.belnotec.yegameSdk.yegame;

import android.content.Context;

import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * The channel SDK the user and pay plugins call into.
 */
public interface ISDK {

    void init(Context context);

    void login();

    int getTrueNameAge();

    void onCpLoginRsp(String result);

    void loginCustom(String customParams);

    void logout();

    void pay(PayParams payParams);

    void submitExtendData(UserExtraData userExtraData);

    void showAccountCenter();

    void postGiftCode(String giftcode);

    void switchLogin();

    void share(ShareParams shareParams);

    void realNameRegister();

    void queryAntiAddiction();

    void exit();
}
