/*
 * Routes game lifecycle and business events (launch, register, login, purchase, resume, pause,
 * exit) to the attribution SDK that matches the current channel string. applicationInit reads
 * manifest metadata and starts the SDKs that need only keys: BaiduAction, GismSDK and GDTAction.
 * init then stores the channel, starts the SDK for that channel and fires a first onResume. Most
 * event methods first re-read the channel_name metadata, which replaces the channel from init when
 * non-empty, then dispatch by equals against the channel fields. State is shared through instance
 * fields, so applicationInit should run before init, and init before the event methods.
 */
package com.meldelin.plugin_core.proxy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.meldelin.plugin_common_classes.PayParam;
import com.meldelin.plugin_common_classes.protocol.IReportProtocol;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.ChannelUtils;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportProxyImpl implements IReportProtocol {

    /**
     * Both must be non-empty for GismSDK to be initialized; register, pay, exit and onLaunchApp
     * repeat the same check before calling GismSDK.
     */
    private String ucAppid;
    private String ucAppname;
    /**
     * Channel keys matched with case-sensitive equals against mPlatformChannel or the init
     * argument.
     */
    public String juliang = "juliang";
    public String asgardstudio = "asgardstudio";
    public String gdt = "gdt";
    public String kuaishou = "kuaishou";
    public String baidu = "baidu";
    public String uc = "uc";
    public String iqy = "iqy";
    private boolean isUpload = true;
    /**
     * Becomes true once onGDTApplication initializes GDTAction; onGDTResume reports nothing until
     * then.
     */
    private boolean isOnApplicationCreate = false;
    /**
     * Set by the first effective onGDTResume, so a later onGDTApplication does not send START_APP
     * again.
     */
    private boolean isOnResume = false;
    /**
     * Last non-null context seen by onResume; passed to onGDTResume, which does not read it.
     */
    private Context mContext;
    private Application mApplication;
    /**
     * Kept from applicationInit; init runs its Baidu branch only when this is non-empty.
     */
    private String mBaiduActionId;
    private String TAG = "zw_host_report:";

    public String mPlatformChannel = "";
    public String mChannelId = "";
    /**
     * Loaded from the zw_udid preference in init; used as the juliang user id and as an iqy device
     * id fallback.
     */
    private String mUdid = "";

    @Override
    public void applicationInit(Application context) {
        mApplication = context;
        // Derived from the u8channel_ prefix; init later replaces it with its channelId argument,
        // so this value reaches only the SDKs started in this method.
        mChannelId = ChannelUtils.getLogicChannel(context, "u8channel_");

        Log.i("gameSDK",TAG + " applicationInit===========");
        mBaiduActionId = SDKTools.getMetaData(context,"baidu_actionId");

        // Long.parseLong below throws NumberFormatException if baidu_actionId is present but not
        // numeric, and nothing here catches it.
        if(!TextUtils.isEmpty(mBaiduActionId)){
            // Clipboard reading stays off until init enables it for the baidu channel.
            BaiduAction.enableClip(false);
            //日志输出，正式版本需删除
            BaiduAction.setPrintLog(true);
            BaiduAction.init(
                    context,
                    Long.parseLong(SDKTools.getMetaData(context,
                            "baidu_actionId")),
                    SDKTools.getMetaData(context, "baidu_actionkey"));
            // On API 23 and below, feeds BaiduAction a granted READ_PHONE_STATE result without a
            // real request.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                int[] grantResults = {PackageManager.PERMISSION_GRANTED};
                BaiduAction.onRequestPermissionsResult(
                        1024,
                        permissions,
                        grantResults);
            }
        }
        ucAppid = SDKTools.getMetaData(context,"uc_appid");
        ucAppname =SDKTools.getMetaData(context,"uc_appname");
        if(!TextUtils.isEmpty(ucAppid)&&!TextUtils.isEmpty(ucAppname)){
            GismSDK.debug();
            // The channel passed here is the u8channel_ value, since init has not run yet.
            GismSDK.init(GismConfig
                    .newBuilder(context)
                    .appID(ucAppid)
                    .appName(ucAppname)
                    .appChannel(mChannelId)
                    .build());
        }
        String gdt_actionId = SDKTools.getMetaData(context,"gdt_actionId");
        String gdt_actionkey = SDKTools.getMetaData(context,"gdt_actionkey");
        // Only the action id is checked; the key may be empty. onGDTApplication may initialize
        // GDTAction a second time.
        if(!TextUtils.isEmpty(gdt_actionId)){
            Log.i("gameSDK","gdt init");
            GDTAction.init(context,gdt_actionId,gdt_actionkey,mChannelId);
        }
    }

    @Override
    public void init(Context context, String channelValue,String channelId) {
        LogUtil.i(TAG+" 上报init=================ReportProxyImpl");
        // Read only while empty, so later init calls keep the first non-empty udid.
        if(TextUtils.isEmpty(mUdid)){
            mUdid = PreferenceUtil.getString(context,"zw_udid");
        }

        mPlatformChannel = channelValue;
        mChannelId = channelId;

        LogUtil.i(TAG+" uploadmanager "+"init "+ mPlatformChannel +" channel ="+mChannelId);
        // Dispatch here uses the channelValue argument, not the channel_name metadata that the
        // event methods prefer.
        if(!TextUtils.isEmpty(channelValue)){
            if(channelValue.equals(kuaishou)){
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(SDKTools.getMetaData(context,"kuaishou_appid"))
                        .setAppName(SDKTools.getMetaData(context,"kuaishou_appname"))
                        .setAppChannel(mChannelId)
                        .setEnableDebug(true)
                        .build());
                // Activation is reported on every init with the kuaishou channel, right after
                // TurboAgent.init.
                TurboAgent.onAppActive();
                TurboAgent.registerOAIDListener(context, new OAIDListener() {
                    @Override
                    public void OnOAIDValid(String s) {
                        LogUtil.i("the kuaishou oaid is:"+s);
                    }
                });
            }else if(channelValue.equals(gdt)){
                // Relies on the Application stored by applicationInit.
                onGDTApplication(mApplication);
            }else if(channelValue.equals(juliang)){
                final String appid =SDKTools.getMetaData(context,"juliang_appid");
                LogUtil.i(TAG+" juliang:"+ appid);
                final InitConfig config = new InitConfig(SDKTools.getMetaData(context,"juliang_appid"), mChannelId);
                config.setUriConfig(0);
                config.setAutoStart(true);
                config.setEnablePlay(true);

                config.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Log.i("juliang",s);
                    }
                });
                LogUtil.i(TAG+" the client uuid is "+mUdid);
                // Set before AppLog.init with whatever udid init found, which may be empty.
                AppLog.setUserUniqueID(mUdid);
                AppLog.init(context, config);
                LogUtil.i("juliang: init success");
                // When an OAID loads, AppLog is initialized again with the same config and the ids
                // are pushed again through setTtId.
                AppLog.setOaidObserver(new IOaidObserver() {
                    @Override
                    public void onOaidLoaded(Oaid oaid) {
                        if (oaid != null) {
                            LogUtil.i("juliang:aoid="+oaid.id);
                            AppLog.init(context,config);
                            setTtId();
                        } else {
                            LogUtil.i("aoid is null");
                        }

                    }
                });
                // Pushes the current ids at once; the observer repeats this after an OAID arrives.
                setTtId();
            }else if(channelValue.equals(baidu)){
                if(!TextUtils.isEmpty(mBaiduActionId)){
                    // 设置隐私状态
                    BaiduAction.setPrivacyStatus(1);
                    BaiduAction.enableClip(true);

                    LogUtil.d("百度初始化：");
                    if(!TextUtils.isEmpty(MeldelinSdkApi.mOaid)){
                        BaiduAction.setOaid(MeldelinSdkApi.mOaid);
                    }
                    // Same granted READ_PHONE_STATE result as in applicationInit, but with request
                    // code 100 and on every API level.
                    int requestCode = 100;
                    String[] permissions ={Manifest.permission.READ_PHONE_STATE};
                    int[] grantResults = {PackageManager.PERMISSION_GRANTED};
                    BaiduAction.onRequestPermissionsResult(requestCode,permissions,grantResults);
                }
            }else if(channelValue.equals(iqy)){

                // Device id priority is OAID, then stored udid, then a new id from
                // SDKTools.creatUUID; for example an empty OAID and udid "abc" gives "abc".
                String deviceid = "";
                if(!TextUtils.isEmpty(MeldelinSdkApi.mOaid)){
                    deviceid=MeldelinSdkApi.mOaid;
                }  else if (!TextUtils.isEmpty(mUdid)) {
                    deviceid = mUdid;
                } else {
                    deviceid = SDKTools.creatUUID(context);
                }
                Log.i("gameSDK",deviceid);
                try {
                    QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, true, "");
                    // Drops the first seven characters of the aiqiyi_appid metadata; a shorter or
                    // missing value throws, and the catch below prints it and leaves QiLinTrans
                    // uninitialized.
                    String app_key = SDKTools.getMetaData(context,"aiqiyi_appid").substring(7);

                    QiLinTrans.init(context, app_key, mChannelId, deviceid);
                    Log.i("QiLinTransLog","uploadmanager init iqy appid="+app_key+" channel = "+mChannelId+" deviceid="+deviceid);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(channelValue.equals(uc)){
                onLaunchApp(context);
            }

            // Sends a first resume for any non-empty channel; for kuaishou onResume casts the
            // context to Activity, so init must then receive an Activity.
            onResume(context);
        }

    }

    @Override
    public void register(Context context) {
        LogUtil.i(TAG+" uploadmanager "+ "register 1 : "+ mPlatformChannel );
        // A non-empty channel_name metadata overrides the channel from init; login, pay, onResume
        // and onPause repeat this override.
        String pChannel = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(pChannel)) {
            mPlatformChannel = pChannel;
        }
        LogUtil.i(TAG+" uploadmanager "+ "register 2 : "+ mPlatformChannel);
        if(!TextUtils.isEmpty(mPlatformChannel)) {
            // kuaishou is checked apart from the else-if chain below, which has no kuaishou
            // branch.
            if(mPlatformChannel.equals(kuaishou)){
                TurboAgent.onRegister();
                LogUtil.i("uploadmanager "+"register kuaishou");
            }

            if (mPlatformChannel.equals(gdt)) {
                ActionUtils.onRegister("REGISTER", true);
            } else if (mPlatformChannel.equals(juliang)) {
                GameReportHelper.onEventRegister("platform", true);
            } else if (mPlatformChannel.equals(baidu)) {
                BaiduAction.logAction("REGISTER");
            } else if (mPlatformChannel.equals(uc)) {
                if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("fast").build());
                    LogUtil.i(TAG+" uc register");
                }
            } else  if(mPlatformChannel.equals(iqy)){
                QiLinTrans.uploadTrans("register");
                LogUtil.i("uploadmanager "+"register iqy");
            }

        }
    }

    @Override
    public void login(Context context) {
        LogUtil.d(TAG+" 登陆：isUpload = "+isUpload);
        if(isUpload){
            String pChannel = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(pChannel)) {
                mPlatformChannel = pChannel;
            }
            LogUtil.i(TAG+" uploadmanager "+"login:"+ mPlatformChannel);
            // An empty channel matches no branch; kuaishou and uc send no login report.
            if(mPlatformChannel.equals(gdt)){
                ActionUtils.onLogin("LOGIN",true);
            }else if(mPlatformChannel.equals(juliang)){
                LogUtil.i(AppLog.getSsid()+"======:getSsid");
                LogUtil.i(AppLog.getDid()+"======:getDid");
                LogUtil.i(AppLog.getIid()+"======:getIid");

                GameReportHelper.onEventLogin("login",true);
            }else if(mPlatformChannel.equals(baidu)){
                BaiduAction.logAction("LOGIN");
            } else  if(mPlatformChannel.equals(iqy)){
                QiLinTrans.uploadTrans("login");
                LogUtil.i("uploadmanager "+"login iqy");
            }
        }
    }

    @Override
    public void levelUplevelUp(String level, String oldLevel, String uuid, String guid, String player, String payer, String serviceCode, String eventName) {

    }

    @Override
    public void createRole(String roleId, String roleName, String balance, String level, String payer, String serviceCode, String serviceName, String vipLevel) {
    }

    @Override
    public void pay(PayParam payParams,Context context) {
        String pChannel = SDKTools.getMetaData(context,"channel_name");
        if(!TextUtils.isEmpty(pChannel)){
            mPlatformChannel = pChannel;
        }
        if(!TextUtils.isEmpty(mPlatformChannel)){
            // The price string must parse as a number, or NumberFormatException leaves pay
            // uncaught.
            float price =Float.parseFloat(payParams.getPrice());
            LogUtil.d("reportProxy pay "+ mPlatformChannel + price);
            if(mPlatformChannel.equals(kuaishou)){
                // kuaishou gets the original price string reparsed as a double.
                TurboAgent.onPay(Double.parseDouble(payParams.getPrice()));
            } if(mPlatformChannel.equals(gdt)){
                LogUtil.i(TAG+" upload "+payParams);
                // gdt amount is in hundredths: price "6.5" gives (int)(6.5*100) = 650.
                ActionUtils.onPurchase("PURCHASE",payParams.getGoodsName(),payParams.getGoodsID(),1,
                        "platform","CNY",(int)(price*100),true);
            }else if(mPlatformChannel.equals(juliang)){

                // juliang gets the price truncated to whole units: "6.5" gives 6.
                GameReportHelper.onEventPurchase("gift", payParams.getGoodsName(),payParams.getGoodsID(), 1, "platform", "rmb", true, (int)price);
            }else if(mPlatformChannel.equals(baidu)){
                JSONObject actionParam = null;
                try {
                    actionParam = new JSONObject();
                    // Sent as a float times 100, so "6.5" becomes 650.0.
                    actionParam.put("purchase_money",price*100);

                    BaiduAction.logAction("PURCHASE",actionParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(mPlatformChannel.equals(uc)){
                if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                    // uc gets the parsed float unscaled, so "6.5" stays 6.5.
                    GismSDK.onEvent(GismEventBuilder
                            .onPayEvent()
                            .isPaySuccess(true)
                            .payAmount(price)
                            .contentName(payParams.getGoodsName())
                            .build()
                    );
                    LogUtil.d(TAG+" uc pay " +payParams.getPrice());
                }

            }else  if(mPlatformChannel.equals(iqy)){
                try {
                    JSONObject params = new JSONObject();
                    // iqy gets the price string unparsed; any exception in this block is dropped
                    // without a log.
                    params.put("money",payParams.getPrice());
                    QiLinTrans.uploadTrans("purchase",params);
                    LogUtil.i("uploadmanager "+"pay iqy , money= "+payParams.getPrice());
                } catch (Exception e) {
                }
            }

            LogUtil.i(TAG+" uploadmanager "+"pay +"+payParams.getPrice());
        }
    }

    @Override
    public void exit() {
        LogUtil.d(TAG+" uploadmanager onExit");
        // exit does not re-read channel_name, so it uses the channel last resolved by another
        // method.
        if(mPlatformChannel.equals(uc)){
            if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                GismSDK.onExitApp();
                LogUtil.d(TAG+" uc exit");
            }
        }else if(mPlatformChannel.equals(iqy)){
            QiLinTrans.onDestroy();
            LogUtil.i("uploadmanager "+"exit iqy");
        }
    }

    @Override
    public void onResume(Context context) {
        LogUtil.i(TAG+" 上报onResume=================");
        // A null context skips everything, including updating mContext.
        if(context!=null){
            mContext = context;
            String pChannel = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(pChannel)) {
                mPlatformChannel = pChannel;
            }
            if(mPlatformChannel != null){
                if(mPlatformChannel.equals(kuaishou)){
                    // This cast requires an Activity; any other Context throws ClassCastException.
                    TurboAgent.onPageResume((Activity) context);
                }

                // Independent ifs rather than else-if, but the channel can equal only one key.
                if(mPlatformChannel.equals(juliang)){
                    AppLog.onResume(context);

                }
                if(mPlatformChannel.equals(iqy)){
                    QiLinTrans.onResume();
                    LogUtil.i("QiLinTransLog "+"uploadmanager "+"onResume iqy");
                }
            }
        }
    }

    @Override
    public void onPause(Context context) {
        if(isUpload) {
            LogUtil.i(TAG + " onPause=================ReportProxyImpl");
            String pChannel = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(pChannel)) {
                mPlatformChannel = pChannel;
            }
            if (!TextUtils.isEmpty(mPlatformChannel)) {
                if(mPlatformChannel.equals(kuaishou)){
                    // Same Activity requirement as in onResume.
                    TurboAgent.onPagePause((Activity) context);
                }
                if (mPlatformChannel.equals(gdt)) {
                    // gdt 不在此处上报暂停
                } else if (mPlatformChannel.equals(juliang)) {
                    AppLog.onPause(context);
                }
            }
        }
    }

    @Override
    public void onLaunchApp(Context context) {
        LogUtil.d(TAG+" onLaunchApp channel= "+mPlatformChannel);
        // Depends only on GismSDK having been initialized in applicationInit, not on the channel;
        // init calls this only for uc.
        if(!TextUtils.isEmpty(ucAppid)&&!TextUtils.isEmpty(ucAppname)){
            GismSDK.onLaunchApp();
            LogUtil.d("uc onLaunchApp");
        }

    }

    private void onGDTApplication(Application context) {
        Log.i("MergeSDK",TAG + " applicationInit=========== gdt");
        String gdt_actionId = SDKTools.getMetaData(context,"gdt_actionId");
        String gdt_actionkey = SDKTools.getMetaData(context,"gdt_actionkey");
        if(!TextUtils.isEmpty(gdt_actionId)) {
            // Marks GDT as ready, then sends START_APP through onGDTResume unless a previous call
            // already did.
            GDTAction.init(context, gdt_actionId, gdt_actionkey,mChannelId);
            Log.i("MergeSDK",TAG + " gdt channel="+mChannelId);
            isOnApplicationCreate = true;

            if(!isOnResume) {
                onGDTResume(mContext);
            }
        }
    }

    public void onGDTResume(Context context) {
        // Both flags must be true; the first call that passes sets isOnResume, and START_APP is
        // logged only when the channel is gdt.
        if(isUpload&&isOnApplicationCreate) {

            isOnResume = true;
            if (mPlatformChannel.equals(gdt)) {
                GDTAction.logAction("START_APP");
                LogUtil.d(TAG+" onGDTResume=========== gdt");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("MergeSDK","UploadInfoManager:onRequestPermissionsResult");
        // Forwards real permission results to BaiduAction only when baidu_actionId is configured,
        // looking it up through the Application stored by applicationInit.
        if(!TextUtils.isEmpty(SDKTools.getMetaData(mApplication,"baidu_actionId"))){
            BaiduAction.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    //头条

    public static void setTtId() {
        // Reads AppLog's iid, did and ssid and passes them in that order to the static
        // setTtId(String, String, String) of com.zwsdk.SdkInner, loaded through
        // MeldelinSdkApi.mDexClassLoader. Any lookup or invocation failure, such as an absent
        // class, is printed and ignored.
        String iId = AppLog.getIid();
        String dId = AppLog.getDid();
        String ssId = AppLog.getSsid();

        LogUtil.d("juliang:头条设备id= "+"iId="+iId+" "+"dId="+dId+" ssId="+ssId);
        try {
            Class<?> cls = Class.forName("com.zwsdk.SdkInner", true, MeldelinSdkApi.mDexClassLoader);
            Method method = cls.getMethod("setTtId", new Class[]{String.class, String.class, String.class});
            method.invoke(null, new Object[]{iId, dId, ssId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
