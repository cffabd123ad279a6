/*
 * Checks which ad-attribution calls reach the per-channel ad SDKs through two reporters:
 * ReportProxyImpl on the plugin side and UploadInfoManager on the game SDK side. Each ad SDK class
 * logs its calls under its own tag. ads() turns those lines into one normalised string and clears
 * the log, so each assertion sees only the calls made since the previous ads(). The channel comes
 * from the channel_name manifest meta-data, and app ids and keys come from the other meta values
 * set by metas(). The pay cases pin how each channel converts the price.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.impl.UploadInfoManager;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;
import com.meldelin.plugin_common_classes.PayParam;
import com.meldelin.plugin_core.proxy.ReportProxyImpl;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 11: ad attribution through ReportProxyImpl and UploadInfoManager (per-channel events and amounts). */
public class ReportTest extends SdkTest {

    /**
     * Only log lines under these tags are collected; lines under any other tag are ignored.
     */
    static final List<String> ADS = Arrays.asList("GDTAction", "ActionUtils", "AppLog", "GameReportHelper",
            "BaiduAction", "QiLinTrans", "TurboAgent", "GismSDK");

    /** The ad SDK stand-ins' log since the last call, without object ids and the 32-hex device ids. */
    static String ads() {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
            if (ADS.contains(i.tag)) {
                b.append(i.tag).append(' ').append(i.msg).append(';');
            }
        }
        // Clearing here makes each call a checkpoint, so calling ads() before an action discards
        // earlier output.
        ShadowLog.clear();
        // Strips object ids such as @1b2c, anonymous class suffixes such as $1, and 32-hex-digit
        // ids. It then removes the space a removed last argument leaves before ; and drops the
        // android.app. prefix. Example: "AppLog setUserUniqueID " plus 32 hex digits and ";"
        // becomes "AppLog setUserUniqueID;", and android.app.Activity becomes Activity.
        return b.toString().replaceAll("@[0-9a-f]+|\\$\\d+|[0-9a-f]{32}", "").replace(" ;", ";")
                .replace("android.app.", "");
    }

    static void metas() {
        // Flat key/value pairs; the loop steps by two, so the array length must stay even.
        String[] kv = {"kuaishou_appid", "ka", "kuaishou_appname", "kn", "gdt_actionId", "77", "gdt_actionkey", "gk",
                "juliang_appid", "ja", "baidu_actionId", "123", "baidu_actionkey", "bk", "aiqiyi_appid", "1234567iq",
                "uc_appid", "ua", "uc_appname", "un"};
        for (int i = 0; i < kv.length; i += 2) {
            meta(kv[i], kv[i + 1]);
        }
    }

    @Test
    public void gdtLoginThroughAdapterReachesGdtLog() {
        // Only gdt_actionId is set, so the key argument of GDTAction init logs as null.
        meta("channel_name", "gdt");
        meta("gdt_actionId", "77");
        Activity a = newActivity();
        FNAdapterBelnoRex adapter = newAdapter();
        // Discards what activity setup logged, so the next check sees only init's calls.
        ads();
        assertEquals("succeed", init(adapter, a).toString());
        assertEquals("GDTAction init com.belnotec.yegameSdk.yegame.chinaApplication, 77, null,;"
                + "GDTAction logAction START_APP;", ads());
        final SsjjFNUser[] user = {null};
        adapter.setUserListener(new SsjjFNUserListenerImpl(null) {
            public void onLoginSucceed(SsjjFNUser u) {
                user[0] = u;
            }
        });
        adapter.login(a);
        // Login completes asynchronously; a successful login is expected to report both a register
        // and a login event.
        await(() -> user[0] != null);
        assertEquals("ActionUtils onRegister REGISTER, true;ActionUtils onLogin LOGIN, true;", ads());
    }

    @Test
    public void reportProxyInitAndEventsPerChannel() {
        metas();
        Activity a = newActivity();
        // Each row holds the channel, the calls init should make, and the calls expected after
        // register, login, onResume, onPause and exit. The "7" passed to init shows up as
        // appChannel=7 or channel=7, and the empty channel must log nothing.
        String[][] cases = {
                {"kuaishou", "TurboAgent init TurboConfig{appId=ka, appName=kn, appChannel=7, enableDebug=true};"
                        + "TurboAgent onAppActive;TurboAgent registerOAIDListener Activity, "
                        + "com.meldelin.plugin_core.proxy.ReportProxyImpl;TurboAgent onPageResume Activity;",
                        "TurboAgent onRegister;TurboAgent onPageResume Activity;TurboAgent onPagePause Activity;"},
                {"gdt", "GDTAction init com.belnotec.yegameSdk.yegame.chinaApplication, 77, gk, 7;"
                        + "GDTAction logAction START_APP;",
                        "ActionUtils onRegister REGISTER, true;ActionUtils onLogin LOGIN, true;"},
                {"juliang", "AppLog setUserUniqueID;AppLog init Activity, InitConfig{appId=ja, channel=7, uriConfig=0, "
                        + "autoStart=true, enablePlay=true};AppLog setOaidObserver "
                        + "com.meldelin.plugin_core.proxy.ReportProxyImpl;AppLog getIid;AppLog getDid;AppLog getSsid;"
                        + "AppLog onResume Activity;",
                        "GameReportHelper onEventRegister platform, true;AppLog getSsid;AppLog getDid;AppLog getIid;"
                                + "GameReportHelper onEventLogin login, true;AppLog onResume Activity;"
                                + "AppLog onPause Activity;"},
                {"baidu", "BaiduAction setPrivacyStatus 1;BaiduAction enableClip true;BaiduAction setOaid;"
                        + "BaiduAction onRequestPermissionsResult 100, [android.permission.READ_PHONE_STATE], [0];",
                        "BaiduAction logAction REGISTER;BaiduAction logAction LOGIN;"},
                {"iqy", "QiLinTrans setDebug LOG_DEBUG, true,;QiLinTrans init Activity, iq, 7,;QiLinTrans onResume;",
                        "QiLinTrans uploadTrans register;QiLinTrans uploadTrans login;QiLinTrans onResume;"
                                + "QiLinTrans onDestroy;"},
                {"uc", "GismSDK onLaunchApp;",
                        "GismSDK onEvent register {isRegisterSuccess=true, registerType=fast};GismSDK onExitApp;"},
                {"", "", ""}};
        for (String[] c : cases) {
            meta("channel_name", c[0]);
            // A fresh proxy per row, created after channel_name is set for that row.
            ReportProxyImpl rp = new ReportProxyImpl();
            rp.applicationInit(app());
            // Drops whatever applicationInit logged, so only init's calls are compared.
            ads();
            rp.init(a, c[0], "7");
            // The channel name is the assertion message, so a failure names its row.
            assertEquals(c[0], c[1], ads());
            rp.register(a);
            rp.login(a);
            rp.onResume(a);
            rp.onPause(a);
            rp.exit();
            assertEquals(c[0], c[2], ads());
        }
    }

    @Test
    public void reportProxyPayAmountPerChannel() throws Exception {
        // One proxy, never initialised, serves every row; the expected calls show that pay follows
        // the channel_name set just before each call.
        ReportProxyImpl rp = new ReportProxyImpl();
        // Price "6.5" is reported as 650 (cents) for gdt and baidu, as 6 whole units for juliang,
        // and as the string 6.5 for iqy.
        String[][] cases = {
                {"gdt", "ActionUtils onPurchase PURCHASE, gem, g1, 1, platform, CNY, 650, true;"},
                {"juliang", "GameReportHelper onEventPurchase gift, gem, g1, 1, platform, rmb, true, 6;"},
                {"iqy", "QiLinTrans uploadTrans purchase, {\"money\":\"6.5\"};"},
                {"baidu", "BaiduAction logAction PURCHASE, {\"purchase_money\":650};"}};
        for (String[] c : cases) {
            meta("channel_name", c[0]);
            rp.pay(new PayParam("6.5", "gem", "g1"), app());
            assertEquals(c[1], ads());
        }
    }

    @Test
    public void uploadInfoManagerEventsPerChannel() {
        metas();
        Activity a = newActivity();
        // A singleton; SdkTest nulls its instance after each test.
        UploadInfoManager u = UploadInfoManager.getInstance();
        u.applicationInit(app());
        BaseInfo bi = ControlCenter.getInstance().getBaseInfo();
        // BaseInfo names kuaishou, yet the expected init output sets up GDT and juliang's AppLog,
        // so init follows channel_name; uuid1 reaches AppLog as the user id.
        bi.platformChannel = "kuaishou";
        bi.gChannnel = "7";
        bi.UUID = "uuid1";
        bi.oaId = "oaid1";
        meta("channel_name", "juliang");
        ads();
        u.init(a, bi);
        assertEquals("GDTAction init com.belnotec.yegameSdk.yegame.chinaApplication, 77, gk;AppLog setUserUniqueID uuid1;"
                + "AppLog init Activity, InitConfig{appId=ja, channel=7, uriConfig=0, autoStart=true, enablePlay=true};"
                + "AppLog setOaidObserver com.belnotec.yegameSdk.yegame.impl.UploadInfoManager;"
                + "AppLog getIid;AppLog getDid;AppLog getSsid;AppLog onResume Activity;", ads());
        // Rows give the calls expected from register, login, levelUp, createRole, onResume,
        // onPause and exit on the one manager initialised above, with channel_name switched per
        // row.
        String[][] cases = {
                {"kuaishou", "TurboAgent onRegister;TurboAgent onPageResume Activity;TurboAgent onPagePause Activity;"},
                {"gdt", "ActionUtils onRegister REGISTER, true;ActionUtils onLogin LOGIN, true;GDTAction logAction START_APP;"},
                {"juliang", "AppLog getSsid;AppLog getDid;AppLog getIid;GameReportHelper onEventLogin login, true;"
                        + "GameReportHelper onEventCreateGameRole onEventCreateGameRole;AppLog onResume Activity;"
                        + "AppLog onPause Activity;"},
                {"baidu", "BaiduAction logAction REGISTER;BaiduAction logAction LOGIN;"},
                {"iqy", "QiLinTrans uploadTrans register;QiLinTrans uploadTrans login;QiLinTrans uploadTrans upgrade;"
                        + "QiLinTrans uploadTrans create_role;QiLinTrans onResume;QiLinTrans onDestroy;"},
                {"uc", "GismSDK onEvent register {isRegisterSuccess=true, registerType=fast};"
                        + "GismSDK onEvent upgrade {level=5};GismSDK onEvent role {};GismSDK onExitApp;"}};
        for (String[] c : cases) {
            meta("channel_name", c[0]);
            ads();
            if (!c[0].equals("juliang")) {
                u.register(a); // juliang's register repeats on a 5 s wall-clock Timer
            }
            u.login(a);
            // Level "5" is what Gism reports as level=5.
            u.levelUp("s1", "r1", "n", "c", "p", "5", "0", "0");
            u.createRole("s1", "r1", "n", "c", "p", "5", "0", "0");
            u.onResume(a);
            u.onPause(a);
            u.exit();
            assertEquals(c[0], c[1], ads());
        }
        // These run with channel_name still at uc, the last row, yet the permission result still
        // reaches BaiduAction.
        u.onLaunchApp(a);
        u.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        assertEquals("GismSDK onLaunchApp;BaiduAction onRequestPermissionsResult 1, [p], [0];", ads());
    }

    @Test
    public void uploadInfoManagerWithoutAChannelInitialisesGdtAndReportsNothing() {
        // Only gdt_actionId is set and no channel_name, so GDT is initialised with a null key and
        // every later event is dropped.
        meta("gdt_actionId", "77");
        Activity a = newActivity();
        UploadInfoManager u = UploadInfoManager.getInstance();
        u.applicationInit(app());
        ads();
        u.init(a, ControlCenter.getInstance().getBaseInfo());
        u.login(a);
        u.levelUp("s1", "r1", "n", "c", "p", "5", "0", "0");
        u.createRole("s1", "r1", "n", "c", "p", "5", "0", "0");
        u.exit();
        assertEquals("GDTAction init com.belnotec.yegameSdk.yegame.chinaApplication, 77, null;", ads());
    }

    @Test
    public void uploadInfoManagerPayAmountPerChannel() {
        PayParams pp = new PayParams();
        // Integer price 6 is reported as 600 for gdt and baidu and as 6 for juliang.
        pp.setPrice(6);
        pp.setProductName("gem");
        pp.setProductID("g1");
        String[][] cases = {
                {"gdt", "ActionUtils onPurchase PURCHASE, gem, g1, 1, platform, CNY, 600, true;"},
                {"juliang", "GameReportHelper onEventPurchase gift, gem, g1, 1, platform, rmb, true, 6;"},
                {"baidu", "BaiduAction logAction PURCHASE, {\"purchase_money\":600};"}};
        for (String[] c : cases) {
            meta("channel_name", c[0]);
            UploadInfoManager.getInstance().pay(pp, app());
            assertEquals(c[1], ads());
        }
    }
}
