/*
 * Mirrors most ISDK account calls and adds permission results and isSupportMethod, which asks by
 * name whether an operation is supported; here showAccountCenter returns a boolean, where ISDK's
 * returns nothing.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * The user plugin plgUser holds. Implementations have an (Activity) constructor.
 */
public interface IUser {

    void login();

    void loginCustom(String customParams);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData data);

    void exit();

    void postGiftCode(String giftcode);

    void realNameRegister();

    void queryAntiAddiction();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean isSupportMethod(String name);

    void onCpLoginRsp(String result);

    int getTrueNameAge();
}
