/*
 * Runs the FN adapter's main flows end to end against the plugin: init, login and re-login, logout
 * and switch, Alipay pay, role reports, exit, lifecycle forwarding, and the mapping of channel
 * codes onto the user listener. Results are read from a recording Users listener, from log lines
 * under tags such as SdkInner, PayTask and QiLinTrans, and from toasts. Most tests first call
 * login(), which needs init to report succeed and waits for exactly one user. Metadata such as
 * channel_name is set before init or login so those flows read it.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.belnotec.yegameSdk.yegame.IListener;
import com.belnotec.yegameSdk.yegame.base.Comm;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.meldelin.plugin_common_classes.listener.ChannelListener;
import com.zwsdk.SdkInner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2–8 through the FN adapter (init, login, logout/switch, pay, role reports, exit, lifecycle) and the channel code mapping. */
public class FnAdapterFlowTest extends SdkTest {

    /**
     * Records logged-in users and a ';'-separated trace of every callback, so tests can check
     * order as well as count.
     */
    static class Users implements SsjjFNUserListener {
        final List<SsjjFNUser> users = new ArrayList<>();
        final StringBuilder events = new StringBuilder();

        public void onLoginSucceed(SsjjFNUser u) {
            users.add(u);
            events.append("login;");
        }

        public void onLoginFailed(String msg) {
            events.append("failed:").append(msg).append(';');
        }

        public void onLoginCancel() {
            events.append("cancel;");
        }

        public void onLogoutException(String msg) {
            events.append("logoutFailed:").append(msg).append(';');
        }

        public void onLogout() {
            events.append("logout;");
        }
    }

    /**
     * JUnit builds a new test object per test, so each test gets its own activity, adapter and
     * listener.
     */
    private final Activity activity = newActivity();
    private final FNAdapterBelnoRex adapter = newAdapter();
    private final Users users = new Users();

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Counts messages under a tag that start with the given prefix.
     */
    private static long count(String tag, String prefix) {
        return logs(tag).stream().filter(m -> m.startsWith(prefix)).count();
    }

    private static String token(SsjjFNUser u) throws Exception {
        return new JSONObject(u.ext).getString("token");
    }

    /**
     * await waits for the first user, since login answers asynchronously.
     */
    private void login() {
        assertEquals("succeed", init(adapter, activity).toString());
        adapter.setUserListener(users);
        adapter.login(activity);
        await(() -> users.users.size() == 1);
    }

    /**
     * Every field except price is fixed, so pay tests differ only in the price string.
     */
    private static SsjjFNProduct product(String price) {
        SsjjFNProduct p = new SsjjFNProduct();
        p.price = price;
        p.rate = 10;
        p.productId = "p1";
        p.productName = "Gem";
        p.callbackInfo = "cb";
        p.serverId = "101";
        p.uid = "u9";
        return p;
    }

    /**
     * ext carries the user's own uid, a non-empty token and fnpid 1318, and exactly one login
     * event fires.
     */
    @Test
    public void initThenLoginGivesTheUserWithUidAndToken() throws Exception {
        login();
        SsjjFNUser user = users.users.get(0);
        JSONObject ext = new JSONObject(user.ext);
        assertEquals(user.uid, ext.getString("uid"));
        assertTrue(ext.getString("token").length() > 0);
        assertEquals("1318", ext.getString("fnpid"));
        assertEquals("login;", users.events.toString());
    }

    /**
     * With the network disconnected, init shows a retry alert and writes nothing to its builder.
     * Retrying after reconnecting reports succeed once.
     */
    @Test
    public void offlineInitShowsRetryDialogWhoseRetryInits() {
        NetworkInfo net = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        shadowOf(net).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        StringBuilder got = init(adapter, activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未初始化成功:网络连接失败", shadowOf(dialog).getMessage().toString());
        assertEquals("", got.toString());

        shadowOf(net).setConnectionStatus(NetworkInfo.State.CONNECTED);
        Button retry = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("重试", retry.getText().toString());
        retry.performClick();
        idle();
        assertEquals("succeed", got.toString());
    }

    /**
     * The plugin listener is read from SdkInner's private static mListener so raw codes can be fed
     * in. Code -2 becomes a login failure, -3 produces no callback, and -4 becomes a logout
     * exception; the adapter prefixes each message.
     */
    @Test
    public void channelCodesMapToInitFailureLoginFailureNothingAndLogoutException() throws Exception {
        meta("yyappid", "");
        assertEquals("failed:init fail! msg: appid is empty", init(adapter, activity).toString());
        adapter.setUserListener(users);
        Field f = SdkInner.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ChannelListener channel = (ChannelListener) f.get(null);
        channel.onResult(-2, "a");
        channel.onResult(-3, "b");
        channel.onResult(-4, "c");
        assertEquals("failed:login fail! msg: a;logoutFailed:logout fail! msg: c;", users.events.toString());
    }

    /**
     * A second login while logged in answers with the same uid and token. SdkInner still logs
     * sdkLogin only once, so the plugin is not asked again.
     */
    @Test
    public void loginWhenLoggedInReplaysTheTokenWithoutPluginLogin() throws Exception {
        login();
        adapter.login(activity);
        idle();
        assertEquals(2, users.users.size());
        assertEquals(users.users.get(0).uid, users.users.get(1).uid);
        assertEquals(token(users.users.get(0)), token(users.users.get(1)));
        assertEquals(1, count("SdkInner", "sdkLogin "));
    }

    /**
     * wdLogin passes its string unchanged into the plugin's custom login log line.
     */
    @Test
    public void customLoginSignsInThroughThePlugin() {
        assertEquals("succeed", init(adapter, activity).toString());
        adapter.setUserListener(users);
        Comm.getInstance().wdLogin("{\"k\":1}");
        await(() -> users.users.size() == 1);
        assertEquals(1, count("SdkInner", "sdkLogin custom {\"k\":1}"));
    }

    /**
     * Logout is followed by a new login for the same uid with a fresh token, and a switch then
     * gives logout and login again with yet another token. The switch check uses startsWith and
     * ">= 3" because further events may follow.
     */
    @Test
    public void logoutRaisesLoginAgainAndSwitchLogsInAnew() throws Exception {
        login();
        adapter.logout(activity);
        await(() -> users.users.size() == 2);
        assertEquals("login;logout;login;", users.events.toString());
        assertEquals(users.users.get(0).uid, users.users.get(1).uid);
        assertNotEquals(token(users.users.get(0)), token(users.users.get(1)));

        Comm.getInstance().wdSwitchLogin();
        await(() -> users.users.size() >= 3);
        idle();
        assertTrue(users.events.toString(), users.events.toString().startsWith("login;logout;login;logout;login;"));
        assertNotEquals(token(users.users.get(1)), token(users.users.get(users.users.size() - 1)));
    }

    /**
     * With channel_name iqy and a stubbed status of 9000, pay shows the success toast. The FN
     * order id logged under SsjjFNLogManager becomes out_trade_no, and the total equals the price.
     * One purchase upload is logged, and the failure callback stays empty.
     */
    @Test
    public void paySucceedsWithToastAndReportForTheFnOrder() throws Exception {
        meta("channel_name", "iqy");
        PayTask.setResult("resultStatus={9000};memo={};result={}");
        login();
        List<Object> paid = new ArrayList<>();
        Field f = chinaSDK.class.getDeclaredField("listeners");
        f.setAccessible(true);
        ((List<IListener>) f.get(chinaSDK.getInstance())).add((IListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IListener.class}, (p, m, args) -> {
                    if (m.getName().equals("onPayResult")) {
                        paid.add(args[0]);
                    }
                    return null;
                }));
        StringBuilder failed = new StringBuilder();
        adapter.pay(activity, product("6"), failed::append);
        await(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // substring(8) drops the "orderId " prefix, which is eight characters.
        String order = logs("SsjjFNLogManager").stream().filter(m -> m.startsWith("orderId "))
                .findFirst().get().substring(8);
        assertTrue(logs("PayTask").get(0), logs("PayTask").get(0).startsWith("pay out_trade_no=" + order
                + "&total_amount=6&subject=Gem&notify_url=" + FNConfigBelnoRex.notifyUrl));
        assertEquals(1, count("QiLinTrans", "uploadTrans purchase, {\"money\":\"6\"}"));
        assertEquals("", failed.toString());
        assertEquals(List.of(order), paid);
    }

    /**
     * An answer without payment logs "pay failed o1", shows no toast, uploads no purchase and
     * fires no user event. Alipay is charged price times count: 6 x 3 = 18.
     */
    @Test
    public void unpaidAnswerPaysNothingAndAlipayGetsPriceTimesCount() {
        meta("channel_name", "iqy");
        login();
        PayParams p = new PayParams();
        p.setPrice(6);
        p.setBuyNum(3);
        p.setOrderID("o1");
        p.setProductName("Gem");
        Comm.getInstance().wdPay(p, true);
        await(() -> count("SdkInner", "pay failed o1") == 1);
        idle();
        assertTrue(logs("PayTask").get(0).startsWith("pay out_trade_no=o1&total_amount=18&"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("QiLinTrans", "uploadTrans purchase"));
        assertEquals("login;", users.events.toString());
    }

    /**
     * Price 6.5 is rejected before the plugin is reached. sdkPay is never logged, and the failure
     * callback gets the format message with the price.
     */
    @Test
    public void priceThatIsNotAWholeNumberFailsBeforeThePlugin() {
        login();
        StringBuilder failed = new StringBuilder();
        adapter.pay(activity, product("6.5"), failed::append);
        idle();
        assertEquals("金额格式不正确，price=6.5", failed.toString());
        assertEquals(0, count("SdkInner", "sdkPay"));
    }

    /**
     * Runs one report, then returns the first eight fields the plugin last received through
     * SdkInner.lastExtraData.
     */
    private String report(Runnable call) {
        call.run();
        idle();
        return Arrays.toString(Arrays.copyOf(SdkInner.lastExtraData, 8));
    }

    /**
     * The first field is the report type: 1 select server, 2 create role, 4 role level, 3 enter
     * game. Values a call does not pass are carried over: create role keeps level 5 from select
     * server, and role level keeps r1, Hero and S2. Enter game replaces the role.
     */
    @Test
    public void roleReportsReachThePluginWithTypeAndCachedRole() {
        login();
        assertEquals("[1, 101, , , , 5, 0, ]", report(() -> adapter.logSelectServer("5", "nick", "101")));
        assertEquals("[2, 102, S2, r1, Hero, 5, 0, ]", report(() -> adapter.logCreateRole("r1", "Hero", "102", "S2")));
        assertEquals("[4, 103, S2, r1, Hero, 6, 0, ]", report(() -> adapter.logRoleLevel("6", "103")));
        assertEquals("[3, 104, S4, r2, Hera, 7, 0, ]",
                report(() -> adapter.logEnterGame("r2", "Hera", "7", "104", "S4")));
        assertEquals(4, count("SdkInner", "sdkSubExtraData"));
    }

    /**
     * A role report made before login is dropped: nothing reaches SdkInner and the listener hears
     * nothing.
     */
    @Test
    public void roleReportBeforeLoginReachesNoOne() {
        assertEquals("succeed", init(adapter, activity).toString());
        adapter.setUserListener(users);
        adapter.logEnterGame("r1", "Hero", "7", "101", "S1");
        idle();
        assertEquals(0, count("SdkInner", "sdkSubExtraData"));
        assertEquals("", users.events.toString());
    }

    /**
     * exit completes synchronously. The exit dialog's callback fires after idle and goes through
     * sdkExit exactly once.
     */
    @Test
    public void exitDialogExitsThroughThePluginAndExitCompletesAtOnce() {
        assertEquals("succeed", init(adapter, activity).toString());
        StringBuilder got = new StringBuilder();
        adapter.exit(() -> got.append("completed;"));
        assertEquals("completed;", got.toString());
        adapter.showPlatformExitDialog(() -> got.append("exit;"));
        idle();
        assertEquals("completed;exit;", got.toString());
        assertEquals(1, count("SdkInner", "sdkExit"));
    }

    /**
     * Resume and pause reach SdkInner only after an 800 ms delay, so nothing is seen at 799 ms and
     * both are seen at 800 ms. Activity results pass through at once.
     */
    @Test
    public void resumeAndPauseReachPluginAndReports800msLateActivityResultAtOnce() {
        meta("channel_name", "juliang");
        assertEquals("succeed", init(adapter, activity).toString());
        // Init may already have logged onResume under AppLog, so the current count serves as the
        // baseline.
        long resumes = count("AppLog", "onResume");
        adapter.onResume();
        adapter.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertEquals(0, count("SdkInner", "sdkonResume") + count("SdkInner", "sdkonPause"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, count("SdkInner", "sdkonResume"));
        assertEquals(1, count("SdkInner", "sdkonPause"));
        assertEquals(resumes + 1, count("AppLog", "onResume"));
        assertEquals(1, count("AppLog", "onPause"));

        adapter.onActivityResult(7, Activity.RESULT_OK, new Intent("x"));
        // The intent appears in its toString form, and RESULT_OK appears as -1.
        assertEquals(1, count("SdkInner", "sdkonActivityResult 7, -1, Intent { act=x }"));
    }
}
