/*
 * Provides a static facade through which a game calls an SDK whose implementation sits in a
 * separately loaded plugin. init stores the context and starts PluginManager.loadPluginApk, and
 * setDexClassLoader records the loader that each forwarding method uses to find com.zwsdk.SdkInner
 * and call one of its static methods by reflection. onApplicationCreate should run before sdkInit,
 * because it creates the report protocol that sdkInit registers with the plugin alongside a new
 * ProxyImpl. sdkInit holds back the plugin's own initialisation until the agreement flow in
 * showUserAgrement reports consent. Reflection failures are caught and printed, and most are also
 * sent to UmengProxyImpl's crash log, so none reaches the caller.
 */
package com.meldelin.plugin_core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.snail.antifake.jni.EmulatorDetectUtil;
import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_common_classes.callback.ZwExitCallback;
import com.meldelin.plugin_common_classes.listener.ChannelListener;
import com.meldelin.plugin_common_classes.protocol.IReportProtocol;
import com.meldelin.plugin_common_classes.protocol.ISdkProtocol;
import com.meldelin.plugin_core.agreement.AgreementManager;
import com.meldelin.plugin_core.agreement.PermissionActivity;
import com.meldelin.plugin_core.agreement.ZwAgrementCallback;
import com.meldelin.plugin_core.common.DeviceInfo;
import com.meldelin.plugin_core.plugin_update.PluginManager;
import com.meldelin.plugin_core.proxy.ProxyImpl;
import com.meldelin.plugin_core.proxy.ReportProxyImpl;
import com.meldelin.plugin_core.proxy.UmengProxyImpl;
import com.meldelin.plugin_core.service.BackupUrlHelper;
import com.meldelin.plugin_core.utils.ChannelUtils;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

/**
 * All state is static, so every caller in the process shares one loader, one context and one set
 * of app credentials.
 */
public class MeldelinSdkApi {

    /**
     * Null until setDexClassLoader is called; most forwarding methods test it and return without
     * effect while it is null, so calls made before that are dropped rather than queued.
     */
    public static DexClassLoader mDexClassLoader;
    public static Context mContext;
    /**
     * Empty until sdkInit replaces it with the channel read through ChannelUtils using the
     * "u8channel_" prefix.
     */
    public static String mChannelId = "";
    /**
     * Stored by sdkInit before the agreement step, so it is set even if the user never agrees.
     */
    public static String mAppid;
    public static String mAppKey;
    /**
     * Created anew on each sdkInit call and registered with the plugin as its ISdkProtocol.
     */
    public static ProxyImpl mProxyImpl;
    /**
     * Assigned only in showUserAgrement, just before an agreement UI is shown; it is left
     * untouched when the agreement is skipped or was already accepted.
     */
    public static ZwAgrementCallback mZwAgrementCallback;
    /**
     * Created in onApplicationCreate. If that has not run, sdkInit registers null as the report
     * protocol and permission results are not reported.
     */
    private static IReportProtocol mReportProtocol;
    /**
     * Neither this field nor mOaid is assigned anywhere in this class; both start as empty
     * strings.
     */
    public static String mUDID = "";
    public static String mOaid = "";

    /**
     * Records the context and starts PluginManager.loadPluginApk; the forwarding methods stay
     * inert until setDexClassLoader supplies a loader.
     */
    public static void init(Context context) {
        LogUtil.d("plugin init start time:" + System.currentTimeMillis());
        mContext = context;
        PluginManager.loadPluginApk(context);
    }

    public static void setDexClassLoader(DexClassLoader dexClassLoader) {
        mDexClassLoader = dexClassLoader;
    }

    /**
     * This method, setLogoutCallBack, pluginInit and setPackageName do not test mDexClassLoader
     * first; a failed lookup is caught and logged like any other failure.
     */
    private static void registerSdkProtocol(ISdkProtocol sdkProtocol, IReportProtocol reportProtocol) {
        try {
            // With initialize set to true, the first lookup through this loader also runs
            // SdkInner's static initialiser.
            Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("registerSdkProtocol", new Class[]{
                    ISdkProtocol.class, IReportProtocol.class});
            Object[] objs = new Object[]{sdkProtocol, reportProtocol};
            // The null receiver works because the plugin methods are static; an instance method
            // would throw here and land in the catch block.
            method.invoke(null, objs);

        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void setLogoutCallBack(UnionCallBack callBack) {
        try {
            Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("setLogoutCallBack", new Class[]{
                    UnionCallBack.class});
            Object[] objs = new Object[]{callBack};
            method.invoke(null, objs);

        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * Works in a fixed order: register proxies with the plugin, store the credentials and channel,
     * check for an emulator, request backup URLs, run the agreement flow, then check for plugin
     * updates. showUserAgrement may call onAgree synchronously, so pluginInit can finish before
     * checkUpdate is reached; when an agreement UI is shown instead, pluginInit waits for the
     * user.
     */
    public static void sdkInit(Activity activity, String appid, String appkey ) {
        mProxyImpl = new ProxyImpl();
        // Uses mReportProtocol as left by onApplicationCreate; if sdkInit is called first, null is
        // passed here.
        registerSdkProtocol(mProxyImpl, mReportProtocol);
        mAppid = appid;
        mAppKey = appkey;
        mChannelId = ChannelUtils.getLogicChannel(activity, "u8channel_");
        SDKTools.checkEmulator(activity);
        BackupUrlHelper backupUrlHelper = new BackupUrlHelper();
        backupUrlHelper.requestBackupUrl();

        // onDisAgree does nothing, so after a refusal the plugin's sdkInit is never invoked from
        // here, while the later forwarding calls still reach the plugin.
        showUserAgrement(activity,new ZwAgrementCallback() {
            @Override
            public void onAgree() {
                Log.i("gameSDK", "MeldelinSdkApi>showUserAgrement>onAgree");
                // Uses the appid and appkey captured from sdkInit's parameters, not the static
                // fields.
                pluginInit(activity,appid,appkey);
            }

            @Override
            public void onDisAgree() {

            }
        });
        // Both outcomes of the update check are ignored by this class.
        PluginManager.checkUpdate(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(String data) {

            }
        });
    }

    /**
     * DeviceInfo is initialised before the reflective call, so it runs even if the plugin lookup
     * fails. Failures here are only printed and are not sent to the crash log.
     */
    private static void pluginInit(Activity activity, String appid, String appkey) {
        // 获取设备信息
        DeviceInfo.getInstance().init(activity);
        try {
            Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("sdkInit", new Class[]{
                    Activity.class, String.class, String.class});
            Object[] objs = new Object[]{activity, appid, appkey};
            method.invoke(null, objs);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPackageName(String packageName) {
        try {
            LogUtil.d("setPackageName");
            Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("setPackageName", new Class[]{
                    String.class});
            Object[] objs = new Object[]{packageName};
            method.invoke(null, objs);
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * OAID setup runs first and then the report protocol is created and initialised; sdkInit
     * relies on the protocol being non-null at that point.
     */
    public static void onApplicationCreate(Application application) {
        LogUtil.d("onApplicationCreate");
        // initOaid catches its own exceptions, so a failure there cannot stop the report protocol
        // from being created.
        initOaid(application);
        mReportProtocol = new ReportProxyImpl();
        mReportProtocol.applicationInit(application);
        LogUtil.d("zwhost onApplicationCreate");
    }

    /**
     * Forwards to the plugin's no-argument sdkLogin. The overload below maps to a different plugin
     * method of the same name, which getMethod picks by its parameter types.
     */
    public static void sdkLogin(){
        Log.i("gameSDK", "sdkLogin");
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkLogin");
                method.invoke(null);
            }

        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }


    /**
     * The listener is handed to the plugin as it is. While the loader is null it is dropped, and
     * this class keeps no copy for a later retry.
     */
    public static void setSdkListener(ChannelListener channelListener){
        Log.i("gameSDK", "setSdkListener");
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("setSdkListener", new Class[]{
                        ChannelListener.class});
                Object[] objs = new Object[]{channelListener};
                method.invoke(null, objs);
            }

        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * Looked up with a single String parameter, so the plugin must declare sdkLogin(String); a
     * null s is passed through unchanged.
     */
    public static void sdkLogin(String s){
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkLogin", new Class[]{
                        String.class});
                Object[] objs = new Object[]{s};
                method.invoke(null, objs);
            }

        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkSwitch(){
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkSwitch");
                method.invoke(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * Returns nothing and swallows any failure after logging, so callers cannot tell whether the
     * logout reached the plugin.
     */
    public static void sdkLogout() {
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkLogout");
                method.invoke(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * All ten values are strings passed by position, so their order here must match the plugin's
     * parameter order. A mismatch in count makes getMethod throw NoSuchMethodException, which is
     * caught.
     */
    public static void sdkSubExtraData( String type,String serverID,String serverName, String roleID, String roleName,
                                String roleLV, String payLevel, String extendstr,
                                String roleCTime, String roleZsLevel){
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkSubExtraData", new Class[]{String.class,
                String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, String.class});
                Object[] objs = new Object[]{type, serverID, serverName, roleID, roleName,
                        roleLV, payLevel, extendstr, roleCTime, roleZsLevel};
                method.invoke(null, objs);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * Forwards eleven String values in the order received. The price arrives as a string, and no
     * parsing or checking of it happens in this class.
     */
    public static void sdkPay( String price,String serverName,String ServerID, String roleName, String roleID,
                        String roleLevel, String goodsNAME, String goodsID,
                        String cpOrder, String extendstr, String payurl){
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkPay", new Class[]{String.class,
                String.class, String.class, String.class, String.class, String.class,
                String.class,String.class, String.class,String.class, String.class});
                Object[] objs = new Object[]{price, serverName, ServerID, roleName, roleID,
                        roleLevel, goodsNAME, goodsID, cpOrder, extendstr, payurl};
                method.invoke(null, objs);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonActivityResult(int requestCode, int resultCode, Intent data){
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                // getMethod matches declared types exactly, so the plugin must declare Integer
                // parameters rather than int.
                Method method = clazz.getMethod("sdkonActivityResult", new Class[]{Integer.class,
                Integer.class,Intent.class});
                // requestCode and resultCode are autoboxed to Integer when placed in the array,
                // which matches the lookup above.
                Object[] objs = new Object[]{requestCode, resultCode, data};
                method.invoke(null, objs);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * This method and the pause, resume, stop, destroy and restart forwarders take no arguments
     * and do nothing until the loader is set.
     */
    public static void sdkonStart() {
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkonStart");
                method.invoke(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonPause() {
        Log.i("gameSDK", "host=>sdkonPause");
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkonPause");
                method.invoke(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonResume() {
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkonResume");
                method.invoke(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonNewIntent(Intent newIntent){
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkonNewIntent", new Class[]{Intent.class});
                Object[] objs = new Object[]{newIntent};
                method.invoke(null, objs);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonStop() {
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkonStop");
                method.invoke(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonDestroy() {
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkonDestroy");
                method.invoke(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonRestart() {
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkonRestart");
                method.invoke(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonConfigurationChanged(Configuration newConfig){
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkonConfigurationChanged", new Class[]{Configuration.class});
                Object[] objs = new Object[]{newConfig};
                method.invoke(null, objs);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * 权限回调
     */
    public static void sdkOnRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // The report protocol sees every permission result first, whatever the request code.
        LogUtil.i("onRequestPermissionsResult controlCenter");
        if(mReportProtocol!=null){
            mReportProtocol.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Request code 200 goes to AgreementManager's next permission dialog and is not forwarded
        // to the plugin. Any other code calls the plugin's no-argument method, so the codes,
        // permissions and grant results themselves never reach the plugin.
        if(requestCode == 200) {
            //权限相关
            AgreementManager.getInstance().showNextRequestDialog();
        } else {
            try {
                if(mDexClassLoader != null) {
                    Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                    Method method = clazz.getMethod("sdkOnRequestPermissionsResult");
                    method.invoke(null);
                }
            } catch(Exception e) {
                e.printStackTrace();
                UmengProxyImpl.newInstance().crashLog(e);
            }
        }

    }

    /**
     * If the loader is null, nothing runs and this method never invokes zwExitCallback.
     */
    public static void sdkExit(Activity activity, ZwExitCallback zwExitCallback) {
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkExit", new Class[]{
                        Activity.class, ZwExitCallback.class});
                Object[] objs = new Object[]{activity, zwExitCallback};
                method.invoke(null, objs);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    private static void initOaid(Context context)
    {
        // Any non-empty value disables OAID init.
        String isNotInit = SDKTools.getMetaData(context, "yy_OAID_NOT_INIT");
        if (!TextUtils.isEmpty(isNotInit))
        {
            // OAID init disabled by manifest meta-data
        }
        else if (EmulatorDetectUtil.isEmulator(context))
        {
            // OAID init skipped on emulators
        }
        else
        {
            try
            {
                // Exceptions are caught here so that OAID setup cannot abort onApplicationCreate
                // before the report protocol is created.
                OaidInit.init(context);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                UmengProxyImpl.newInstance().crashLog(e);
            }
        }
    }

    /**
     * Passes the role id to the plugin, with the same null-loader and failure handling as the
     * other forwarders.
     */
    public static void sdkOnCpLoginRsp(String roleId)
    {
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("sdkOnCpLoginRsp", new Class[]{
                        String.class});
                Object[] objs = new Object[]{roleId};
                method.invoke(null, objs);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static int getTrueNameAge(){
        // 18 is returned when the loader is null or the call fails. If the plugin returns null,
        // the unboxing cast throws before assignment. The same holds for a non-Integer result. In
        // both cases age stays 18.
        int age = 18;
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("getTrueNameAge");
                age = (int) method.invoke(null);
                LogUtil.d("实名111 " + age);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
            LogUtil.d("实名111222");
        }
        return age;
    }

    /**
     * Checks in order: a non-empty local_privacy_switch_block meta-data value skips the agreement,
     * and a stored true for zw_request_agreement counts as already accepted; in both cases onAgree
     * runs synchronously on the calling thread. Otherwise an agreement UI is shown.
     */
    public static void showUserAgrement(final Context activity,ZwAgrementCallback callback){
        Log.d("gameSDK","zw showUserAgrement");
        if(!TextUtils.isEmpty(SDKTools.getMetaData(activity,"local_privacy_switch_block")))
        {
            callback.onAgree();
            return;
        }
        boolean isAgree = PreferenceUtil.getBoolean(activity, "zw_request_agreement");
        if(isAgree){
            callback.onAgree();
        } else {
            //显示用户协议框
            mZwAgrementCallback = callback;
            // Only the exact string "true" selects PermissionActivity; any other value, or none,
            // uses AgreementManager's dialog. The intent carries no extras, so the callback
            // reaches it only through the static field set just above.
            String showPermissionActivity = SDKTools.getMetaData(activity, "showPermissionActivity");
            if(!TextUtils.isEmpty(showPermissionActivity) && showPermissionActivity.equals("true")){
                Intent intent = new Intent(activity, PermissionActivity.class);
                activity.startActivity(intent);
            } else {
                // Here the callback is passed directly as well as being kept in
                // mZwAgrementCallback.
                AgreementManager.getInstance().showAgreement(activity,callback);
            }
        }
    }

    /**
     * Returns null when the loader is null, the call fails or the plugin returns null. A
     * non-String result throws ClassCastException, which is caught, so null is returned then too.
     */
    public static String getGameUrl(){
        String gameUrl = null;
        try {
            if (mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                Method method = clazz.getMethod("getGameUrl");
                gameUrl = (String) method.invoke(null);
                LogUtil.d("gameUrl " + gameUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
        return gameUrl;
    }

    public static String getUserID() {
        String userID = null;
        try {
            if(mDexClassLoader != null) {
                Class<?> clazz = Class.forName("com.zwsdk.SdkInner", true, mDexClassLoader);
                // The plugin method is named getUid; a null result has the same meanings as in
                // getGameUrl.
                Method method = clazz.getMethod("getUid");
                userID = (String) method.invoke(null);
                LogUtil.d("getUid " + userID);
            }
        } catch(Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
        return userID;
    }
}
