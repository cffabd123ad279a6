/*
 * Full-screen consent dialog for the user agreement and privacy policy. The two link texts open a
 * WebDialog on top, passing mode 0 for the agreement and 1 for privacy. The agree and disagree
 * buttons report to the supplied callback and then close the dialog. Views are looked up by
 * resource name in onCreate, so the layout must define all four ids.
 */
package com.meldelin.plugin_core.agreement;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.ResourceUtil;

// 用户协议与隐私政策弹窗
public class ZWAgreementDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvAgreement;
    private TextView mTvPrivacy;
    private TextView mTvAgree;
    private TextView mTvDisagree;

    private ZwAgrementCallback zwAgrementCallback;

    public ZWAgreementDialog(Context context, ZwAgrementCallback zwAgrementCallback) {
        // The style is looked up by name through ResourceUtil rather than through a generated R
        // constant.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
        this.zwAgrementCallback = zwAgrementCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_layout_privacy_tips1"));
        // Clears the window background so only the layout's own drawables are visible around the
        // content.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mTvAgreement = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_user_agreement"));
        mTvPrivacy = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_user_privacy"));
        mTvAgree = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_agree"));
        mTvDisagree = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_disagree"));


        mTvAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        // Together with the empty onBackPressed, this means only the agree or disagree button can
        // close the dialog.
        setCanceledOnTouchOutside(false);

    }


    @Override
    public void onClick(View v) {
        // Branches compare view ids; the two link branches leave this dialog open underneath the
        // WebDialog.
        if (v.getId() == mTvAgreement.getId()) {
            WebDialog dialog = new WebDialog(mContext, 0);
            dialog.show();

        } else if (v.getId() == mTvPrivacy.getId()) {
            Log.e("xieyi", "mTvPrivacy");
            WebDialog dialog = new WebDialog(mContext, 1);
            dialog.show();
        } else if (v.getId() == mTvAgree.getId()) {
            // The callback runs before the preference write and dismiss, so AgreementManager may
            // already show the next step's dialog while this one is still open.
            zwAgrementCallback.onAgree();
            PreferenceUtil.putBoolean(mContext, AgreementManager.getInstance().ZW_REQUEST_AGREEMENT, false);
            dismiss();

        } else if (v.getId() == mTvDisagree.getId()) {
            zwAgrementCallback.onDisAgree();
            dismiss();
        }

    }

    /**
     * Left empty so the back key neither cancels nor dismisses, which forces an explicit choice.
     */
    @Override
    public void onBackPressed() {

    }


    public static String getXmlTagWithKey(Context context,String key){
        String metaData = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && applicationInfo.metaData.get(key)!= null) {
                 metaData = applicationInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("","getXmlTagWithKey "+metaData);
        return metaData;
    }
}
