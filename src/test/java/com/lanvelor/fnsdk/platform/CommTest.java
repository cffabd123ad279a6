/*
 * Exercises the Comm singleton after a successful init and after a failed one. After success,
 * share only logs, real-name reaches the MergeSDK channel, the account center queues nothing, exit
 * is unsupported and orders come back null. After success, wdRunOnMainThread also hands its task
 * to the main looper. After init fails for an empty yyappid, each of eight calls shows an alert
 * naming the failure, and the alert's positive button reruns init with the current metadata.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.belnotec.yegameSdk.yegame.base.Comm;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 15: the Comm calls after init, and the retry dialog they show while init has not succeeded. */
public class CommTest extends SdkTest {

    /**
     * Joins every message logged under a tag, each followed by ';'. An empty result means nothing
     * was logged.
     */
    static String log(String tag) {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            b.append(i.msg).append(';');
        }
        return b.toString();
    }

    @Test
    public void commCallsAfterInit() throws Exception {
        assertEquals("succeed", init(newAdapter(), newActivity()).toString());
        Comm c = Comm.getInstance();
        c.wdShare(new ShareParams());
        c.wdRealName();
        c.wdPostGiftCode("GIFT1");
        c.wdQueryAntiAddiction();
        idle();
        assertEquals("分享功能未开放;", log("share"));
        assertTrue(log("MergeSDK").contains("channel realNameRegister"));
        // None of these calls shows a dialog once init has succeeded.
        assertNull(ShadowDialog.getLatestDialog());

        c.wdShowAccountCenter();
        // wdShowAccountCenter leaves the main looper idle, so it queued no work.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertFalse(c.wdIsSupportExit());
        assertEquals("2", c.wdGetSDKparams().getString("MERGE_CHANNEL"));
        assertNull(c.wdOrder(new OrderParams()));
        c.wdOnCpLoginRsp("{\"code\":1}");
        assertTrue(log("SdkInner").contains("sdkOnCpLoginRsp {\"code\":1};"));
        assertEquals(18, chinaSDK.getInstance().getTrueNameAge());

        // Array cell, so the lambda can record which thread ran the task.
        final Thread[] ran = {null};
        Thread worker = new Thread(() -> c.wdRunOnMainThread(() -> ran[0] = Thread.currentThread()));
        worker.start();
        worker.join();
        // Called from a worker, the task is posted rather than run inline, so it has not run when
        // the worker ends. idle() then runs it on the main looper's thread.
        assertNull(ran[0]);
        idle();
        assertSame(Looper.getMainLooper().getThread(), ran[0]);
    }

    @Test
    public void callsBeforeInitSucceededShowRetryDialog() {
        meta("yyappid", "");
        StringBuilder got = init(newAdapter(), newActivity());
        assertEquals("failed:init fail! msg: appid is empty", got.toString());
        Comm c = Comm.getInstance();
        c.wdShare(new ShareParams());
        c.wdRealName();
        c.wdPostGiftCode("GIFT1");
        c.wdQueryAntiAddiction();
        c.wdLogin("custom");
        c.wdSwitchLogin();
        c.wdLogout();
        c.wdPay(new PayParams(), false);
        idle();
        // Each of the eight calls, share included, shows its own retry dialog instead of acting,
        // so share logs nothing.
        assertEquals(8, ShadowDialog.getShownDialogs().size());
        assertEquals("", log("share"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未初始化成功:appid is empty", shadowOf(d).getMessage().toString());
        assertEquals("退出", d.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // The metadata is fixed before retrying. init's first builder then gains "succeed" after
        // the failure text, so the retry reports through the original callback.
        meta("yyappid", "demo_app");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("failed:init fail! msg: appid is emptysucceed", got.toString());
    }
}
