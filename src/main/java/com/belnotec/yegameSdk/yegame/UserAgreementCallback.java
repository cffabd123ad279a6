/*
 * Adapts the plugin core's agreement callback to the game's ZW2UserAgrementCallback. Each choice
 * is forwarded to the game first. Agreeing then tells UploadInfoManager that privacy was accepted
 * for the stored activity, and refusing terminates the process.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.impl.UploadInfoManager;
import com.meldelin.plugin_core.agreement.ZwAgrementCallback;

class UserAgreementCallback implements ZwAgrementCallback {

    final Activity activity;

    final ZW2UserAgrementCallback callback;

    final chinaSDK sdk;

    UserAgreementCallback(chinaSDK sdk, ZW2UserAgrementCallback callback, Activity activity) {
        this.sdk = sdk;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        Log.i("MergeSDK", "onAgree");
        callback.onAgree();
        UploadInfoManager.getInstance().onPrivacyAgree(activity);
    }

    @Override
    public void onDisAgree() {
        Log.i("MergeSDK", "onDisAgree");
        callback.onDisAgree();
        // Runs after the game's onDisAgree, so the game sees the refusal before the process ends.
        System.exit(0);
    }
}
