/*
 * Holds the plugin hot-update endpoint and the string keys used to tag log uploads.
 */
package com.meldelin.plugin_core.plugin_update;

/**
 * 插件随着主sdk的热更新修改的地址url
 */
public class Url {
    /**
     * Not final, so it can be reassigned at runtime; checkPluginUpdate reads it on each call.
     */
    public static String BASE_URL = "https://api.sdk-host.example/api/game/hotUpdate";

    public final static String REPORT_UPLOAD_LOG = "sdk.game.uploadLog";

    /**
     * Inner class without static, but its constants can still be read as Url.UploadEvent.NAME with
     * no instance.
     */
    public class UploadEvent {
        public static final String UPLOAD_REGISTER="upload_register";//注册日志上报
        public static final String UPLOAD_LOGIN="upload_login";//登录日志上报
        public static final String UPLOAD_PAY="upload_pay";//充值日志上报
        public static final String UPLOAD_ACTIVE="upload_active";//激活日志上报
        public static final String UPLOAD_EVENT="upload_event";//cp调用的日志上报
        public static final String PAY_ORDER_ID="pay_order_id";//流水号
        public static final String PAY_MONEY="pay_money";//金额
    }
}
