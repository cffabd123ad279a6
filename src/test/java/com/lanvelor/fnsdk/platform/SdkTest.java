/*
 * Base class for these Robolectric tests. It supplies the application, activities and the adapter,
 * writes manifest meta-data, and runs the main looper until a condition holds. After each test it
 * resets the SDK's static singletons, plugin load flag, class loader, callbacks, channel id, base
 * URL and PayTask results. Tests that share these statics depend on clearProcessState running
 * between them.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.PluginFactory;
import com.belnotec.yegameSdk.yegame.base.Comm;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.impl.UploadInfoManager;
import com.belnotec.yegameSdk.yegame.plugin.plgAnalytics;
import com.belnotec.yegameSdk.yegame.plugin.plgPay;
import com.belnotec.yegameSdk.yegame.plugin.plgShare;
import com.belnotec.yegameSdk.yegame.plugin.plgUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.agreement.AgreementManager;
import com.meldelin.plugin_core.common.DeviceInfo;
import com.meldelin.plugin_core.plugin_update.PluginManager;
import com.meldelin.plugin_core.plugin_update.Url;
import com.meldelin.plugin_core.service.HostService;
import com.sdk.inner.platform.ControlCenter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: Robolectric plays Android (the manifest's chinaApplication starts for each
 * test), and the SDK's process-wide singletons are cleared after each test, as a new process
 * would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    /**
     * Read once when the class loads, before any test can move BASE_URL to the backup host, so
     * clearProcessState can restore it.
     */
    private static final String BASE_URL = Url.BASE_URL;

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The FN framework creates the adapter; its constructor is package-private. */
    protected static FNAdapterBelnoRex newAdapter() {
        return new FNAdapterBelnoRex();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    protected static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Sets a manifest meta-data value, as the host game's manifest would. */
    protected static void meta(String key, String value) {
        // Writes into the metaData bundle of the package info the shadow package manager serves,
        // so the SDK's later meta-data reads see the value; it assumes that bundle exists.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Runs the main looper (and its delayed tasks) until cond holds; background threads get time. */
    protected static void await(BooleanSupplier cond) {
        // At most 1000 rounds of 100 ms of looper time, up to 100 s in all; the 5 ms real sleep
        // gives background threads time between rounds.
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!cond.getAsBoolean()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    protected static void idle() {
        // Advances the main looper by one second, running the posted and delayed tasks due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Runs the FN adapter's init with the agreement already given; returns what the listener got. */
    protected static StringBuilder init(FNAdapterBelnoRex adapter, Activity activity) {
        // Set before init so the adapter finds it already in place when it starts.
        meta("local_privacy_switch_block", "1");
        final StringBuilder got = new StringBuilder();
        adapter.init(activity, new SsjjFNInitListener() {
            public void onSucceed() {
                got.append("succeed");
            }

            public void onFailed(String msg) {
                got.append("failed:").append(msg);
            }
        });
        // The listener may be called from posted tasks, so the looper is advanced before the
        // result is returned.
        idle();
        return got;
    }

    @After
    public void clearProcessState() throws Exception {
        // Only static fields whose type is the class itself are nulled, i.e. the getInstance-style
        // instances; other statics of these classes keep their values.
        for (Class<?> c : new Class<?>[]{chinaSDK.class, Comm.class, BelnoTecSDK.class, PluginFactory.class,
                plgUser.class, plgPay.class, plgShare.class, plgAnalytics.class, Channel_gameSDK.class,
                UploadInfoManager.class, AgreementManager.class, HostService.class, ControlCenter.class, DeviceInfo.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The load flag isn't of type PluginManager, so the loop above skips it and it is reset
        // here.
        setStatic(PluginManager.class, "isPluginLoad", false);
        MeldelinSdkApi.mDexClassLoader = null;
        MeldelinSdkApi.mZwAgrementCallback = null;
        MeldelinSdkApi.mChannelId = "";
        Url.BASE_URL = BASE_URL;
        PayTask.setResult(null);
        PayTask.setH5Result(null, null);
    }

    /**
     * Looks the field up only on c itself, not on its superclasses; setAccessible lets it reach
     * private fields.
     */
    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
