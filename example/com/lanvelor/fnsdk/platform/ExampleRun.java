package com.lanvelor.fnsdk.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendStandIn;

import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game under Robolectric (the Android host) with the backend stand-in, and plays
 * the player: taps "同意" on each agreement dialog, grants each permission request, waits for the pay
 * to end, then logs out.
 * Run by `mvn -q -Pexample test` (README); not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        // the SDK's own log lines that show the plugin and the pay, next to the game's lines
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                // Every other log line is dropped; the kept ones are indented four spaces to set
                // them apart from the game's own lines.
                if (line.startsWith("I/SdkInner") || line.contains("alipay")) {
                    super.println("    " + line);
                }
            }
        };
        try (BackendStandIn backend = BackendStandIn.start()) {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // The button id is looked up by resource name at runtime.
            int agreeId = game.getResources().getIdentifier("tv_agree", "id", game.getPackageName());
            boolean paid = false;
            PermissionsRequest answered = null;
            for (int i = 0; i < 400 && !game.exited; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                // the player grants each permission request, and Android hands the result to the game
                // (through the activity's result dispatch, which also ends the request)
                PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
                // The identity check keeps the same request object from being answered twice.
                if (request != null && request != answered) {
                    answered = request;
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    Intent result = new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                                    new int[request.requestedPermissions.length]);
                    shadowOf(game).internalCallDispatchActivityResult("@android:requestPermissions:",
                            request.requestCode, Activity.RESULT_OK, result);
                    continue;
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a dialog that is still showing counts, since the latest dialog may already
                // have been dismissed.
                View agree = dialog != null && dialog.isShowing() ? dialog.findViewById(agreeId) : null;
                if (agree != null) {
                    agree.performClick();
                } else if (!paid && ShadowLog.getLogsForTag("gameSDK").toString().contains("alipay payResult")) {
                    paid = true;
                    game.logout();
                }
                // idleFor only runs main-looper tasks; the short real sleep gives other threads
                // time between steps.
                Thread.sleep(10);
            }
        }
    }
}
