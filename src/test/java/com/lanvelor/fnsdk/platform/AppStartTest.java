/*
 * Checks app start through chinaApplication. It installs a GameApplication listener, stores a
 * 32-hex OAID in zw_sdk_prefs, mirrors that OAID into MeldelinSdkApi.mOaid, and logs GDT report
 * init when its ids are set.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.belnotec.yegameSdk.yegame.chinaApplication;
import com.belnotec.yegameSdk.yegame.impl.GameApplication;
import com.meldelin.plugin_core.MeldelinSdkApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 1: app start through the manifest's chinaApplication (OAID, ad report init). */
public class AppStartTest extends SdkTest {

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("zw_sdk_prefs", 0);
    }

    @Test
    public void startRunsGameApplicationOaidAndReportInit() {
        assertTrue(chinaApplication.listener instanceof GameApplication);
        String oaid = prefs().getString("zw_oaid", "");
        assertTrue(oaid, oaid.matches("[0-9a-f]{32}"));
        assertEquals(oaid, MeldelinSdkApi.mOaid);

        meta("gdt_actionId", "77");
        meta("gdt_actionkey", "gk");
        // onCreate runs again so the metadata set just above is read. The log line holds the app,
        // the id, the key and 10000, in that order.
        app().onCreate();
        assertEquals("init " + app() + ", 77, gk, 10000", ShadowLog.getLogsForTag("GDTAction").get(0).msg);
    }

    @Test
    public void oaidNotInitMetaSkipsOaid() {
        meta("yy_OAID_NOT_INIT", "1");
        // Both stores are cleared first, so any OAID present after onCreate could only come from
        // this start.
        MeldelinSdkApi.mOaid = "";
        prefs().edit().clear().commit();
        app().onCreate();
        assertEquals("", MeldelinSdkApi.mOaid);
        assertFalse(prefs().contains("zw_oaid"));
    }
}
