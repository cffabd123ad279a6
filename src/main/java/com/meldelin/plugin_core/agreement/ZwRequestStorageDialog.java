/*
 * Full-screen dialog that explains the storage permission before it is requested and passes the
 * choice to the callback. It is the last of AgreementManager's three steps, so agreeing there
 * leads on to the caller's final onAgree once the permission check passes. Back presses and
 * outside taps are ignored, so only the two buttons close it.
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

public class ZwRequestStorageDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvAgree;
    private TextView mTvDisagree;

    private ZwAgrementCallback zwAgrementCallback;

    public ZwRequestStorageDialog(Context context, ZwAgrementCallback zwAgrementCallback) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
        this.zwAgrementCallback = zwAgrementCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout is resolved by name and must contain the tv_agree and tv_disagree views used
        // below.
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_layout_request_storage"));
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        mTvAgree = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_agree"));
        mTvDisagree = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_disagree"));


        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Agree calls the callback, then saves true under the userAgreementResult key shared with
        // the device dialog, then dismisses; disagree skips the preference write.
        if (v.getId() == mTvAgree.getId()) {
            zwAgrementCallback.onAgree();
            PreferenceUtil.putBoolean(mContext, "userAgreementResult", true);
            dismiss();

        } else if (v.getId() == mTvDisagree.getId()) {
            zwAgrementCallback.onDisAgree();
            dismiss();
        }

    }

    /**
     * Empty, so the back key cannot close the dialog without a choice.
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
