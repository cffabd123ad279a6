/*
 * Services the host exposes to the plugin. The pay screens (Alipay, mini program and H5) report
 * back through a raw UnionCallBack, while customer service, web pages, apk install and toasts
 * return nothing.
 */
package com.meldelin.plugin_common_classes.protocol;

import android.app.Activity;
import android.content.Context;

import com.meldelin.core.interfaces.UnionCallBack;

/**
 * 宿主提供给插件的服务：支付界面、客服、网页、安装、提示
 */
public interface ISdkProtocol {

    void startAlipay(Activity context, String payInfo, UnionCallBack payCallback);

    void startMiniProgramPay(Activity context, String payInfo, UnionCallBack payCallback);

    void startSobotActivity(Activity context, String url);

    void startH5Pay(Activity context, String url, String postdata, String method, String referer, UnionCallBack payCallback);

    void installApk(Context context, String md5, String savePath);

    void startWebViewActivity(Activity context, String url);

    void showToast(String toast);
}
