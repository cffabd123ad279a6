/*
 * Checks SDKVerify's server calls (channel info, login auth, role data, order and pay
 * notification) against BackendStandIn acting as the merge server, which checks signatures with
 * its appKey. sdk() prepares the chinaSDK singleton with a context, device id, and merge app id
 * and key before each case. With MERGE_SDK_TYPE set in developInfo, channel info is built locally,
 * and auth and order go to the partner server's /channel paths.
 */
package com.lanvelor.fnsdk.platform;

import static com.lanvelor.fnsdk.platform.PluginUpdateTest.hit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendStandIn;
import backend.BackendStandIn.Hit;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.belnotec.yegameSdk.yegame.verify.SDKVerify;
import com.meldelin.plugin_core.utils.ConfigUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;

/** Job 16: SDKVerify's calls against the merge server stand-in, and its MERGE_SDK_TYPE branch against the partner server. */
public class SdkVerifyTest extends SdkTest {

    /**
     * The login answer handed to auth; its uid and sid come back as the token's user id and token.
     */
    static final String LOGIN = "{\"data\":{\"uid\":\"u1\",\"sid\":\"s1\"}}";

    static chinaSDK sdk() {
        chinaSDK sdk = chinaSDK.getInstance();
        // The context is attached before the merge params are set;
        // mergeParamsSetBeforeTheConfigIsLoadedTakeChannel2 shows the result when it isn't.
        sdk.onAppAttachBaseContext(app());
        sdk.mUUID = "tplugin_udid";
        // The same tplugin_key is given to the server as appKey in the signed case, so the
        // signatures match.
        sdk.setMergeParams("tplugin_app", "tplugin_key");
        return sdk;
    }

    static OrderParams order() {
        OrderParams o = new OrderParams();
        o.setGameOrder("G1");
        o.setProductName("gems");
        o.setRoleName("Hero");
        // A total of 600 is sent to the partner server as price 6.
        o.setTotal(600);
        o.setNotifyUrl("https://game.example/notify");
        return o;
    }

    /**
     * Parses the JSON in the extension param of the first request with the given service and app
     * id.
     */
    static JSONObject ext(BackendStandIn b, String service) throws Exception {
        return new JSONObject(hit(b, h -> service.equals(h.params.get("service"))
                && "tplugin_app".equals(h.params.get("appID"))).params.get("extension"));
    }

    @Test
    public void verifyCallsReachTheMergeServerSignedAndReturnItsAnswers() throws Exception {
        sdk();
        try (BackendStandIn b = BackendStandIn.start()) {
            // Signatures match only when the server's appKey equals the merge key set in sdk().
            b.appKey = "tplugin_key";
            JSONObject info = new JSONObject(SDKVerify.channelInfo());
            assertEquals(1, info.getJSONObject("state").getInt("code"));
            assertEquals("2", info.getJSONObject("data").getString("sdkChannelID"));
            assertEquals("tplugin_key", new JSONObject(info.getJSONObject("data").getString("extension")).getString("cpLoginKey"));

            SDKToken token = SDKVerify.auth(LOGIN);
            assertTrue(token.isSuc());
            assertEquals("u1", token.getUserID());
            assertEquals("s1", token.getToken_bg());
            // The login check carries channel 2, the same as the sdkChannelID from channelInfo.
            assertEquals("2", hit(b, h -> "us.login.check".equals(h.params.get("service"))).params.get("channelID"));

            UserExtraData role = new UserExtraData();
            role.setRoleID("r1");
            role.setRoleName("Hero");
            role.setServerID(3);
            SDKVerify.submitExtraData(role);
            JSONObject sent = ext(b, "us.info.user");
            assertEquals("Hero", sent.getString("roleName"));
            assertEquals(3, sent.getInt("serverID"));
            assertEquals("tplugin_udid", sent.getString("udid"));

            JSONObject data = new JSONObject(SDKVerify.order(order())).getJSONObject("data");
            // Merge-server order ids start with SO, and the game order travels inside chnExt.
            assertTrue(data.getString("order_id").startsWith("SO"));
            assertEquals("G1", new JSONObject(data.getString("chnExt")).getString("gameOrder"));

            SDKVerify.payNotify("SO1");
            assertEquals("SO1", ext(b, "us.pay.checkPay").getString("orderID"));
        }
    }

    @Test
    public void mergeParamsSetBeforeTheConfigIsLoadedTakeChannel2() {
        // No context is attached and no config is loaded, so the merge channel is expected to be
        // 2.
        chinaSDK.getInstance().setMergeParams("tplugin_app", "tplugin_key");
        assertEquals("2", chinaSDK.getInstance().getMergeChannel());
    }

    @Test
    public void authSignedWithAnotherKeyThanTheServersFails() {
        sdk();
        try (BackendStandIn b = BackendStandIn.start()) {
            // The server's key differs from the merge key, so auth returns a failed token carrying
            // the message "sign error".
            b.appKey = "other_key";
            SDKToken token = SDKVerify.auth(LOGIN);
            assertFalse(token.isSuc());
            assertEquals("sign error", token.getMsg());
        }
    }

    @Test
    public void mergeSdkTypeUsesThePartnerServerAndALocalChannelInfo() throws Exception {
        chinaSDK sdk = sdk();
        // developInfo is private; replacing it with the config plus MERGE_SDK_TYPE "1" switches
        // the branch without touching the config file.
        Field f = chinaSDK.class.getDeclaredField("developInfo");
        f.setAccessible(true);
        f.set(sdk, new SDKParams(ConfigUtils.getConfigJson(app()).put("MERGE_SDK_TYPE", "1")));
        // Called before the server starts, so channel info must come from the local config, with
        // the merge key as appLoginKey.
        JSONObject info = new JSONObject(SDKVerify.channelInfo()).getJSONObject("data");
        assertEquals("tplugin_key", new JSONObject(info.getString("extension")).getString("appLoginKey"));
        try (BackendStandIn b = BackendStandIn.start()) {
            SDKToken token = SDKVerify.auth(LOGIN);
            // The raw login JSON is passed to the partner unchanged as chnExt.
            assertEquals(LOGIN, hit(b, h -> h.path.equals("/channel/user/login")).params.get("chnExt"));
            assertTrue(token.isSuc());
            assertEquals("u1", token.getUserID());
            assertEquals("s1", token.getToken_bg());

            Method m = chinaSDK.class.getDeclaredMethod("onAuthResult", SDKToken.class);
            m.setAccessible(true);
            // onAuthResult is private; calling it records the logged-in user, so the order below
            // carries username user_u1.
            m.invoke(sdk, token);
            JSONObject order = new JSONObject(SDKVerify.order(order()));
            // Partner order ids start with PO, and the total of 600 is sent as price 6.
            assertTrue(order.getJSONObject("data").getString("order_id").startsWith("PO"));
            Hit h = hit(b, x -> x.path.equals("/channel/order/createOrder") && "G1".equals(x.params.get("cpOrder")));
            assertEquals("6", h.params.get("price"));
            assertEquals("user_u1", h.params.get("username"));
        }
    }
}
