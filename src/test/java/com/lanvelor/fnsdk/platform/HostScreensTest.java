/*
 * Gets the host service the plugin was handed by reading SdkInner's private static mSdkProtocol
 * after init, then calls its screens directly. Each launch is read back as the next intent started
 * from the test activity and is built into a real activity, so its WebView, finishing state and
 * dialogs can be checked. Outcomes of H5 pay and Alipay land in results as "success" or "failure",
 * in call order.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_common_classes.protocol.ISdkProtocol;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.pay.H5PayActivity;
import com.meldelin.plugin_core.sohot.SobotMainActivity;
import com.meldelin.plugin_core.ui.MeldelinWebViewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the host services the plugin is handed (H5 pay, web view and customer-service screens, install apk, toast), and the Alipay result statuses. */
public class HostScreensTest extends SdkTest {

    private Activity activity;
    private ISdkProtocol host;
    private final List<String> results = new ArrayList<>();
    /**
     * One pay callback shared by every H5 and Alipay call in a test. It records only the outcome.
     */
    private final UnionCallBack pay = new UnionCallBack() {
        public void onSuccess(Object data) {
            results.add("success");
        }

        public void onFailure(String msg) {
            results.add("failure");
        }
    };

    @Before
    public void start() throws Exception {
        activity = newActivity();
        assertEquals("succeed", init(newAdapter(), activity).toString());
        // The class is resolved through mDexClassLoader with initialization on, and the test reads
        // the static value that init left there.
        Field f = Class.forName("com.zwsdk.SdkInner", true, MeldelinSdkApi.mDexClassLoader).getDeclaredField("mSdkProtocol");
        f.setAccessible(true);
        host = (ISdkProtocol) f.get(null);
    }

    /**
     * Fails unless the next started intent targets the expected class, then builds and sets up
     * that activity. Each call consumes one intent.
     */
    private <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebView web(Activity a) {
        return AgreementTest.webView(a.getWindow().getDecorView());
    }

    /**
     * startH5Pay takes postdata before method and referer, while this helper takes url, method,
     * referer, postdata.
     */
    private H5PayActivity h5(String url, String method, String referer, String postdata) {
        host.startH5Pay(activity, url, postdata, method, referer, pay);
        return started(H5PayActivity.class);
    }

    @Test
    public void webViewAndCustomerServiceScreensLoadTheirPagesAndToastShows() {
        host.startWebViewActivity(activity, "https://game.example/notice");
        assertEquals("https://game.example/notice", shadowOf(web(started(MeldelinWebViewActivity.class))).getLastLoadedUrl());
        host.startSobotActivity(activity, "https://game.example/kefu");
        assertEquals("https://game.example/kefu", shadowOf(web(started(SobotMainActivity.class))).getLastLoadedUrl());
        host.showToast("领取成功");
        idle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * GET loads the URL with a Referer header. When the page redirects to Alipay, a stubbed 9000
     * answers success and loads the return URL, and 4000 answers failure. The screen finishes
     * either way.
     */
    @Test
    public void h5PayGetSendsTheRefererAndAnswersByTheAlipayCode() {
        H5PayActivity screen = h5("https://pay.example/h5", "get", "https://game.example/", "");
        WebView view = web(screen);
        assertEquals("https://pay.example/h5", shadowOf(view).getLastLoadedUrl());
        assertEquals("https://game.example/", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

        PayTask.setH5Result("9000", "https://pay.example/return");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://mclient.alipay.com/pay");
        idle();
        assertEquals("https://pay.example/return", shadowOf(view).getLastLoadedUrl());
        assertTrue(screen.isFinishing());
        assertEquals(List.of("success"), results);

        screen = h5("https://pay.example/h5", "get", "", "");
        view = web(screen);
        PayTask.setH5Result("4000", "");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://mclient.alipay.com/pay");
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("success", "failure"), results);
    }

    @Test
    public void h5PayPostWeixinAndEmptyUrlBranches() {
        // POST with a body leaves no URL loaded through loadUrl, so the last loaded URL is null.
        // POST with an empty body loads the URL directly.
        assertNull(shadowOf(web(h5("https://pay.example/post", "post", "", "a=1"))).getLastLoadedUrl());
        assertEquals("https://pay.example/post", shadowOf(web(h5("https://pay.example/post", "post", "", ""))).getLastLoadedUrl());

        // A weixin URL is handed to the system as an ACTION_VIEW intent, and the pay screen
        // finishes.
        H5PayActivity weixin = h5("weixin://wap/pay?prepayid=1", "get", "", "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", intent.getDataString());
        assertTrue(weixin.isFinishing());

        // An empty URL shows an error alert, and its positive button finishes the screen.
        H5PayActivity empty = h5("", "get", "", "");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有设置地址", shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(empty.isFinishing());
    }

    /**
     * A digest that does not match starts nothing. The uppercase form of the real MD5 starts
     * ACTION_VIEW on the file with the package-archive type, so the comparison accepts uppercase
     * hex.
     */
    @Test
    public void installApkStartsTheInstallerOnlyForAMatchingMd5() throws Exception {
        File apk = new File(activity.getCacheDir(), "update.apk");
        byte[] bytes = "apk body".getBytes("UTF-8");
        Files.write(apk.toPath(), bytes);
        // %032x left-pads with zeros, so a digest with leading zero bytes still gives 32 hex
        // digits. Signum 1 keeps the value non-negative.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));

        host.installApk(activity, "0123456789abcdef0123456789abcdef", apk.getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
        host.installApk(activity, md5.toUpperCase(), apk.getPath());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    /**
     * Only 9000 calls onSuccess; 8000, 6001 and 4000 call onFailure. Each pass waits for its own
     * result before stubbing the next status, so results line up with the statuses.
     */
    @Test
    public void alipayStatus9000SucceedsAndEveryOtherStatusFails() {
        for (String status : new String[]{"9000", "8000", "6001", "4000"}) {
            PayTask.setResult("resultStatus={" + status + "};memo={};result={}");
            int before = results.size();
            host.startAlipay(activity, "out_trade_no=1", pay);
            await(() -> results.size() > before);
        }
        assertEquals(List.of("success", "failure", "failure", "failure"), results);
    }
}
