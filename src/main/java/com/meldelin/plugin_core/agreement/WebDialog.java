/*
 * Builds its layout in code: a close text on top dismisses the dialog, and a WebView below takes
 * the rest of the window. The page address is read from the SDK config by type when the dialog is
 * first created.
 */
package com.meldelin.plugin_core.agreement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.plugin_core.utils.ConfigUtils;

/**
 * 显示用户协议（type 0）或隐私政策（type 1）网页的弹窗，地址来自 SDK 配置
 */
public class WebDialog extends Dialog {
    /**
     * 0 selects the user agreement, and any other value, not just 1, selects the privacy policy.
     */
    private int mType;

    public WebDialog(Context context, int type) {
        super(context);
        mType = type;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setPadding(30, 20, 30, 20);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);

        WebView webView = new WebView(getContext());
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 makes the WebView fill whatever height the close text
        // leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(layout);
        // Applied after setContentView so the dialog window stretches to full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        String key = mType == 0 ? "USER_AGREEMENT_URL" : "PRIVACY_POLICY_URL";
        // optString gives "" when the key is absent from the config.
        webView.loadUrl(ConfigUtils.getConfigJson(getContext()).optString(key));
    }
}
