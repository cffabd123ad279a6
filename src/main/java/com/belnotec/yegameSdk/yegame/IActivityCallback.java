/*
 * Declares one method per activity event; the two onCreate overloads differ only in whether the
 * activity is passed in.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Intent;

/**
 * Game activity lifecycle events that chinaSDK passes on to the channel.
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();
}
