/*
 * Sends game lifecycle and business events (start, register, login, role creation, level-up,
 * purchase, resume, pause, exit) to one of several attribution SDKs. The SDK is picked by
 * comparing the shared BaseInfo.platformChannel string against the channel constants below.
 * applicationInit must run first: it stores the Application and starts BaiduAction and GismSDK
 * when their meta-data is present. init then sets up GDTAction, starts the SDK for the current
 * channel and ends by calling onResume. Most entry points first re-read the "channel_name"
 * meta-data and, when it is non-empty, overwrite platformChannel, so the manifest value wins over
 * any value set at runtime.
 */
package com.belnotec.yegameSdk.yegame.impl;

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
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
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
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.meldelin.plugin_core.utils.ChannelUtils;
import com.meldelin.plugin_core.utils.SDKTools;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadInfoManager {

	/**
	 * Last context passed to onResume. onGDTApplication hands it to onGDTResume, so it stays null
	 * until onResume has run once.
	 */
	private Context mContext;
	/**
	 * Set only by applicationInit. init and onRequestPermissionsResult read meta-data from it, so
	 * applicationInit has to come before them.
	 */
	private Application mApplication;

	/**
	 * Created lazily by getInstance. Every caller shares this one object, so the flags and UC
	 * meta-data below persist across calls.
	 */
	private static UploadInfoManager instance;

    /**
     * Channel names compared with equals() against platformChannel. A channel string that matches
     * none of them gets no reports, apart from the UC calls in onLaunchApp.
     */
    public String juliang = "juliang";
    public String asgardstudio = "asgardstudio";
    public String gdt = "gdt";
    public String kuaishou = "kuaishou";
    public String baidu = "baidu";
    public String uc = "uc";
    /**
     * Filled from meta-data in applicationInit. Every UC report requires both this and ucAppname
     * to be non-empty, which is the same condition under which GismSDK.init ran.
     */
    private String ucAppid;
    private String ucAppname;
    public String iqy = "iqy";

    private UploadInfoManager() {
    }

    public static UploadInfoManager getInstance() {
        if (instance == null) {
            instance = new UploadInfoManager();
        }
        return instance;
    }

    /**
     * Checked first by init, register, login, levelUp, createRole, exit, onGDTResume, onPause and
     * onLaunchApp. pay checks it only after its first log line. When it is false, these methods
     * return before reporting anything.
     */
    private boolean isUpload = true;
    /**
     * Becomes true once GDTAction.init has run. onGDTResume logs nothing until then.
     */
    private boolean isOnApplicationCreate = false;
    /**
     * Set by onGDTResume once GDT is initialised. While it is true, onGDTApplication does not call
     * onGDTResume directly.
     */
    private boolean isOnResume = false;
    /**
     * Set by onPrivacyAgree. It is read only by the log line in init's baidu branch.
     */
    private boolean isPrivacyAgree = false;


    /**
     * Runs at Application creation. It initialises only the SDKs whose meta-data is configured
     * here; the channel does not matter at this stage.
     */
    public void applicationInit(Application application){
        mApplication = application;
        Log.i("MergeSDK", "applicationInit===========");
		String baidu_actionId = SDKTools.getMetaData(application, "baidu_actionId");
		if (!TextUtils.isEmpty(baidu_actionId)) {
			BaiduAction.enableClip(false);
			BaiduAction.setPrintLog(true);
			// The action id meta-data must be a decimal long, otherwise Long.parseLong throws
			// NumberFormatException out of this method.
			BaiduAction.init(application, Long.parseLong(baidu_actionId),
					SDKTools.getMetaData(application, "baidu_actionkey"));
			// On API 23 and below, the permission result is passed to Baidu directly with request
			// code 1024, as granted.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
				BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
			}
		}

        // UC
		ucAppid = SDKTools.getMetaData(application, "uc_appid");
        ucAppname = SDKTools.getMetaData(application, "uc_appname");
        // TextUtils.isEmpty already returns true for null, so the explicit null checks do not
        // change the outcome. A blank value for either key skips GismSDK.init, and later UC
        // reports then stay silent.
        if(ucAppid!=null && ucAppname!=null && !TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
            GismSDK.init(GismConfig.newBuilder(application).appID(ucAppid).appName(ucAppname).appChannel(ChannelUtils.getLogicChannel(application, "u8channel_")).build());
            Log.i("MergeSDK", "uc init：" + "appid" + ucAppid + " appname :" + ucAppname + " channel:" + ChannelUtils.getLogicChannel(application, "u8channel_"));
        }
    }

    /**
     * GDT setup happens whenever gdt_actionId is present, even when the channel is not gdt. In
     * that case onGDTResume still sets isOnResume, but it logs nothing.
     */
    private void onGDTApplication(Application application){
        Log.i("MergeSDK", "applicationInit=========== gdt");
        if(TextUtils.isEmpty(SDKTools.getMetaData(application, "gdt_actionId"))) {
            return;
        }
        GDTAction.init(application, SDKTools.getMetaData(application, "gdt_actionId"), SDKTools.getMetaData(application, "gdt_actionkey"));
        isOnApplicationCreate = true;
        // If isOnResume is already true, START_APP is left to the onResume call that ends init.
        if(!isOnResume) {
            this.onGDTResume(mContext);
        }
    }

    /**
     * Writes the channel override into the bi argument, whereas the other methods read
     * ControlCenter's BaseInfo. bi should therefore be that same object for the later reports to
     * see the channel.
     */
    public void init(final Context context, BaseInfo bi) {
        LogUtil.i("上报init3.0=================");
        if (!isUpload) {
            return;
        }

        // Uses mApplication, so applicationInit must already have run.
        this.onGDTApplication(mApplication);

        String channel = SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channel)){
			bi.platformChannel = channel;
        }
        LogUtil.i("uploadmanager init " + bi.platformChannel);
        // With no channel_name meta-data and no preset channel, no SDK is started and the trailing
        // onResume call is skipped as well.
        if (bi.platformChannel == null)
            return;

        if (bi.platformChannel.equals(kuaishou)) {
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(SDKTools.getMetaData(context, "kuaishou_appid"))
                    .setAppName(SDKTools.getMetaData(context, "kuaishou_appname"))
                    .setAppChannel(bi.gChannnel)
                    .setEnableDebug(true)
                    .build();

            TurboAgent.init(turboConfig);
            TurboAgent.onAppActive();

            TurboAgent.registerOAIDListener(context, new OAIDListener() {
                @Override
                public void OnOAIDValid(String oaid) {
                    LogUtil.i("the kuaishou oaid is:" + oaid);
                }
            });
        } else if (bi.platformChannel.equals(gdt)) {
            // GDT is initialized in onGDTApplication
        } else if (bi.platformChannel.equals(juliang)) {
            LogUtil.i("juliang:" + SDKTools.getMetaData(context, "juliang_appid"));
            // The AppLog app id comes from meta-data, and the channel comes from bi.gChannnel.
            final InitConfig config = new InitConfig(SDKTools.getMetaData(context, "juliang_appid"), bi.gChannnel);
            config.setUriConfig(0);
            config.setAutoStart(true);
            config.setEnablePlay(true);
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable) {
                    Log.i("juliang", msg);
                }
            });

            LogUtil.i("the client uuid is " + bi.UUID);
            // The unique id is set before AppLog.init, so it is already in place when init runs.
            AppLog.setUserUniqueID(bi.UUID);
            AppLog.init(context, config);
            LogUtil.i("juliang: init success");
            // When an OAID arrives, init is called again with the same config. A null OAID is only
            // logged.
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                    if (oaid != null) {
                        // 再次调用 init 方法
                        AppLog.init(context, config);
                    } else {
                        LogUtil.i("aoid is null");
                    }
                }
            });

            // Copies AppLog's iid, did and ssid into the shared BaseInfo. These are the values
            // AppLog returns right after init.
            ControlCenter.getInstance().getBaseInfo().ttiid = AppLog.getIid();
            ControlCenter.getInstance().getBaseInfo().ttdid = AppLog.getDid();
            ControlCenter.getInstance().getBaseInfo().ttssid = AppLog.getSsid();
        } else if (bi.platformChannel.equals(baidu)) {
            if (!TextUtils.isEmpty(bi.oaId)) {
                BaiduAction.setOaid(bi.oaId);
            }
			BaiduAction.setPrivacyStatus(1);
			LogUtil.i("Upload=>isPrivacyAgree:" + isPrivacyAgree);
        } else if (bi.platformChannel.equals(iqy)) {
			try {
				QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, true, "");
				// Drops the first seven characters of the meta-data value. A null or shorter value
				// throws, and the catch below then skips iqy setup without any log.
				String appid = SDKTools.getMetaData(context, "aiqiyi_appid").substring(7);
				QiLinTrans.init(context, appid, bi.gChannnel, bi.oaId);
				Log.d("uploadmanager", "uploadmanager init iqy appid=" + appid + " channel = " + bi.gChannnel);
			} catch (Exception e) {
				// ignored
			}

		}

        // Resumes the channel's session and records the context; for gdt it also triggers the
        // START_APP path.
        onResume(context);
    }

    /**
     * Sends a registration event to the channel's SDK. For kuaishou, the first if sends it and the
     * else-if chain then matches nothing.
     */
    public void register(Context context) {
        if (!isUpload) {
            return;
        }

        // bi is the same shared BaseInfo as the ControlCenter calls below, so the channel override
        // written next is visible through bi.
        BaseInfo bi = ControlCenter.getInstance().getBaseInfo();
        String channel = SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
        }
		LogUtil.i("uploadmanager register:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
        if (bi.platformChannel == null)
            return;

        if (bi.platformChannel.equals(kuaishou)) {
            TurboAgent.onRegister();
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            ActionUtils.onRegister("REGISTER", true);
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            GameReportHelper.onEventRegister("platform", true);
            // The juliang register event is sent twice: once right away and once 5000 ms later
            // from a one-shot Timer.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    GameReportHelper.onEventRegister("platform", true);
                    // Cancelling inside run ends the Timer's background thread once the single
                    // delayed task is done.
                    timer.cancel();
                }
            }, 5000);
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu)) {
            BaiduAction.logAction("REGISTER");
        }else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
            if(ucAppid!=null && ucAppname!=null &&  !TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("fast").build());
                LogUtil.i("uc register");
            }
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
		    QiLinTrans.uploadTrans("register");
			LogUtil.i("uploadmanager register iqy");
		}
	}

	/**
	 * Like register, it refreshes the channel from meta-data first and then reports a login to the
	 * matching SDK.
	 */
	public void login(Context context) {
		LogUtil.d("登陆：" + "isUpload = " + isUpload);
		if (!isUpload) {
			return;
		}

        String channel = SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
        }
		LogUtil.i("uploadmanager login:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null)
            return;

        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {

			ActionUtils.onLogin("LOGIN", true);
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            // For juliang, it logs the current AppLog ssid, did and iid before sending the login
            // event.
            LogUtil.i(AppLog.getSsid() + "======:" + "getSsid");
            LogUtil.i(AppLog.getDid() + "======:" + "getDid");
            LogUtil.i(AppLog.getIid() + "======:" + "getIid");
            // 上报登录事件，第一个参数表示登录方式
            GameReportHelper.onEventLogin("login", true);
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu)) {
            BaiduAction.logAction("LOGIN");
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)){
			QiLinTrans.uploadTrans("login");
			LogUtil.i("uploadmanager login iqy");
		}
    }

    /**
     * Only the uc and iqy channels send a level-up event; gdt, juliang and all other channels
     * return without reporting.
     */
    public void levelUp(String serverID, String roleID, String roleName,
                        String roleCareer, String roleParty, String roleLevel,
                        String vipLevel, String money) {
        if (!isUpload) {
            return;
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null)
            return;

        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            // no level-up report for GDT
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            // no level-up report for juliang
        }
        //UC
        else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
            if(ucAppid!=null && ucAppname!=null &&  !TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                // For UC, roleLevel must parse as an int. Otherwise Integer.parseInt throws
                // NumberFormatException to the caller.
                GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(Integer.parseInt(roleLevel)).build());
                LogUtil.d("uc levelUp");
            }
        }
		else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.uploadTrans("upgrade");
			LogUtil.i("uploadmanager levelUp iqy");
		}
	}

	/**
	 * Unlike register and login, it does not re-read channel_name. It uses whatever
	 * platformChannel was last set.
	 */
	public void createRole(String serverID, String roleID, String roleName,
						   String roleCareer, String roleParty, String roleLevel,
						   String vipLevel, String money) {
		if (!isUpload) {
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null)
			return;

		// gdt sends nothing. For uc, TextUtils.isEmpty covers null as well, so no separate null
		// check is needed. The closing log line runs for every non-null channel.
		if (!ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
			if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
				GameReportHelper.onEventCreateGameRole("onEventCreateGameRole");
			}
			//UC
			else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)
					&& !TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
				GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
				LogUtil.d("uc createRole");
			} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
				QiLinTrans.uploadTrans("create_role");
				LogUtil.i("uploadmanager createRole iqy");
			}
		}
		LogUtil.d("uploadmanager createRole");
	}

	/**
	 * Each SDK gets pp.getPrice() in its own unit, as the inline notes show. kuaishou is handled
	 * by a separate if, after which the else-if chain matches nothing.
	 */
	public void pay(PayParams pp, Context context) {
		LogUtil.i("uploadmanager pay price= +" + pp.getPrice());
		if (!isUpload) {
			return;
		}

		String channel = SDKTools.getMetaData(context, "channel_name");
		if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
		}

		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null)
			return;

		if (ControlCenter.getInstance().getBaseInfo().platformChannel
				.equals(kuaishou)) {
			TurboAgent.onPay(pp.getPrice());
		}

		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
			LogUtil.i("upload " + pp);
			// The price in whole yuan is scaled to fen, as in the Baidu report: 12 is sent as 1200.
			ActionUtils.onPurchase("PURCHASE",
					pp.getProductName(),
					pp.getProductID(), 1, "platform",
					"CNY", pp.getPrice() * 100, true);
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
			// Here the price is sent without scaling, in whole yuan as the inline note says.
			GameReportHelper.onEventPurchase("gift" /**游戏中商品分类名称	*/,
					pp.getProductName() /**商品名称	*/,
					pp.getProductID() /**商品id	*/,
					1 /**商品数量	*/,
					"platform" /**	下单渠道	*/,
					"rmb" /**币种	*/,
					true /**是否成功，true为成功，false为失败	*/,
					pp.getPrice() /**购买的总金额（元为单位）	*/
			);
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel
				.equals(baidu)) {

			JSONObject purchase = new JSONObject();
			try {
				// The price in whole yuan is scaled by 100: 6 is sent as 600.
				purchase.put("purchase_money", pp.getPrice() * 100);
				BaiduAction.logAction("PURCHASE", purchase);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
            // UC and iqy receive the price unscaled, the same as juliang.
            if(ucAppid!=null && ucAppname!=null &&  !TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(pp.getPrice()).contentName(pp.getProductName()).build());
                LogUtil.d("uc pay " + pp.getPrice());
            }
        }
		else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			try {
				JSONObject params = new JSONObject();
				// JSONException and any other exception from the iqy upload are swallowed, so a
				// failed purchase report leaves no trace in the log.
				params.put("money",pp.getPrice());
				QiLinTrans.uploadTrans("purchase", params);
				LogUtil.i("uploadmanager pay iqy , money= "+pp.getPrice());
			} catch (Exception e) {
				// ignored
			}
		}

		LogUtil.i("uploadmanager pay +" + pp);
	}

	/**
	 * Only uc and iqy get a shutdown call. It runs after the isUpload and null-channel checks and
	 * does not re-read the meta-data.
	 */
	public void exit() {

		if (!isUpload) {
			return;
		}
		LogUtil.d("uploadmanager onExit");
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null)
			return;
        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
            if(ucAppid!=null && ucAppname!=null &&  !TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                GismSDK.onExitApp();
                LogUtil.d("uc exit");
            }
        }
		else if (ControlCenter.getInstance().getBaseInfo().platformChannel
				.equals(iqy)) {
			QiLinTrans.onDestroy();
			LogUtil.i("uploadmanager exit iqy");
		}
	}

    /**
     * Logs START_APP only after GDTAction.init has run and only when the current channel is gdt.
     * The parameter is not read.
     */
    public void onGDTResume(Context context) {
		// The START_APP log can repeat: each onResume call on the gdt channel reaches this point
		// again once GDT is initialised.
		if(isUpload && isOnApplicationCreate) {
			this.isOnResume = true;
            // Writing gdt.equals(...) puts the non-null constant first, so a null platformChannel
            // simply fails the test here.
            if (ControlCenter.getInstance().getBaseInfo() != null && gdt.equals(ControlCenter.getInstance().getBaseInfo().platformChannel))
                GDTAction.logAction("START_APP");
		}
    }

    /**
     * Saves the context before the channel checks, so mContext is updated even when no channel is
     * set.
     */
    public void onResume(Context context) {
        LogUtil.i("上报onResume=================");
        this.mContext = context;
        LogUtil.i("onResume=================");
        String channel = SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null)
            return;

        if (ControlCenter.getInstance().getBaseInfo().platformChannel
                .equals(kuaishou)) {
            // On the kuaishou channel, context must be an Activity; otherwise the cast throws
            // ClassCastException. onPause has the same requirement.
            TurboAgent.onPageResume((Activity) context);
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            AppLog.onResume(context);
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
            QiLinTrans.onResume();
			LogUtil.i("uploadmanager onResume iqy");
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            this.onGDTResume(context);
        }
    }

	/**
	 * Mirrors onResume for kuaishou and juliang. gdt and any other channel get no pause call.
	 */
	public void onPause(Context context) {
        if (!isUpload) {
            return;
        }
        LogUtil.i("onPause=================");
        String channel = SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null)
            return;

        if (ControlCenter.getInstance().getBaseInfo().platformChannel
                .equals(kuaishou)) {
            TurboAgent.onPagePause((Activity) context);
        } else if(ControlCenter.getInstance().getBaseInfo().platformChannel
                .equals(gdt)){
            // nothing to report for GDT on pause
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            AppLog.onPause(context);
        }
    }

	/**
	 * Ignores platformChannel. It reports the launch to GismSDK whenever the UC meta-data is set,
	 * which matches when GismSDK.init ran in applicationInit.
	 */
	public void onLaunchApp(Context context) {
		if (!isUpload) {
			return;
		}

		LogUtil.d("onLaunchApp channel= " + ControlCenter.getInstance().getBaseInfo().platformChannel);

        // 安装活跃激活上报调用这个方法。
        if(ucAppid!=null && ucAppname!=null &&  !TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
            GismSDK.onLaunchApp();
            LogUtil.d("uc onLaunchApp");
        }
	}

    //百度游戏权限动态申请方法
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		Log.i("MergeSDK", "UploadInfoManager:onRequestPermissionsResult");
		// Reads meta-data from mApplication, so applicationInit must come first. Results are
		// forwarded only when baidu_actionId is set, which is the same condition under which
		// BaiduAction.init ran.
		String baidu_actionId = SDKTools.getMetaData(mApplication, "baidu_actionId");
		if (!TextUtils.isEmpty(baidu_actionId)) {
			BaiduAction.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

    /**
     * Only records consent in isPrivacyAgree; no SDK is told about it here.
     */
    public void onPrivacyAgree(Activity activity) {
        Log.i("MergeSDK", "onPrivacyAgree");
        isPrivacyAgree = true;
    }
}
