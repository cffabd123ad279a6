/*
 * Shows one page in a full-screen WebView, and subclasses change only the intent key through
 * urlExtra. Back first walks the WebView history, and closes the Activity only when no earlier
 * page remains.
 */
package com.meldelin.plugin_core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通用网页页面：打开 intent 中 url 的网页
 */
public class MeldelinWebViewActivity extends Activity {
    private WebView mWebView;

    /**
     * intent 中网页地址的 key
     */
    protected String urlExtra() {
        return "url";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // JavaScript and DOM storage are turned on so that script-driven pages can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Keeps navigation inside this WebView rather than opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra(urlExtra()));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
