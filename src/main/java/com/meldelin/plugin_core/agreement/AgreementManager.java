/*
 * Runs the first-launch consent chain: user agreement, then the device-information (phone state)
 * permission, then the storage permission, then the caller's onAgree. showAgreement loads settings
 * and saved progress and calls showNextRequestDialog. That method shows the first pending step,
 * and each step's dialog callbacks clear that step's flag and call it again. Progress is saved in
 * preferences, so finished steps are skipped on later launches. All state lives in one shared
 * instance. The host Activity must pass permission results to onRequestPermissionsResult, or the
 * chain stalls after a system permission prompt.
 */
package com.meldelin.plugin_core.agreement;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

/**
 * 用户协议管理类
 */
public class AgreementManager {

    /**
     * Holds the HIDE_AGREEMENT manifest meta-data; any non-empty value, "false" included, makes
     * the device and storage steps skip their explanatory dialogs and go straight to the system
     * permission check.
     */
    private String mIsHideAgreement;
    /**
     * Only the exact value "true" counts; it clears the device and storage flags for the current
     * showAgreement call without saving them to preferences.
     */
    private String mUseGameRequestAgreement;
    public Context mContext;
    /**
     * Receives onAgree once every step is done, and onDisAgree only when the agreement dialog
     * itself is refused.
     */
    public ZwAgrementCallback mZwAgrementCallback;
    private ZWAgreementDialog zwAgreementDialog;

    //以下为存储本地是否同意过协议
    public final String ZW_REQUEST_AGREEMENT = "zw_request_agreement";
    public final String ZW_REQUEST_LOG_INFO = "zw_request_log_info";
    public final String ZW_REQUEST_STORAGE = "zw_request_storage";
    public final String ZW_REQUEST_DEVICE_INFO = "zw_request_device_info";


    /**
     * Pending-step flags, where true means the step still has to be shown; showAgreement reloads
     * them from preferences, where each defaults to true until its step writes false.
     */
    boolean mNeedRequestAgreement = true;
    boolean mNeedRequestDevice = true;
    boolean mNeedRequestStorage = true;


    private static AgreementManager singleInstance;

    private AgreementManager() {
    }


    /**
     * Creates the single instance on the first call, so every caller shares the flags, context and
     * cached dialog.
     */
    public static AgreementManager getInstance() {
        if (singleInstance == null)
            singleInstance = new AgreementManager();
        return singleInstance;
    }


    public void showAgreement(Context context, ZwAgrementCallback callback) {
        this.mZwAgrementCallback = callback;
        // A cached dialog is bound to the old context, so a new context forces a new one to be
        // built.
        if (context != mContext)
            zwAgreementDialog = null;
        mContext = context;
        mIsHideAgreement = SDKTools.getMetaData(context, "HIDE_AGREEMENT");
        mUseGameRequestAgreement = SDKTools.getMetaData(context, "use_game_request_agreement");

        mNeedRequestAgreement = PreferenceUtil.getBoolean(mContext, ZW_REQUEST_AGREEMENT, true);
        mNeedRequestDevice = PreferenceUtil.getBoolean(mContext, ZW_REQUEST_DEVICE_INFO, true);
        mNeedRequestStorage = PreferenceUtil.getBoolean(mContext, ZW_REQUEST_STORAGE, true);

        // 游戏自行申请权限时，跳过设备信息和存储权限的申请
        if (!TextUtils.isEmpty(mUseGameRequestAgreement) && mUseGameRequestAgreement.equals("true")) {
            mNeedRequestDevice = false;
            mNeedRequestStorage = false;
        }

        showNextRequestDialog();
    }


    /**
     * Checks the steps in a fixed order (agreement, device info, storage) and shows the first
     * pending one, or calls the caller's onAgree when none is left. For example, saved flags
     * false/true/true with no meta-data show the device dialog; agreeing there moves on to storage
     * once the permission check returns true.
     */
    public void showNextRequestDialog() {
        Log.i("gameSDK", "mIsHideAgreement1:" + mIsHideAgreement);
        Log.i("gameSDK", "showNextRequestDialog:" + "mNeedRequestAgreement=" + mNeedRequestAgreement + " mNeedRequestDevice=" + mNeedRequestDevice + " mNeedRequestStorage=" + mNeedRequestStorage);

        if (mNeedRequestAgreement) {
            // The agreement dialog is built once per context and reused, so a repeat call while
            // the flag is set reshows the same instance.
            if (zwAgreementDialog == null)
                zwAgreementDialog = new ZWAgreementDialog(mContext, new ZwAgrementCallback() {
                    @Override
                    public void onAgree() {
                        Log.i("gameSDK", "ZWAgreementDialog:onAgree");
                        // The flag is cleared in memory and in preferences before recursing;
                        // otherwise the same dialog would be chosen again.
                        mNeedRequestAgreement = false;
                        PreferenceUtil.putBoolean(mContext, ZW_REQUEST_AGREEMENT, false);
                        showNextRequestDialog();
                    }

                    @Override
                    public void onDisAgree() {
                        // Refusal leaves the flag true, so the next showAgreement call shows the
                        // agreement again.
                        mZwAgrementCallback.onDisAgree();
                    }
                });
            zwAgreementDialog.show();
        } else {
            if (mNeedRequestDevice) {
                if (!TextUtils.isEmpty(mIsHideAgreement)) {
                    // The step is marked done before asking, so a denied permission is not asked
                    // for again on later launches.
                    PreferenceUtil.putBoolean(mContext, ZW_REQUEST_DEVICE_INFO, false);
                    mNeedRequestDevice = false;
                    // mContext must be an Activity here. If the check returns false, the chain
                    // pauses and resumes only through onRequestPermissionsResult with the same
                    // request code 200.
                    boolean isPermission = SDKTools.checkPermission((Activity) mContext, Manifest.permission.READ_PHONE_STATE, 200);
                    if (isPermission)
                        showNextRequestDialog();
                } else {
                    ZwRequestDeviceInfoDialog zwDeviceDialog = new ZwRequestDeviceInfoDialog(mContext, new ZwAgrementCallback() {
                        @Override
                        public void onAgree() {
                            PreferenceUtil.putBoolean(mContext, ZW_REQUEST_DEVICE_INFO, false);
                            mNeedRequestDevice = false;
                            boolean isPermission = SDKTools.checkPermission((Activity) mContext, Manifest.permission.READ_PHONE_STATE, 200);
                            if (isPermission)
                                showNextRequestDialog();
                        }

                        @Override
                        public void onDisAgree() {
                            // Refusing still marks the step done and shows a guidance dialog, and
                            // both of its buttons resume the chain.
                            PreferenceUtil.putBoolean(mContext, ZW_REQUEST_DEVICE_INFO, false);
                            mNeedRequestDevice = false;
                            showPhoneStateGuidence();
                        }
                    });
                    zwDeviceDialog.show();
                }
            } else {
                if (mNeedRequestStorage) {
                    if (!TextUtils.isEmpty(mIsHideAgreement)) {
                        PreferenceUtil.putBoolean(mContext, ZW_REQUEST_STORAGE, false);
                        mNeedRequestStorage = false;
                        // Uses the same request code 200 as the device step, so one handler in
                        // onRequestPermissionsResult resumes either step.
                        boolean isPermission = SDKTools.checkPermission((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200);
                        if (isPermission)
                            showNextRequestDialog();
                    } else {
                        ZwRequestStorageDialog zwStorageDialog = new ZwRequestStorageDialog(mContext, new ZwAgrementCallback() {
                            @Override
                            public void onAgree() {
                                PreferenceUtil.putBoolean(mContext, ZW_REQUEST_STORAGE, false);
                                mNeedRequestStorage = false;
                                boolean isPermission = SDKTools.checkPermission((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200);
                                if (isPermission)
                                    showNextRequestDialog();
                            }

                            @Override
                            public void onDisAgree() {
                                PreferenceUtil.putBoolean(mContext, ZW_REQUEST_STORAGE, false);
                                mNeedRequestStorage = false;
                                showStorageGuidence();
                            }
                        });
                        zwStorageDialog.show();
                    }
                } else {
                    // Reached only after all three flags are false, whether they were cleared by
                    // the user, loaded from preferences or cleared by use_game_request_agreement.
                    mZwAgrementCallback.onAgree();
                }
            }

        }

    }

    /**
     * For code 200 the chain moves on whether or not the permission was granted, since the step's
     * flag is already cleared; other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                showNextRequestDialog();
                break;
            default:
                break;

        }
    }


    /**
     * Explains what is lost without device info, and both buttons continue to the storage step.
     * The dialog is cancelable and has no cancel listener, so closing it with back or an outside
     * tap stops the chain until showAgreement is called again.
     */
    private void showPhoneStateGuidence() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("为方便您找回丢失的账号密码，保障账号安全，配合落实防沉迷，需收集设备信息，如您拒绝，则可能无法找回丢失的账号密码，存在账号风险，影响防沉迷落实");
        builder.setCancelable(true);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                showNextRequestDialog();
            }
        });

        builder.setNeutralButton("去开启权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Opens this app's system settings page and continues the chain at once, without
                // waiting for the user to come back.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + mContext.getPackageName());
                intent.setData(uri);
                mContext.startActivity(intent);
                showNextRequestDialog();
            }
        });
        builder.show();
    }


    /**
     * Same guidance flow for storage; continuing from it reaches the caller's onAgree, since
     * storage is the last step.
     */
    private void showStorageGuidence() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("用于访问您的存储空间，向您提供游戏资源缓存、更新、下载游戏资源包的服务，如您拒绝，则部分功能可能无法使用");
        builder.setCancelable(true);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                showNextRequestDialog();
            }
        });

        builder.setNeutralButton("去开启权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + mContext.getPackageName());
                intent.setData(uri);
                mContext.startActivity(intent);
                showNextRequestDialog();
            }
        });
        builder.show();

    }

}
