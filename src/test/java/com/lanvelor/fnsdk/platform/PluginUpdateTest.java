/*
 * Drives the plugin hot-update flow against BackendStandIn, a local server that records every
 * request as a Hit with host, path and params. The tests set its answers through fields and
 * offerUpdate. Cases cover the update check and download through sdkInit, the backup host switch
 * in Url.BASE_URL, the recall report and the agreement tips code. Each of these is also run with
 * no server answering. File paths and preference keys come from PluginManagerTest, and SdkTest
 * restores BASE_URL after each test.
 */
package com.lanvelor.fnsdk.platform;

import static com.lanvelor.fnsdk.platform.PluginManagerTest.cached;
import static com.lanvelor.fnsdk.platform.PluginManagerTest.md5;
import static com.lanvelor.fnsdk.platform.PluginManagerTest.prefs;
import static com.lanvelor.fnsdk.platform.PluginManagerTest.update;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import backend.BackendStandIn;
import backend.BackendStandIn.Hit;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.plugin_update.PluginManager;
import com.meldelin.plugin_core.plugin_update.PluginRecallManager;
import com.meldelin.plugin_core.plugin_update.Url;
import com.meldelin.plugin_core.service.BackupUrlHelper;
import com.meldelin.plugin_core.service.HostService;

import java.nio.file.Files;
import java.util.function.Predicate;

import org.junit.Test;

/** Job 13: hot update check and download, backup host switch, recall, agreement tips, and all of them without the server. */
public class PluginUpdateTest extends SdkTest {

    /**
     * Returns the first recorded request matching p; if none matches, the AssertionError lists
     * every recorded Hit, which shows what was actually sent.
     */
    static Hit hit(BackendStandIn b, Predicate<Hit> p) {
        return b.hits.stream().filter(p).findFirst().orElseThrow(() -> new AssertionError("not among " + b.hits));
    }

    /** Runs the update check as sdkInit does; returns what its callback got. */
    static String check(Context context) {
        // The string is read as soon as checkUpdate returns, so it stays empty unless the callback
        // ran within that call; the cases therefore expect "success" or "failure" synchronously.
        StringBuilder got = new StringBuilder();
        PluginManager.checkUpdate(context, new UnionCallBack<Object>() {
            public void onSuccess(Object data) {
                got.append("success");
            }

            public void onFailure(String msg) {
                got.append("failure");
            }
        });
        return got.toString();
    }

    @Test
    public void sdkInitDownloadsTheOfferedPluginAndTheNextLoadTakesIt() throws Exception {
        Activity activity = newActivity();
        meta("local_privacy_switch_block", "1");
        byte[] apk = PluginManagerTest.variant();
        try (BackendStandIn b = BackendStandIn.start()) {
            // init runs first so the cache holds the asset; the appid is then set directly for the
            // check below.
            MeldelinSdkApi.init(activity);
            MeldelinSdkApi.mAppid = "tplugin_app";
            // No update is offered yet, so the check fails and no update file is written.
            assertEquals("failure", check(activity));
            assertFalse(update().exists());
            b.offerUpdate(apk, "1.1.0");
            MeldelinSdkApi.sdkInit(activity, "tplugin_app", "tplugin_key");
            // One hotUpdate request carries this appid, and it must also carry the app's package
            // name.
            Hit h = hit(b, x -> x.path.equals("/api/game/hotUpdate") && "tplugin_app".equals(x.params.get("appid")));
            assertEquals(app().getPackageName(), h.params.get("packageName"));
        }
        // The update file holds exactly the offered variant bytes, and the preference records the
        // old and new SDK versions joined by &.
        assertEquals(md5(apk), md5(Files.readAllBytes(update().toPath())));
        assertEquals("1.0.0&1.1.0", prefs().getString("zw_sdk_plugin_version_old_and_new", ""));
        // With false, the sync is expected to copy the downloaded update over the cached plugin.
        PluginManager.syncPluginApk(activity, false);
        assertArrayEquals(apk, Files.readAllBytes(cached().toPath()));
    }

    @Test
    public void updateFetchedWhileTheAgreementIsOpenRecordsTheCurrentSdkVersion() throws Exception {
        Activity activity = newActivity();
        // Without local_privacy_switch_block the agreement stays open during sdkInit; the update
        // is still fetched, and the request reports v=1.0.0.
        try (BackendStandIn b = BackendStandIn.start()) {
            b.offerUpdate(PluginManagerTest.asset(), "1.1.0");
            MeldelinSdkApi.init(activity);
            MeldelinSdkApi.sdkInit(activity, "tplugin_open", "tplugin_key");
            assertTrue(update().exists());
            assertEquals("1.0.0", hit(b, x -> x.path.equals("/api/game/hotUpdate")
                    && "tplugin_open".equals(x.params.get("appid"))).params.get("v"));
        }
        assertEquals("1.0.0&1.1.0", prefs().getString("zw_sdk_plugin_version_old_and_new", ""));
    }

    @Test
    public void backupHostIsTakenOnlyWhenSwitchedOn() throws Exception {
        // Kept for comparison; SdkTest restores the original after the test in any case.
        String base = Url.BASE_URL;
        try (BackendStandIn b = BackendStandIn.start()) {
            // switchOn is still off, so the backup answer is ignored and BASE_URL is unchanged.
            new BackupUrlHelper().requestBackupUrl();
            assertEquals(base, Url.BASE_URL);
            b.switchOn = true;
            new BackupUrlHelper().requestBackupUrl();
            // Once switched on, BASE_URL becomes the full hotUpdate URL on the backup host, and
            // the next check is served from there.
            assertEquals("https://api.backup-host.example/api/game/hotUpdate", Url.BASE_URL);
            b.offerUpdate(PluginManagerTest.asset(), "1.1.0");
            assertEquals("success", check(app()));
            hit(b, x -> x.host.equals("api.backup-host.example") && x.path.equals("/api/game/hotUpdate"));
        }
    }

    @Test
    public void recallSendsTheRecordedVersionsAndSucceedsOnStatusTrue() {
        // A StringBuffer because the second callback may arrive from another thread; the separator
        // in "failure;" lets the whole history be compared as one string.
        StringBuffer got = new StringBuffer();
        UnionCallBack<Object> cb = new UnionCallBack<Object>() {
            public void onSuccess(Object data) {
                got.append("success");
            }

            public void onFailure(String msg) {
                got.append("failure;");
            }
        };
        // With no recorded versions the request fails at once, before any server exists.
        PluginRecallManager.requestRecall(app(), cb);
        assertEquals("failure;", got.toString());
        prefs().edit().putString("zw_sdk_plugin_version_old_and_new", "1.0.0&1.1.0").commit();
        MeldelinSdkApi.mAppid = "tplugin_app";
        try (BackendStandIn b = BackendStandIn.start()) {
            b.recallStatus = true;
            PluginRecallManager.requestRecall(app(), cb);
            // The success arrives later, so the main looper is run until the history reads
            // "failure;success".
            await(() -> got.toString().equals("failure;success"));
            Hit h = hit(b, x -> x.path.equals("/v1/game/replacePlanRecall") && "tplugin_app".equals(x.params.get("game_id")));
            // The recorded "1.0.0&1.1.0" is split at & into old_sdk_version 1.0.0 and sdk_version
            // 1.1.0.
            assertEquals("1.1.0", h.params.get("sdk_version"));
            assertEquals("1.0.0", h.params.get("old_sdk_version"));
        }
    }

    @Test
    public void agreementTipsStateIsTheServedCode() {
        try (BackendStandIn b = BackendStandIn.start()) {
            b.tipsCode = 2;
            // agreementTipsState returns the code the server serves, here 2.
            assertEquals(2, new HostService(app()).agreementTipsState());
        }
    }

    @Test
    public void withoutTheServerEachCallEndsInItsCaughtError() {
        String base = Url.BASE_URL;
        // With no server each call's error is caught: BASE_URL stays, the tips state falls to 0,
        // the check fails and no update file appears.
        new BackupUrlHelper().requestBackupUrl();
        assertEquals(base, Url.BASE_URL);
        assertEquals(0, new HostService(app()).agreementTipsState());
        assertEquals("failure", check(app()));
        assertFalse(update().exists());
    }
}
