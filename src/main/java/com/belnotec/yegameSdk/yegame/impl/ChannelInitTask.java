/*
 * Runnable that, when run, initializes the UploadInfoManager singleton with its stored context and
 * the base info from ControlCenter.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.content.Context;

import com.sdk.inner.platform.ControlCenter;

/**
 * 描述：上传信息初始化任务
 */
class ChannelInitTask implements Runnable {
    private Context context;

    public ChannelInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        UploadInfoManager.getInstance().init(context, ControlCenter.getInstance().getBaseInfo());
    }
}
