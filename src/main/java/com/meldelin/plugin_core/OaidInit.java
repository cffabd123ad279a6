/*
 * Reads the OAID_VERSION metadata value and starts the device-identifier library by reflection,
 * using the listener interface that matches that version. The identifier arrives later through the
 * listener callback, not as a return value. The callback copies it into MeldelinSdkApi's static
 * fields and saves it in preferences under "zw_oaid". Failures are printed and sent to the crash
 * logger instead of being thrown.
 */
package com.meldelin.plugin_core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.meldelin.plugin_core.proxy.UmengProxyImpl;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

import java.lang.reflect.Method;

public class OaidInit {
    public static void init(Context context){
        String oaidVersion = SDKTools.getMetaData(context,"OAID_VERSION");
        try{
            Class<?> mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");

            // Only the exact string "1.0.13" takes this branch; an absent or any other value goes
            // to the else path.
            if (!TextUtils.isEmpty(oaidVersion) && oaidVersion.equals("1.0.13")){
                Log.i("gameSDK","the oaid version is 1.0.13");

                JLibrary.InitEntry(context);
                // The parameter types must match the library's method exactly, including the
                // com.bun.supplier listener; a mismatch throws NoSuchMethodException, which the
                // catch below handles.
                Method method = mdidSdkHelper.getMethod("InitSdk",new Class[]{Context.class, boolean.class, IIdentifierListener.class});
                method.invoke(null, new Object[]{context, true,new IIdentifierListener(){
                    @Override
                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                        // When the supplier is null or unsupported, mOaid keeps its earlier value,
                        // and that value is still logged and saved below.
                        if (idSupplier != null && idSupplier.isSupported()){
                            LogUtil.d("oaid isSupported = "+idSupplier.isSupported());
                            MeldelinSdkApi.mOaid = idSupplier.getOAID();
                            MeldelinSdkApi.mUDID = MeldelinSdkApi.mOaid;
                        }

                        LogUtil.d("MeldelinSDKApi:oaid = " +MeldelinSdkApi.mOaid);
                        PreferenceUtil.putString(context,"zw_oaid",MeldelinSdkApi.mOaid);
                    }
                }});
            }else{
                Log.i("gameSDK","the oaid version is 1.0.25");

                // This is the same call, but with the listener interface from
                // com.bun.miitmdid.interfaces that this branch's library expects.
                Method method = mdidSdkHelper.getMethod("InitSdk", new Class[]{Context.class, boolean.class, com.bun.miitmdid.interfaces.IIdentifierListener.class});
                method.invoke(null, new Object[]{context, true,new com.bun.miitmdid.interfaces.IIdentifierListener(){
                    @Override
                    public void OnSupport(boolean b, com.bun.miitmdid.interfaces.IdSupplier idSupplier) {
                        if (idSupplier != null && idSupplier.isSupported()){
                            LogUtil.d("oaid isSupported = "+idSupplier.isSupported());
                            MeldelinSdkApi.mOaid = idSupplier.getOAID();
                            MeldelinSdkApi.mUDID = MeldelinSdkApi.mOaid;
                        }

                        LogUtil.d("MeldelinSDKApi:oaid = " +MeldelinSdkApi.mOaid);
                        PreferenceUtil.putString(context,"zw_oaid",MeldelinSdkApi.mOaid);
                    }
                }});
            }

        }catch (Exception e){
            // An error thrown inside InitSdk reaches here wrapped in InvocationTargetException.
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }
}
