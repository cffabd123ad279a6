/*
 * Runnable that, when run, registers its stored context with the UploadInfoManager singleton.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.content.Context;

/**
 * 描述：上传信息注册任务
 */
class ChannelRegisterTask implements Runnable {
    private Context context;

    public ChannelRegisterTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        UploadInfoManager.getInstance().register(context);
    }
}
