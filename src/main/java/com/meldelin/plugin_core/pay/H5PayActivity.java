package com.meldelin.plugin_core.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.meldelin.plugin_core.MeldelinSdkApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来处理h5页面的activity
 */
public class H5PayActivity extends Activity {
	private WebView mWebView;
	/**
	 * Referer value for GET loads, taken from the intent in onCreate. After each wx.tenpay.com url
	 * is loaded, it becomes that url, so the next such page sends the previous one.
	 */
	String referer = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = "";
		String method = "";
		String postdata = "";
		try {
			// If the extras bundle is missing, or reading it throws, the activity ends before any
			// view is built.
			Bundle bundle = getIntent().getExtras();
			if (null != bundle) {
				url = bundle.getString("url");
				method = bundle.getString("method");
				referer = bundle.getString("referer");
				postdata = bundle.getString("postdata");
			} else {
				finish();
				return;
			}

		} catch (Exception e) {

			finish();
			return;
		}
		if (TextUtils.isEmpty(url)) {

			new AlertDialog.Builder(this).setTitle("错误").setMessage("没有设置地址")
					.setPositiveButton("确定", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();

		}

		// Must run before setContentView below, because the platform rejects window features once
		// content has been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(getApplicationContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout, params);
		mWebView = new WebView(getApplicationContext());
		params.weight = 1;
		mWebView.setVisibility(View.VISIBLE);
		layout.addView(mWebView, params);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		// Cookies are accepted globally. Third-party cookie acceptance is a per-WebView setting
		// that exists only from API 21, hence the version check.
		CookieManager.getInstance().setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView,
					true);
		settings.setDomStorageEnabled(true);
		mWebView.setVerticalScrollbarOverlay(true);

		mWebView.setWebViewClient(new MyWebViewClient());
		try {
			Log.e("gameSDK", "H5PayActivity:" + postdata);
			// The comparison is case-sensitive, so only exactly "post" takes the POST path. If
			// method is null this throws, the catch below logs it, and no page is loaded.
			if (method.equals("post")) {
				mWebView.postUrl(url, postdata.getBytes("UTF-8"));
				if (!TextUtils.isEmpty(postdata)) {// 以前的逻辑
					Log.i("gameSDK", "alipay zhifubao old");
					mWebView.postUrl(url, postdata.getBytes("UTF-8"));
				} else {
					Log.i("gameSDK", "alipay zhifubao new");
					mWebView.loadUrl(url);
				}
			} else {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				if (!TextUtils.isEmpty(referer)) {
					extraHeaders.put("Referer", referer);
				}
				Log.e("url", "url->" + url);
				Log.e("referer", "Referer->" + referer);
				if (url.startsWith("weixin://")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						finish();
					} catch (Exception e) {
						Toast.makeText(this, "未安装微信应用", Toast.LENGTH_SHORT).show();
					}
				} else {

					mWebView.loadUrl(url, extraHeaders);
				}

			}
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}

	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and only closes the activity when there is no
		// earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returns whether PayTask.payInterceptorWithUrl took over the url; when it returns false the
	 * caller loads the url itself. In the callback, only the code "9000" reports onSuccess(null)
	 * and any other code reports onFailure(null). Before that, a non-empty return url is loaded
	 * into the view, and afterwards the activity is finished on the UI thread.
	 */
	protected boolean alipay(final WebView view, String url) {
		PayTask task = new PayTask(this);
		boolean isIntercepted = task.payInterceptorWithUrl(url, true,
				new H5PayCallback() {

					@Override
					public void onPayResult(final H5PayResultModel result) {
						// 支付结果返回
						final String url = result.getReturnUrl();
						if (!TextUtils.isEmpty(url)) {
							H5PayActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									view.loadUrl(url);
								}
							});
						}
						Log.e("gameSDK", "errorCode：" + result.getResultCode());
						if(result.getResultCode().equals("9000")){// 支付成功
							H5PayActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(MeldelinSdkApi.mProxyImpl.mUnionCallBack!=null){
										MeldelinSdkApi.mProxyImpl.mUnionCallBack.onSuccess(null);
									}
								}
							});
						}else{
							if(MeldelinSdkApi.mProxyImpl.mUnionCallBack!=null){
								MeldelinSdkApi.mProxyImpl.mUnionCallBack.onFailure(null);
							}
						}
						H5PayActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								finish();
							}
						});
					}
				});
		return isIntercepted;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy(). Any throwable from destroy() is swallowed, so
		// the field is always cleared.
		if (mWebView != null) {
			// destroy webview
			mWebView.removeAllViews();
			try {
				mWebView.destroy();
			} catch (Throwable ex) {
			}
			mWebView = null;
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (TextUtils.isEmpty(url)) {
				Log.i("gameSDK", url);
			}
			// These schemes are launched as external intents rather than loaded. Returning true
			// stops the WebView from trying to load them, and a missing app only produces a toast.
			if(url.startsWith("weixin://")||url.startsWith("alipays://"))
			{
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);    
					intent.setData(Uri.parse(url));
					startActivity(intent);
					finish();
				} catch (Exception e) {
					if(url.startsWith("weixin://")){
						Toast.makeText(H5PayActivity.this, "未安装微信应用", Toast.LENGTH_SHORT).show();
					}else if(url.startsWith("alipays://")){
						Toast.makeText(H5PayActivity.this, "未安装支付宝", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
			// The old referer is sent and then replaced by this url. For example, loading A and
			// then B sends Referer A with B.
			if (url.startsWith("https://wx.tenpay.com")) {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				if (!TextUtils.isEmpty(referer)) {
					extraHeaders.put("Referer", referer);
				}
				view.loadUrl(url, extraHeaders);
				referer = url;

			} else {
				Log.e("gameSDK", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>." + url);
				// 处理支付宝支付
				if (!alipay(view, url)) {
					view.loadUrl(url);
				}
			}
			return true;
		}
	}
}
