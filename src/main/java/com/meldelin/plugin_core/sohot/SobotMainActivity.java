/*
 * Reuses the generic web Activity and only swaps the intent key it reads to "kefu_url".
 */
package com.meldelin.plugin_core.sohot;

import com.meldelin.plugin_core.ui.MeldelinWebViewActivity;

/**
 * 客服页面：打开 intent 中 kefu_url 的网页
 */
public class SobotMainActivity extends MeldelinWebViewActivity {

    @Override
    protected String urlExtra() {
        return "kefu_url";
    }
}
