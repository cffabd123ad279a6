/*
 * Checks how PluginManager picks the plugin apk it loads from the app cache. Each case stages four
 * things: a cached copy of the bundled zw_sdk.apk asset, a downloaded update file, the saved app
 * and SDK versions, and an update config in the zw_sdk_prefs preferences. It then calls
 * loadPluginApk as a fresh start would and reads back which bytes ended up cached. The helpers
 * here (asset, variant, md5, cached, update, prefs) are also imported by PluginUpdateTest, so
 * their file paths and preference keys are shared.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.plugin_update.PluginManager;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 12: plugin copied from the assets, app-upgrade detection, update taken or dropped by md5, bad plugin cleared and retried. */
public class PluginManagerTest extends SdkTest {

    /**
     * Reads the whole bundled asset on each call; the cases compare cached bytes against it, so it
     * has to match what loadPluginApk copies out.
     */
    static byte[] asset() throws Exception {
        try (InputStream in = app().getAssets().open("zw_sdk.apk")) {
            return in.readAllBytes();
        }
    }

    /** The plugin apk with a zip comment added: still a loadable plugin, but other bytes. */
    static byte[] variant() throws Exception {
        // A zip without a comment ends with its two-byte little-endian comment length, both bytes
        // zero. Writing 2 into the low byte at a.length - 2 declares the two appended bytes "v2"
        // as the comment, so the archive stays readable but its md5 changes. This holds only while
        // the asset itself carries no comment.
        byte[] a = asset();
        byte[] v = Arrays.copyOf(a, a.length + 2);
        v[a.length - 2] = 2;
        v[a.length] = 'v';
        v[a.length + 1] = '2';
        return v;
    }

    static String md5(byte[] b) throws Exception {
        // Signum 1 keeps the digest positive, and %032x left-pads with zeros, so a digest whose
        // first byte is 0x0a still yields 32 hex digits rather than 31.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    static File cached() {
        return new File(app().getCacheDir(), "belnorex/zw_app_plugin.apk");
    }

    static File update() {
        return new File(app().getCacheDir(), "belnorex/zw_update_plugin.apk");
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("zw_sdk_prefs", 0);
    }

    /** A cached plugin from the assets, a downloaded update, the saved versions and update config. */
    static void stage(int savedApp, String savedSdk, byte[] upd, String cfgMd5, String cfgVer) throws Exception {
        // Both files share this directory, and Files.write fails if it doesn't exist on a fresh
        // cache.
        update().getParentFile().mkdirs();
        Files.write(cached().toPath(), asset());
        Files.write(update().toPath(), upd);
        // commit writes synchronously, so the values are stored before loadPluginApk reads them.
        prefs().edit().putInt("zw_app_cache_version_code", savedApp).putString("zw_sdk_cache_version_code", savedSdk)
                .putString("zw_sdk_plugin_update_config",
                        new JSONObject().put("fileMd5", cfgMd5).put("sdk_version", cfgVer).toString()).commit();
    }

    /** Loads as at a new start; tells which plugin is cached and whether the update file and config are kept. */
    static String load(int savedApp, String savedSdk, byte[] upd, String cfgMd5, String cfgVer) throws Exception {
        // Clears the static load flag so each call runs as on a new start, not as a repeat of an
        // earlier load in the same test.
        setStatic(PluginManager.class, "isPluginLoad", false);
        stage(savedApp, savedSdk, upd, cfgMd5, cfgVer);
        assertTrue(PluginManager.loadPluginApk(app()));
        byte[] c = Files.readAllBytes(cached().toPath());
        // Examples: "update,file,config" when the update replaced the cached plugin and both the
        // file and the config remain; "asset" when the asset was copied back and both were
        // deleted.
        return (Arrays.equals(c, asset()) ? "asset" : Arrays.equals(c, upd) ? "update" : "other")
                + (update().exists() ? ",file" : "")
                + (prefs().getString("zw_sdk_plugin_update_config", "").isEmpty() ? "" : ",config");
    }

    @Test
    public void initCopiesThePluginFromTheAssetsAndCallsSdkInnerThroughTheLoader() throws Exception {
        // On a fresh cache, init is expected to copy the asset and record app version code 1 and
        // SDK version 1.0.0; the later cases treat these as the current versions.
        MeldelinSdkApi.init(newActivity());
        assertArrayEquals(asset(), Files.readAllBytes(cached().toPath()));
        assertEquals(1, prefs().getInt("zw_app_cache_version_code", 0));
        assertEquals("1.0.0", prefs().getString("zw_sdk_cache_version_code", ""));
        assertTrue(ShadowLog.getLogsForTag("SdkInner").stream().anyMatch(l -> l.msg.equals("setPackageName com.zwsdk")));
    }

    @Test
    public void appUpgradeOrNewerPluginVersionClearsTheCachedPlugin() throws Exception {
        byte[] v = variant();
        String m = md5(v);
        // With matching saved versions and md5, the 1.1.0 update is taken and both the file and
        // the config are kept.
        assertEquals("update,file,config", load(1, "1.0.0", v, m, "1.1.0"));
        // Saved app version 0 differs from the current 1, so the cache, update file and config are
        // all dropped and 1 is saved again.
        assertEquals("asset", load(0, "1.0.0", v, m, "1.1.0"));
        assertEquals(1, prefs().getInt("zw_app_cache_version_code", 0));
        // A saved SDK version of 2.0.0, unlike the asset's 1.0.0, also resets to the asset and
        // saves 1.0.0 back.
        assertEquals("asset", load(1, "2.0.0", v, m, "1.1.0"));
        assertEquals("1.0.0", prefs().getString("zw_sdk_cache_version_code", ""));
        // Saved versions with a negative part or a letter end the same way as a changed version.
        assertEquals("asset", load(1, "1.-1.0", v, m, "1.1.0"));
        assertEquals("asset", load(1, "x", v, m, "1.1.0"));
    }

    @Test
    public void updateIsDeletedOnMd5MismatchAndLeftAsideWhenNotNewer() throws Exception {
        byte[] v = variant();
        // The config md5 names the asset, not the update bytes, so the update file is deleted
        // while the config stays.
        assertEquals("asset,config", load(1, "1.0.0", v, md5(asset()), "1.1.0"));
        // With config version 2.0.0 the update is expected to stay on disk and in the config but
        // not be copied into the cache.
        assertEquals("asset,file,config", load(1, "1.0.0", v, md5(v), "2.0.0"));
    }

    @Test
    public void badPluginIsClearedAndRetriedThenNotLegal() throws Exception {
        byte[] junk = "not an apk".getBytes();
        // The junk update passes the md5 check but can't load; the expected result and the
        // non-null loader show the cache cleared, the asset restored and the load retried.
        assertEquals("asset", load(1, "1.0.0", junk, md5(junk), "1.1.0"));
        assertNotNull(MeldelinSdkApi.mDexClassLoader);
        // Staged again without resetting the load flag, so syncPluginApk meets the junk update
        // directly.
        stage(1, "1.0.0", junk, md5(junk), "1.1.0");
        try {
            PluginManager.syncPluginApk(app(), true);
            fail();
        } catch (RuntimeException e) {
            assertEquals("sdk plugin not legal", e.getMessage());
        }
        // After the failure, neither the cached plugin nor the update file is left on disk.
        assertFalse(cached().exists());
        assertFalse(update().exists());
    }
}
