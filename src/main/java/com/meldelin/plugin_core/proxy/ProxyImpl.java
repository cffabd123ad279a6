/*
 * Host-side implementation of ISdkProtocol. It runs Alipay payment on a background thread and
 * hands the result back through a Handler. It opens customer-service, H5-payment and web-view
 * activities, installs an APK and shows toasts. Both payment entry points store their callback in
 * the shared mUnionCallBack, so a second payment started before the first finishes replaces the
 * callback the first would report to.
 */
package com.meldelin.plugin_core.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.core.server.pay.PayResult;
import com.meldelin.plugin_common_classes.protocol.ISdkProtocol;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.pay.H5PayActivity;
import com.meldelin.plugin_core.sohot.SobotMainActivity;
import com.meldelin.plugin_core.ui.MeldelinWebViewActivity;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.install.InstallUtils;

public class ProxyImpl implements ISdkProtocol{

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Set by startAlipay and startH5Pay; payHandler reads it when the Alipay result arrives, so it
     * must be set before that thread starts.
     */
    public UnionCallBack mUnionCallBack;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay in invokeAlipay.
                    PayResult payResult = new PayResult((String) msg.obj);

                    LogUtil.d("alipay payResult: " + payResult);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.d("alipay success");
                        mUnionCallBack.onSuccess(null);
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        LogUtil.d("alipay in process");
                        mUnionCallBack.onFailure(null);
                        // "正在处理中"
                    } else {
                        if(TextUtils.equals(resultStatus, "6001")) {
                            LogUtil.d("cancel");
                            mUnionCallBack.onFailure(null);
                            // 用户中途取消
                        } else {
                            LogUtil.d("alipay fail");
                            mUnionCallBack.onFailure(null);
                            // 其它值就可以判断为支付失败，包括用户点击了 ”返回“
                        }
                    }
                    break;
                }

                case SDK_CHECK_FLAG: {
                    LogUtil.d("alipay, check result");
                    // 检测支付结果
                    break;
                }

                default:
                    LogUtil.d("alipay fail.");
                    break;
            }
        }
    };

    @Override
    public void startAlipay(final Activity context, final String payInfo, UnionCallBack payCallback) {
        // The callback is stored before the payment thread starts, so the handler never reads a
        // callback left over from an earlier call.
        this.mUnionCallBack = payCallback;
        invokeAlipay(context, payInfo);
    }

    @Override
    public void startMiniProgramPay(Activity context, String payInfo, UnionCallBack payCallback) {
    }

    @Override
    public void startSobotActivity(Activity context, String url) {
        Intent intent = new Intent(context, SobotMainActivity.class);
        intent.putExtra("kefu_url", url);
        // Started through MeldelinSdkApi.mContext rather than the context argument, which is used
        // only to build the Intent.
        MeldelinSdkApi.mContext.startActivity(intent);
    }

    @Override
    public void startH5Pay(Activity context, String url, String postdata, String method, String referer, UnionCallBack payCallback) {
        this.mUnionCallBack = payCallback;

        // These four extras are passed as a Bundle under the keys method, referer, url and
        // postdata.
        Intent intent = new Intent(context, H5PayActivity.class);
        Bundle data = new Bundle();
        data.putString("method", method);
        data.putString("referer", referer);
        data.putString("url", url);
        data.putString("postdata", postdata);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    public void installApk(Context context, String md5, String savePath) {
        // InstallUtils.install takes its arguments in a different order: md5, savePath, then
        // context.
        InstallUtils.install(md5, savePath, context);
    }

    /**
     * 支付宝支付业务
     */
    private void invokeAlipay(final Activity context, final String payInfo) {
        LogUtil.i(getClass().getSimpleName() + " invokeAlipay, payInfo: " + payInfo);
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                final String result = alipay.pay(payInfo, true);

                // Posting to payHandler moves the result off payThread, so mUnionCallBack is
                // called on the handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void startWebViewActivity(Activity context, String url) {
        Log.i("gameSDK", "host:startWebViewActivity");
        Intent intent = new Intent(context, MeldelinWebViewActivity.class);
        intent.putExtra("url", url);
        MeldelinSdkApi.mContext.startActivity(intent);
    }

    @Override
    public void showToast(String toast) {
        // Shown through MeldelinSdkApi.mContext rather than an activity, so no activity needs to
        // be passed in.
        Toast.makeText(MeldelinSdkApi.mContext, toast, Toast.LENGTH_SHORT).show();
    }


}
