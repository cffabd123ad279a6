/*
 * Reporting hooks the host implements for the plugin, grouped by stage: applicationInit with the
 * Application, init with the channel value and id, account events, role and level events, pay,
 * Activity lifecycle, and permission results.
 */
package com.meldelin.plugin_common_classes.protocol;

import android.app.Application;
import android.content.Context;

import com.meldelin.plugin_common_classes.PayParam;

/**
 * 宿主提供给插件的广告归因上报
 */
public interface IReportProtocol {

    void applicationInit(Application application);

    void init(Context context, String channelValue, String channelId);

    void register(Context context);

    void login(Context context);

    /**
     * All eight arguments are strings, so callers pass levels and ids as text.
     */
    void levelUplevelUp(String level, String oldLevel, String uuid, String guid, String player, String payer, String serviceCode, String eventName);

    void createRole(String roleId, String roleName, String balance, String level, String payer, String serviceCode, String serviceName, String vipLevel);

    void pay(PayParam payParam, Context context);

    void exit();

    void onResume(Context context);

    void onPause(Context context);

    void onLaunchApp(Context context);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
