/*
 * Builds fake apks that hold only named META-INF entries and points sourceDir at them, so channel
 * lookup reads the test's entries. Checks that init reads the channel id, writes the emulator flag
 * as false and keeps one random 32-hex UDID shared by prefs, chinaSDK and SDKTools.creatUUID. Also
 * checks that marker entries which disagree give -10000 and missing ones give 10000.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Build;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.ChannelUtils;
import com.meldelin.plugin_core.utils.SDKTools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 17: channel id from the apk's META-INF entries, emulator flag, UDID creation and cache. */
public class ChannelInfoTest extends SdkTest {

    static final String MARK = "META-INF/@&#^%_dThjaGFubmVsXzEyMw=="; // Base64 of u8channel_123

    /**
     * Writes one empty zip entry per name into a temp file under the cache dir and makes it the
     * sourceDir. Each call replaces the previous apk.
     */
    static void apk(String... entries) throws Exception {
        File f = File.createTempFile("game", ".apk", app().getCacheDir());
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                z.putNextEntry(new ZipEntry(e));
                z.closeEntry();
            }
        }
        app().getApplicationInfo().sourceDir = f.getPath();
    }

    @Test
    public void initReadsChannelWritesEmulatorFlagAndKeepsUdid() throws Exception {
        // Paired with the marker, u8channel_123 yields channel 123; below, u8channel_456 yields
        // -10000 instead.
        apk(MARK, "META-INF/u8channel_123");
        assertEquals("succeed", init(newAdapter(), newActivity()).toString());
        assertEquals("123", MeldelinSdkApi.mChannelId);
        SharedPreferences p = app().getSharedPreferences("zw_sdk_prefs", 0);
        // The default is true, so this passes only if init wrote false.
        assertFalse(p.getBoolean("yy_Emulator", true));
        String udid = p.getString("zw_udid", "");
        assertTrue(udid, udid.matches("[0-9a-f]{32}"));
        assertEquals(udid, chinaSDK.getInstance().mUUID);
        assertEquals(udid, SDKTools.creatUUID(app()));
    }

    /**
     * On API 28 with READ_PHONE_STATE granted, creatUUID returns a random 32-hex id, and a second
     * call returns the same cached value.
     */
    @Test
    public void udidBeforeAndroid10WithoutADeviceIdIsTheCachedRandomOne() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static and shared by later tests, so it is forced through reflection and
        // restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            String udid = SDKTools.creatUUID(app());
            assertTrue(udid, udid.matches("[0-9a-f]{32}"));
            assertEquals(udid, SDKTools.creatUUID(app()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void channelMarkersThatDisagreeOrAreMissing() throws Exception {
        apk(MARK, "META-INF/u8channel_456");
        assertEquals("-10000", ChannelUtils.getLogicChannel(app(), "u8channel_"));
        // An apk with neither entry gives 10000.
        apk("META-INF/MANIFEST.MF");
        assertEquals("10000", ChannelUtils.getLogicChannel(app(), "u8channel_"));
    }
}
