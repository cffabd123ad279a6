/*
 * A full-screen host for the agreement. onCreate hands itself to AgreementManager, and whichever
 * answer comes back is passed to the static MeldelinSdkApi.mZwAgrementCallback before the Activity
 * finishes. Permission results that arrive while it is open are passed to AgreementManager as
 * well.
 */
package com.meldelin.plugin_core.agreement;

import android.app.Activity;
import android.os.Bundle;

import com.meldelin.plugin_core.MeldelinSdkApi;

/**
 * 全屏形式的用户协议（meta-data showPermissionActivity=true 时使用），结果交给 MeldelinSdkApi.mZwAgrementCallback
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementManager.getInstance().showAgreement(this, new ZwAgrementCallback() {
            @Override
            public void onAgree() {
                // The static callback may not be set, in which case the answer is dropped but the
                // Activity still closes.
                if (MeldelinSdkApi.mZwAgrementCallback != null) {
                    MeldelinSdkApi.mZwAgrementCallback.onAgree();
                }
                finish();
            }

            @Override
            public void onDisAgree() {
                if (MeldelinSdkApi.mZwAgrementCallback != null) {
                    MeldelinSdkApi.mZwAgrementCallback.onDisAgree();
                }
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call keeps normal Activity handling before AgreementManager sees the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AgreementManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
