/*
 * Drives the permission-tip entry point through the adapter and checks the dialog chain it opens:
 * first the agreement, then the device-info and storage explainers, then the alert that each
 * refusal raises. The chain ends with callback code 0 for agreement or 1 for refusal. Each test
 * shares one activity and the codes list, and reads the newest dialog after every click, so steps
 * must follow the order the chain shows them. Metadata switches can hide the agreement, skip it,
 * or move it onto a separate permission screen. Forwarded permission results advance the chain
 * only for request code 200.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.meldelin.plugin_core.agreement.PermissionActivity;
import com.meldelin.plugin_core.agreement.ZWAgreementDialog;
import com.meldelin.plugin_core.agreement.ZwRequestDeviceInfoDialog;
import com.meldelin.plugin_core.agreement.ZwRequestStorageDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 9 and 10: the user agreement chain and its switches, and permission results reaching it and the reports. */
public class AgreementTest extends SdkTest {

    /**
     * Set by start(), and replaced in the middle of a test to stand for a recreated activity.
     * show() always passes the current value.
     */
    private Activity activity;
    /**
     * Result codes passed to the showPlatPermissionTip callback, in arrival order. While the list
     * is empty, the chain has not answered.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void start() {
        activity = newActivity();
    }

    private void show() {
        // The callback records only the code and ignores the message and params. idle() runs
        // before any caller reads dialog().
        newAdapter().invoke(activity, "showPlatPermissionTip", new SsjjFNParams(), (code, msg, p) -> codes.add(code));
        idle();
    }

    /**
     * Robolectric keeps the most recently shown dialog even after it is dismissed, so this can
     * return a dismissed agreement.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Resolves the view id by name through getIdentifier in the app package. An unknown name gives
     * id 0, findViewById returns null, and performClick then throws.
     */
    private static void click(Dialog d, String id) {
        d.findViewById(app().getResources().getIdentifier(id, "id", app().getPackageName())).performClick();
        idle();
    }

    /**
     * Clicks a button of the latest dialog, for example BUTTON_NEUTRAL or BUTTON_POSITIVE of a
     * refusal alert. The cast fails if that dialog is not an AlertDialog.
     */
    private static void click(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Depth-first search for the first WebView in a view tree. It returns the view itself when it
     * is one; otherwise it recurses into children in index order and returns null if none is
     * found. HostScreensTest uses it too.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof check in the loop condition stops at once for leaf views, so the casts
        // only run on ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static String page(Dialog d) {
        return shadowOf(webView(d.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Opens both policy pages, agrees, refuses each explainer and follows the alert each refusal
     * raises. The codes list stays empty until the storage alert's positive button answers 0.
     */
    @Test
    public void agreementPagesExplainersAndGuidanceEndInAgree() {
        show();
        Dialog agreement = dialog();
        assertTrue(agreement instanceof ZWAgreementDialog && agreement.isShowing());
        // A policy link opens a second dialog holding a WebView, so dialog() now returns that
        // page. The saved agreement reference still serves the next click.
        click(agreement, "tv_user_agreement");
        assertEquals("https://api.sdk.example/agreement/user.html", page(dialog()));
        click(agreement, "tv_user_privacy");
        assertEquals("https://api.sdk.example/agreement/privacy.html", page(dialog()));

        click(agreement, "tv_agree");
        assertTrue(dialog() instanceof ZwRequestDeviceInfoDialog);
        click(dialog(), "tv_disagree");
        // The neutral button of the device-info refusal alert opens this app's details screen in
        // system settings, and the chain then moves on.
        click(AlertDialog.BUTTON_NEUTRAL);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        assertTrue(dialog() instanceof ZwRequestStorageDialog);
        click(dialog(), "tv_disagree");
        assertTrue(codes.isEmpty());
        // Code 0 arrives here even though both explainers were refused.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of(0), codes);
    }

    /**
     * Refusing answers 1 at once and dismisses the agreement without opening any explainer.
     */
    @Test
    public void refusingTheAgreementAnswersOneAndEndsTheChain() {
        show();
        click(dialog(), "tv_disagree");
        assertEquals(List.of(1), codes);
        assertTrue(dialog() instanceof ZWAgreementDialog && !dialog().isShowing());
    }

    /**
     * After a new activity, showing the tip builds a new dialog whose wrapped base context is that
     * activity; the first dialog is not reused.
     */
    @Test
    public void agreementShownAgainFromARecreatedActivityBelongsToTheNewActivity() {
        show();
        Dialog first = dialog();
        activity = newActivity();
        show();
        assertNotSame(first, dialog());
        assertSame(activity, ((ContextWrapper) dialog().getContext()).getBaseContext());
    }

    /**
     * With HIDE_AGREEMENT set to 1 and READ_PHONE_STATE already granted, agreeing shows no
     * explainer. It requests only WRITE_EXTERNAL_STORAGE under code 200, and no code is answered
     * yet.
     */
    @Test
    public void hiddenAgreementRequestsThePermissionsWithoutExplainers() {
        meta("HIDE_AGREEMENT", "1");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        show();
        click(dialog(), "tv_agree");
        assertTrue(dialog() instanceof ZWAgreementDialog);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(codes.isEmpty());
    }

    /**
     * This switch answers 0 synchronously and never shows a dialog.
     */
    @Test
    public void privacySwitchBlockAgreesWithoutAnyDialog() {
        meta("local_privacy_switch_block", "1");
        show();
        assertEquals(List.of(0), codes);
        assertNull(dialog());
    }

    /**
     * With both switches on, a PermissionActivity starts instead of a dialog on the caller. There,
     * agreeing answers 0 and finishes the screen without requesting any permission.
     */
    @Test
    public void permissionActivityWithGameRequestedPermissionsAgreesAfterTheAgreementOnly() {
        meta("showPermissionActivity", "true");
        meta("use_game_request_agreement", "true");
        show();
        assertNull(dialog());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up the started activity makes the agreement dialog that the next click reaches.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        click(dialog(), "tv_agree");
        assertEquals(List.of(0), codes);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    /**
     * Agreeing twice requests READ_PHONE_STATE with code 200. A result with code 100 leaves the
     * device-info explainer in place, while code 200 moves to storage and logs under BaiduAction
     * because baidu_actionId is set.
     */
    @Test
    public void permissionResultsBeforeInitMoveTheChainOnlyWithCode200AndReachBaidu() {
        meta("baidu_actionId", "123");
        // show() builds its own adapter, yet results sent to this one still move the chain, so the
        // chain state is not held per adapter instance.
        FNAdapterBelnoRex adapter = newAdapter();
        show();
        click(dialog(), "tv_agree");
        click(dialog(), "tv_agree");
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        result(adapter, 100);
        assertTrue(dialog() instanceof ZwRequestDeviceInfoDialog);
        result(adapter, 200);
        assertTrue(dialog() instanceof ZwRequestStorageDialog);
        assertTrue(ShadowLog.getLogsForTag("BaiduAction").stream().anyMatch(l -> l.msg.equals(
                "onRequestPermissionsResult 200, [android.permission.READ_PHONE_STATE], [-1]")));
        assertTrue(codes.isEmpty());

        click(dialog(), "tv_agree");
        result(adapter, 200);
        assertEquals(List.of(0), codes);
    }

    /**
     * Always forwards READ_PHONE_STATE with grant -1 (denied) and a null callback. The chain still
     * advances on code 200, so it reacts to the request code, not to the grant.
     */
    private void result(FNAdapterBelnoRex adapter, int code) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("requestCode", code);
        params.put("permissions", new String[]{Manifest.permission.READ_PHONE_STATE});
        params.put("grantResults", new int[]{-1});
        adapter.invoke(activity, "onRequestPermissionsResult", params, null);
        idle();
    }
}
