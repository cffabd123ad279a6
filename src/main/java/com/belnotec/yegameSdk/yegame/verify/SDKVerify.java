/*
 * Builds and sends every request the SDK makes to its merge server: channel initialization, login
 * verification, role data submission, order creation and payment check. Each public method first
 * checks whether the SDK params contain MERGE_SDK_TYPE. If they do, it takes the channel path: a
 * locally built init reply, the partner login and order endpoints through BHttpUtil, or
 * Channel_gameSDK for role data. Otherwise it posts a form to AUTH_URL through HttpUtils, carrying
 * service, appID, an extension JSON and a lowercase MD5 sign over labelled fields followed by the
 * merge app key. All identifiers and keys come from the shared chinaSDK singleton, and login
 * replies from both paths end in parseAuthResult, which turns them into an SDKToken.
 */
package com.belnotec.yegameSdk.yegame.verify;

import android.os.Build;
import android.text.TextUtils;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.HttpUtils;
import com.meldelin.plugin_core.net.MD5;
import com.sdk.inner.utils.BHttpUtil;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments：所有的验证都放在这里完成。
 */
public class SDKVerify {

    /**
     * Every non-merge request goes to this one endpoint; the operation is chosen by the "service"
     * form field, not by the path.
     */
    private static final String AUTH_URL = "https://us.merge-sdk.example/";
    private static final String AUTH_URL_BELNOREX = "https://api.partner-sdk.example/";

    /**
     * Despite its name, this is sent as the "service" value for initialization, not used as an
     * address.
     */
    private static final String CHANNEL_INFO_URL = "us.info.channel";
    private static final String LOGIN_CHANNEL_SERVICE = "us.login.channel";
    //登录验证
    private static final String LOGIN_SERVICE = "us.login.check";
    //提交用户信息
    private static final String EXTRA_DATA_SERVICE = "us.info.user";
    //定义下订单接口
    private static final String ORDER_SERVICE = "cp.pay.create";

    /**
     * Service value used only by payNotify.
     */
    private static final String CHECKPAY_SERVICE = "us.pay.checkPay";

    /**
     * @return Comments：初始化接口
     */
    public static String channelInfo() {
        // Stays empty when building or sending the request throws, so a failed init returns ""
        // rather than null.
        String retStr = "";

        Map<String, String> infoParams = null;
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            // Merge mode makes no network call and returns a reply built on the device.
            retStr = SDKVerify.localChannelInfo();
        } else {
            try {
                JSONObject json = new JSONObject();
                // The udid is the only field in the init extension JSON.
                json.put("udid", chinaSDK.getInstance().getUUID());
                LogUtil.d("channelInfo udid = " + chinaSDK.getInstance().getUUID());
                infoParams = new HashMap<String, String>();
                infoParams.put("service", CHANNEL_INFO_URL);
                infoParams.put("appID", chinaSDK.getInstance().getMergeAppId());// 游戏方ID
                infoParams.put("channelID", "" + chinaSDK.getInstance().getMergeChannel());//渠道ID
                infoParams.put("extension", json.toString());
                infoParams.put("sdkVersionCode",chinaSDK.getInstance().getSDKVersionCode());
                infoParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
                // 是否模拟器运行
                infoParams.put("emulator", chinaSDK.getInstance().emulatorNotAccess ? "1" : "0");

                LogUtil.d("123123:" + json.toString() + "'''" + chinaSDK.getInstance().getSDKVersionCode());
                //进行签名
                StringBuilder signBuilder = new StringBuilder();
                // The sign text is the labelled values joined with no separators, e.g.
                // "service=us.info.channelappID=<appID>channelID=<channel>extension={...}<appKey>";
                // the server has to rebuild it in exactly this order. sdkVersionCode,
                // channelrealid and emulator are sent but not part of it.
                signBuilder.append("service=").append(CHANNEL_INFO_URL);
                signBuilder.append("appID=").append(chinaSDK.getInstance().getMergeAppId());
                signBuilder.append("channelID=").append(chinaSDK.getInstance().getMergeChannel());
                // Appending the JSONObject uses its toString, the same text put in "extension", so
                // the signed value matches the sent one.
                signBuilder.append("extension=").append(json);
                signBuilder.append(chinaSDK.getInstance().getMergeAppKey());
                String sign = MD5.getMD5String(signBuilder.toString()).toLowerCase();

                infoParams.put("sign", sign);
                LogUtil.e("appId:" + chinaSDK.getInstance().getMergeAppId());
                LogUtil.e("infoParams:" + infoParams);
                // The raw response body is returned; parsing is left to the caller.
                retStr = HttpUtils.httpPost(AUTH_URL, infoParams);
            } catch (Exception e) {
                e.printStackTrace();
                return retStr;
            }
        }
        return retStr;
    }

    private static String userID = "";
    /**
     * @param loginData
     * @return Comments：登录验证，返回登录用户信息
     */
    public static SDKToken auth(String loginData) {
        // In merge mode the login data is forwarded unchanged as chnExt to the partner login
        // endpoint.
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("chnExt", loginData);

            String requestURL = "https://api.partner-sdk.example/channel/user/login";
            String response = BHttpUtil.getInstance().post(requestURL, urlParams);
            LogUtil.i("requestURL:" + requestURL + " response:" + response);

            // The raw response is stored by Channel_gameSDK before parsing, including failure
            // replies.
            Channel_gameSDK.getInstance().saveChannelInfo(response);
            return SDKVerify.parseAuthResult(response);
        } else {
            Map<String, String> authParams = null;
            try {
                // loginData must be JSON object text; otherwise the JSONException is caught below
                // and an empty SDKToken is returned.
                JSONObject json = new JSONObject(loginData);
                // Adds the device udid, replacing any "udid" key already in the login data.
                json.put("udid", chinaSDK.getInstance().getUUID());
                authParams = new HashMap<String, String>();
                authParams.put("service", LOGIN_SERVICE);
                authParams.put("appID", chinaSDK.getInstance().getMergeAppId());
                authParams.put("channelID", "" + chinaSDK.getInstance().getMergeChannel());
                authParams.put("sdkChannelID", "" + chinaSDK.getInstance().getSdkChannelID());
                authParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
                // The UUID goes both here and inside the extension; the string concatenation turns
                // a null UUID into "null".
                authParams.put("uuid", chinaSDK.getInstance().getUUID() + "");
                authParams.put("model", Build.MODEL);
                authParams.put("manufacturer", Build.MANUFACTURER);
                authParams.put("extension", json.toString());
                authParams.put("sdkVersionCode",chinaSDK.getInstance().getSDKVersionCode());
                //进行签名
                StringBuilder signBuilder = new StringBuilder();
                // The sign uses the same layout as channelInfo: service, appID, channelID,
                // extension, then the app key.
                signBuilder.append("service=").append(LOGIN_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId());
                signBuilder.append("channelID=").append(chinaSDK.getInstance().getMergeChannel());
                signBuilder.append("extension=").append(json).append(chinaSDK.getInstance().getMergeAppKey());
                String sign = MD5.getMD5String(signBuilder.toString()).toLowerCase();
                authParams.put("sign", sign);
                LogUtil.e("authParams:" + authParams);

                String response = HttpUtils.httpPost(AUTH_URL, authParams);

                return SDKVerify.parseAuthResult(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception was caught; the caller gets a default token.
            return new SDKToken();
        }
    }

    /**
     * @param extraData
     * Comments：提交用户信息，主要是角色信息
     */
    public static void submitExtraData(UserExtraData extraData) {
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            // Merge mode hands the whole submission to Channel_gameSDK, with no signing here.
            Channel_gameSDK.getInstance().submitExtendData(extraData);
        } else {
            // The user ID is written into the caller's object before toString, so it ends up in
            // the extension JSON.
            extraData.setUserID(chinaSDK.getInstance().getUserID());
            Map<String, String> submitParams = null;
            try {
                // Relies on UserExtraData.toString producing JSON object text.
                JSONObject json = new JSONObject(extraData.toString());
                json.put("udid", chinaSDK.getInstance().getUUID());
                submitParams = new HashMap<>();
                submitParams.put("service", EXTRA_DATA_SERVICE);
                submitParams.put("appID", chinaSDK.getInstance().getMergeAppId());//游戏方ID
                submitParams.put("channelID", "" + chinaSDK.getInstance().getMergeChannel());//渠道ID
                submitParams.put("sdkChannelID", "" + chinaSDK.getInstance().getSdkChannelID());
                submitParams.put("extension", json.toString());

                StringBuilder signBuilder = new StringBuilder();
                signBuilder.append("service=").append(EXTRA_DATA_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId());
                signBuilder.append("channelID=").append(chinaSDK.getInstance().getMergeChannel()).append("extension=").append(json).append(chinaSDK.getInstance().getMergeAppKey());
                String sign = MD5.getMD5String(signBuilder.toString()).toLowerCase();
                submitParams.put("sign", sign);
                LogUtil.e("submitParams:" + submitParams);
                // The response is ignored; failures are only printed, so role data submission is
                // fire-and-forget.
                HttpUtils.httpPost(AUTH_URL, submitParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates an order on AUTH_URL for non-merge mode. Its sign leaves out channelID: it covers
     * service, appID, extension and the app key. h5type and channelrealid are sent but not signed.
     */
    public static String mergeServerOrder(OrderParams orderParams) {
        LogUtil.e("orderParams:" + orderParams);
        try {
            JSONObject json = new JSONObject(orderParams.toString());
            json.put("udid", chinaSDK.getInstance().getUUID());
            StringBuilder signBuilder = new StringBuilder();
            signBuilder.append("service=").append(ORDER_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId());
            signBuilder.append("extension=").append(json).append(chinaSDK.getInstance().getMergeAppKey());
            String sign = MD5.getMD5String(signBuilder.toString()).toLowerCase();

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("service", ORDER_SERVICE);
            requestParams.put("appID", chinaSDK.getInstance().getMergeAppId());//游戏方ID
            requestParams.put("extension", json.toString()); //游戏数据包括订单信息
            requestParams.put("sign", sign);
            requestParams.put("h5type", orderParams.getIsH5game());
            requestParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);// 设置渠道appId

            // The reply is then renamed by plain text replacement over the whole body, so every
            // "orderID" becomes "order_id" and every "extension" becomes "chnExt", in keys and
            // values alike; a null reply throws there and ends in the failure branch.
            String res = HttpUtils.httpPost(AUTH_URL, requestParams);

            //服务器返回字段名转换
            res = res.replace("orderID", "order_id").replace("extension", "chnExt");
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets a fixed message text instead of JSON.
            return "下单失败..";
        }
    }

    /**
     * @param orderParams
     * @return Comments：下订单，主要就是获得订单ID
     */
    public static String order(OrderParams orderParams) {
        // Merge mode posts plain order fields to the partner order endpoint; otherwise the signed
        // merge server order is used.
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            String orderRequest = null;
            LogUtil.e("orderParams:" + orderParams);
            try {
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("cpOrder", orderParams.getGameOrder()); //游戏方订单号
                // The username comes from the token chinaSDK holds, so this relies on a completed
                // login.
                requestParams.put("username", chinaSDK.getInstance().getUToken().getUsername()); // 渠道账户的用户名
                requestParams.put("serverName", orderParams.getServerName());
                requestParams.put("serverId", orderParams.getServerID());
                requestParams.put("goodsID", orderParams.getProductID());
                requestParams.put("goodsName", orderParams.getProductName());
                requestParams.put("roleID", orderParams.getRoleID());
                // After roleName, "price" converts the total from fen to yuan.
                // BigDecimal.valueOf(total, 2) treats the total as unscaled digits with two
                // decimals: 1990 becomes 19.90 and then "19.9", and 1000 becomes 10.00, strips to
                // 1E+1 and prints as "10" through toPlainString.
                requestParams.put("roleName", orderParams.getRoleName());

                // 充值金额（单位分）换算
                requestParams.put("price", BigDecimal.valueOf(orderParams.getTotal(), 2).stripTrailingZeros().toPlainString());
                // The notify URL below is UTF-8 URL-encoded before going into the map; a null
                // notify URL makes encode throw, which lands in the failure branch.
                requestParams.put("remark", orderParams.getExtension());
                // 支付回调地址
                requestParams.put("notifyURL", URLEncoder.encode(orderParams.getNotifyUrl(), "UTF-8"));

                String requestURL = "https://api.partner-sdk.example/channel/order/createOrder";
                // The partner reply is returned unparsed and may be null.
                orderRequest = BHttpUtil.getInstance().post(requestURL, requestParams);
                LogUtil.i(orderRequest);
            } catch (Exception e) {
                // Any exception while building or sending yields the same fixed failure text as
                // mergeServerOrder.
                return "下单失败..";
            }
            return orderRequest;
        } else {
            return mergeServerOrder(orderParams);
        }
    }

    /**
     * @param orderID
     * Comments：通知服务器校验支付结果
     */
    public static void payNotify(String orderID) {
        try {
            JSONObject json = new JSONObject();
            // The extension carries only the order ID, with no udid, unlike the other services.
            json.put("orderID", orderID);

            Map<String, String> payNotifyParams = new HashMap<>();
            payNotifyParams.put("service", CHECKPAY_SERVICE);
            payNotifyParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            payNotifyParams.put("channelID", "" + chinaSDK.getInstance().getMergeChannel());
            payNotifyParams.put("extension", json.toString());
            payNotifyParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);

            //进行签名
            StringBuilder signBuilder = new StringBuilder();
            // The sign has the same layout as login: service, appID, channelID, extension, then
            // the app key.
            signBuilder.append("service=").append(CHECKPAY_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId());
            signBuilder.append("channelID=").append(chinaSDK.getInstance().getMergeChannel());
            signBuilder.append("extension=").append(json).append(chinaSDK.getInstance().getMergeAppKey());
            String sign = MD5.getMD5String(signBuilder.toString()).toLowerCase();
            payNotifyParams.put("sign", sign);

            LogUtil.e("payNotifyParams:" + payNotifyParams);

            // The check result is not read; the server acts on it on its own side.
            HttpUtils.httpPost(AUTH_URL, payNotifyParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param result
     * @return Comments : 处理获得的登录结果
     */
    private static SDKToken parseAuthResult(String result) {
        // A null or empty reply yields a default SDKToken without parsing.
        if (result == null || TextUtils.isEmpty(result)) {
            return new SDKToken();
        }
        // Non-merge replies use the keys userID, sdkUserID, username and token; merge replies use
        // the different names handled after this block.
        if (!chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            try {
                JSONObject resultJson = new JSONObject(result);
                JSONObject state = resultJson.optJSONObject("state");
                // A missing code defaults to 0 and counts as failure; only 1 succeeds. For
                // {"state":{"code":0,"msg":"x"}} the result is SDKToken("x").
                int code = state.optInt("code", 0);
                if (code != 1) {
                    String msg = state.optString("msg", "验证异常");
                    LogUtil.e("auth failed. state = " + code + "; msg = " + msg);
                    return new SDKToken(msg);
                } else {
                    JSONObject data = resultJson.optJSONObject("data");
                    // Absent IDs default to "0" and absent text fields to "".
                    String uid = data.optString("userID", "0");
                    String sdkUserID = data.optString("sdkUserID", "0");
                    String username = data.optString("username", "");
                    String sdkUsername = data.optString("sdkUserName", "");
                    String sid = data.optString("token", "");
                    String extension = data.optString("extension", "");
                    return new SDKToken(uid, sdkUserID, username, sdkUsername, sid, extension); //返回登录用户信息
                }
            } catch (JSONException e) {
                // If the non-merge parse throws, control falls through to the second parser below
                // rather than returning.
                e.printStackTrace();
            }
        }

        // Reads the merge layout: uid, chnExt (stored as sdkUserID), user_name and sid.
        try {
            JSONObject resultJson = new JSONObject(result);
            JSONObject state = resultJson.optJSONObject("state");
            int code = state.optInt("code", 0);
            if (code != 1) {
                String msg = state.optString("msg", "验证异常");
                LogUtil.e("auth failed. state = " + code + "; msg = " + msg);
                return new SDKToken(msg);
            } else {
                JSONObject data = resultJson.optJSONObject("data");
                String uid = data.optString("uid", "0");

                String sdkUserID = data.optString("chnExt", "0");
                String username = data.optString("user_name", "");
                String sdkUsername = data.optString("sdkUserName", "");
                String sid = data.optString("sid", "");
                String extension = data.optString("extension", "");
                return new SDKToken(uid, sdkUserID, username, sdkUsername, sid, extension); //返回登录用户信息
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when parsing threw; the caller gets a default token.
        return new SDKToken();
    }

    /**
     * Builds an init reply in the same state/data shape as the server's, with code 1, so callers
     * can read it like a server reply. data.extension is a string holding escaped JSON such as
     * {"appid":"<appID>","appLoginKey":"<key>"}. Values are inserted without escaping, so the app
     * ID and key must contain no quotes or backslashes, and sdkChannelID is unquoted, so the merge
     * channel must print as a number for the text to stay valid JSON.
     */
    private static String localChannelInfo() {
        String info = "{" +
                "\"state\":" +
                "{" +
                "\"code\":1," +
                "\"msg\":\"\"" +
                "}," +
                "\"data\":{" +
                "\"extension\":\"{" +
                "\\\"appid\\\":\\\"" + chinaSDK.getInstance().getMergeAppId() +  "\\\"" +
                ",\\\"appLoginKey\\\":\\\"" + chinaSDK.getInstance().getMergeAppKey() + "\\\"" +
                "}\"" +
                ",\"sdkChannelID\":" + chinaSDK.getInstance().getMergeChannel() +
                ",\"adExtension\":\"\"" +
                ",\"isCheckAccountPwd\":\"0\"" +
                ",\"isBanSimulator\":0" +
                "}" +
                "}";

        // The text is returned without being parsed, so malformed values are only noticed by
        // whoever parses it.
        return info;
    }
}
