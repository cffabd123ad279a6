/*
 * Singleton that sits between the game and the channel plugins plgUser, plgPay, plgShare and
 * plgAnalytics. The expected order is onAppAttachBaseContext to load params and metadata,
 * setMergeParams to store the app id and key, then init, which either runs initSDK to build a
 * local channel JSON and initialize the user and pay plugins with channel 2, or shows a retry
 * dialog when offline. Game calls such as login, pay and share first check isInited and then post
 * plugin work to the main thread. The onX callback methods update login state and notify at most
 * one IListener, while lifecycle calls go to at most one IActivityCallback.
 */
package com.belnotec.yegameSdk.yegame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.plugin.plgAnalytics;
import com.belnotec.yegameSdk.yegame.plugin.plgPay;
import com.belnotec.yegameSdk.yegame.plugin.plgShare;
import com.belnotec.yegameSdk.yegame.plugin.plgUser;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class chinaSDK {

	/**
	 * Cached device UUID, refreshed by init and initLocalChannel; getUUID falls back to a fresh
	 * value without storing it.
	 */
	public String mUUID;
	Activity mContext;

	private SDKParams developInfo; //开发者配置信息
	private Bundle metaData;
	private String mergeAppId;
	private String mergeAppKey;
	private String mergeChannel;
	private String channelInfo;

	public String imei = "";

	public String gameUrl;
	public String packageName = "";
	public String mChannel_real_appid = "";
	public boolean emulatorNotAccess;
	private String sdkUserID = "0";
	public String userID = "0";
	SDKToken token;
	private SDKToken tokenData = null;
	private String orderID = null;
	/**
	 * Order ID of the last PayParams handed to plgPay; onPayResult reports this value, not
	 * orderID.
	 */
	private String orderID_bg = "";
	/**
	 * Becomes true only in onInit and false again when onResult gets code -10; while false, most
	 * game calls only show the retry dialog.
	 */
	private boolean isInited = false;

	private boolean isLogined = false;
	private int sdkChannelID = 0;
	/**
	 * Reset to "0" by doLogin and onLogout; only "1" skips doLogin in login().
	 */
	private String isCheckAccountPwd="0";
	/**
	 * Shown after the prefix in the reInit dialog; overwritten by the offline case in init, by
	 * isSuccess and by onResult code -10.
	 */
	String errMsg = "初始化错误";
	private int mH5Type = 0;
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
	 * calls runOnMainThread.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private List<IListener> listeners = new ArrayList<IListener>();  //listener 列表
	private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);  //activityCallback列表

	private static chinaSDK instance = null;
	private chinaSDK() {

	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	public static chinaSDK getInstance() {
		if (instance == null) {
			instance = new chinaSDK();
		}
		return instance;
	}

	public String getOrderID() {
		return orderID;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public String getMergeAppId() {
		return mergeAppId;
	}

	public String getMergeAppKey() {
		return mergeAppKey;
	}

	public String getMergeChannel() {
		return mergeChannel;
	}

	public String getUUID() {
		// An empty mUUID, for example before init, yields a newly created UUID on each call
		// because the result is not stored.
		return !TextUtils.isEmpty(mUUID) ? mUUID : SDKTools.creatUUID(mContext);
	}

	public void setMergeParams(String appId, String appKey) {
		this.mergeAppId = appId;
		this.mergeAppKey = appKey;

		// Defaults to "2" when the params are not loaded yet or lack MERGE_CHANNEL, so it should
		// follow onAppAttachBaseContext to pick up a configured value.
		this.mergeChannel = developInfo != null && developInfo.contains("MERGE_CHANNEL")
				? developInfo.getString("MERGE_CHANNEL") : "2";
		LogUtil.d("MERGE_CHANNEL = " + mergeChannel);
	}

	public String getSDKVersionCode() {
		return developInfo != null && developInfo.contains("SDK_VERSION_CODE")
				? developInfo.getString("SDK_VERSION_CODE") : "";
	}

	public String getSDKVersionLocal() {
		return "2";
	}

	public boolean isSDKShowSplash() {
		boolean isSDKShowSplash = false;
		if (developInfo != null && developInfo.contains("SDK_SHOW_SPLASH")) {
			String show = developInfo.getString("SDK_SHOW_SPLASH");
			isSDKShowSplash = "true".equalsIgnoreCase(show);
		}
		return isSDKShowSplash;
	}

	/**
	 * set SDK listener
	 * @param listener
	 */
	public void setSDKListener(IListener listener) {
		// Accepts only the first non-null listener; later calls are ignored while one is
		// registered, so the loops below reach at most one listener.
		if(!listeners.contains(listener) && listeners.size() == 0 && listener != null) {
			listeners.add(listener);
		}
	}
	/***
	 * set Activity Callback listener
	 * @param callback
	 */
	public void setActivityCallback(IActivityCallback callback) {
		// Same single-slot rule as setSDKListener: only the first non-null callback is kept.
		if(!activityCallbacks.contains(callback) && activityCallbacks.size() == 0 && callback != null) {
			activityCallbacks.add(callback);
		}
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

	public String getUserID() {
		return userID;
	}

	public int getSdkChannelID() {
		return sdkChannelID;
	}

	public void setSdkUserID(String userID) {
		this.sdkUserID = userID;
	}

	public SDKToken getUToken() {
		return tokenData;
	}
	/***
	 * attach to application
	 * @param context
	 */
	public void onAppAttachBaseContext(Context context) {
		//加载渠道信息
		PluginFactory.getInstance().loadPluginInfo(context);
		//加载渠道参数
		developInfo = PluginFactory.getInstance().getSDKParams(context);
		//加载插件信息
		metaData = PluginFactory.getInstance().getMetaData(context);
	}

	/**
	 * SDK初始化
	 * @param activity
	 * @param debugMode
	 */
	public void init(final Activity activity, Boolean debugMode) {
		// A second, different activity finishes the one stored before, so only the newest game
		// activity stays tracked.
		if (mContext != null && !mContext.equals(activity)) {
			Log.d("MergeSDK", "Warning!Reduplicate game activity was detected." +
					"Activity will finish immediately!");
			mContext.finish();
		}

		mContext = activity;
		mUUID = SDKTools.creatUUID(mContext);
		imei = SDKTools.getImei1(mContext);

		packageName = mContext.getPackageName();
		// Schedules the IActivityCallback onCreate(Activity) 800 ms later rather than at once.
		onCreate(mContext);
		//判断是否是调试模式
		LogUtil.setDebugMode(activity);
		boolean isNetworkAvailable = SDKTools.isNetworkAvailable(activity);
		if (isNetworkAvailable) {
			initSDK();
		} else {
			errMsg = "网络连接失败";
			// No plugin is initialized offline; the dialog's retry button calls initSDK without
			// checking the network again.
			reInit();
		}
	}
	/**
	 * 初始化SDK
	 */
	@SuppressLint("StaticFieldLeak")
	public void initSDK() {
		Log.i("MergeSDK", "initSDK");
		initLocalChannel();
	}
	/**
	 * 读取本地渠道信息并初始化插件
	 */
	private void initLocalChannel() {
		mUUID = SDKTools.creatUUID(mContext);

		String localChannelInfo = localChannelInfo();
		channelInfo = localChannelInfo;
		// The channel is fixed at 2 and matches the sdkChannelID written into the local JSON.
		sdkChannelID = 2;
		initPlg(sdkChannelID);
	}

	private String localChannelInfo(){
		// mergeAppId and mergeAppKey are concatenated as they are, so calling this before
		// setMergeParams puts the text null into the extension.
		String localChannelInfo = "{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":{\"extension\":\"{\\\"appid\\\":\\\"" +
				mergeAppId + "\\\",\\\"cpLoginKey\\\":\\\"" +
				mergeAppKey + "\\\"}\",\"sdkChannelID\":2,\"adExtension\":\"\",\"isCheckAccountPwd\":\"0\",\"isBanSimulator\":0}}";
		LogUtil.i(localChannelInfo);
		return localChannelInfo;
	}
    /***
     * 判断激活是否成功
     */
	private boolean isSuccess(String channelInfo) {
		boolean isSuccess = false;
		// Empty input skips parsing and returns false.
		if (!TextUtils.isEmpty(channelInfo)) {
			try {
				JSONObject resultJson = new JSONObject(channelInfo);
				JSONObject jsonState = resultJson.optJSONObject("state");
				// A missing code counts as 0, so it is a failure, and errMsg takes the msg for the
				// dialog. For example, {"state":{"code":1}} gives true, and text that is not JSON
				// gives true through the catch.
				int code = jsonState.optInt("code", 0);
				errMsg = jsonState.optString("msg");
				if (code == 0) {
					isSuccess = false;
				} else {
					isSuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isSuccess = true;
			}


		}
		return isSuccess;
	}
   /***
	* 重新初始化
	*/
	private void reInit() {
		LogUtil.e("context:" + mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("错误");
		builder.setMessage("未初始化成功:" + errMsg);
		builder.setCancelable(true);
		builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Retry runs the whole local channel setup again, including plugin init.
				initSDK();
			}
		});
		builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				mContext.finish();
				// Finishes the stored activity, then ends the process.
				System.exit(0);
			}
		});
		builder.show();
	}

	/***
	 * get Channel info
	 * @return
	 */
	public String getChannelInfo() {
		return channelInfo;
	}
    /***
     * 构造渠道的插件并初始化
     * @param type
     */
	private void initPlg(int type) {
		try {
			// If user plugin init throws, pay plugin init is skipped because both share one try.
			plgUser.getInstance().init(type);
			plgPay.getInstance().init(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 在主线程中执行任务
	 *
	 * @param runnable
	 */
	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			// post always queues, so even a call made on the main thread runs the runnable later,
			// not inline.
			mainThreadHandler.post(runnable);
		} else {
			if (mContext != null) {
				mContext.runOnUiThread(runnable);
			}
		}
	}


	/**
	 * login
	 */
	public void login() {
		LogUtil.i("cp click login");
		if (!isInited) {
			// Before onInit has run, login only shows the retry dialog.
			reInit();
		} else if (isLogined) {
			LogUtil.i("islogined");
			for(IListener listener : listeners) {
				// Replays the cached token to the listener without asking the plugin again.
				listener.onLoginResult(tokenData);
			}
		} else {
			if("1".equals(isCheckAccountPwd)){
				LogUtil.d("showLoginDialog");
			}else{
				doLogin();
			}
		}
	}

	/**
	 * plugin login which is contracted with channel
	 */
	public void login(final String customData) {
		if (!isInited) {
			reInit();
		} else if (!isLogined) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().login(customData);
				}
			});
		}
	}

	public void switchLogin() {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().switchLogin();
				}
			});
		}
	}

	private void doLogin() {
		isCheckAccountPwd = "0";
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				plgUser.getInstance().login();
			}
		});
	}

	/***
	 * sdk logout
	 */
	public void logout() {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().logout();
				}
			});
		}
	}

	/***
	 * 支付接口
	 * @param payParams
	 * @param isH5
	 */
	public void pay(PayParams payParams, boolean isH5) {
		if (!isInited) {
			reInit();
		} else {
			String userID = chinaSDK.getInstance().getUserID();
			if (!TextUtils.isEmpty(userID)) {
				LogUtil.i("chinaSDK.getInstance().getUserID():"+chinaSDK.getInstance().getUserID());
			}
			switchPay(payParams);
		}
	}

	/**
	 * 进行支付
	 * @param payParams
	 */
	private void switchPay(PayParams payParams) {
		doPlgPay(payParams);
	}



	/***
	 * 进行充值
	 * @param payParams
	 */
	private void doPlgPay(final PayParams payParams) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Set on the main thread right before plgPay.pay, so onPayResult reports the ID of
				// the most recently posted payment.
				orderID_bg = payParams.getOrderID();
				LogUtil.d("payParams::" +payParams);
				plgPay.getInstance().pay(payParams);
			}
		});
	}

	/**
	 * 处理获取订单的结果，成功后进行充值
	 */
	private class OrderResultTask implements Runnable {

		final PayParams payParams;

		final String result;

		OrderResultTask(PayParams payParams, String result) {
			this.payParams = payParams;
			this.result = result;
		}

		@Override
		public void run() {
			// A null response and a state code other than 1 both report -50 to the listener. A
			// JSON error returns without any callback.
			if (result == null) {
				LogUtil.e("获取订单失败,result:" + this.result);
				onResult(-50, "获取订单失败,result:" + this.result);
				return;
			}
			try {
				JSONObject resultJson = new JSONObject(result);
				JSONObject jsonState = resultJson.optJSONObject("state");
				JSONObject jsonData = resultJson.optJSONObject("data");
				int code = jsonState.optInt("code", 0);
				if (code != 1) {
					String msg = jsonState.optString("msg", "获取订单失败");
					onResult(-50, "获取订单失败");
					LogUtil.e("获取订单失败. state = " + code + "; msg = " + msg);
					return;
				}
				LogUtil.e("获取订单成功,result:" + this.result);
				// On success, for example
				// {"state":{"code":1},"data":{"order_id":"A1","chnExt":"x"}}, orderID becomes "A1"
				// and the params carry "A1" and "x" into doPlgPay.
				orderID = jsonData.optString("order_id");
				String chnExt = jsonData.optString("chnExt");
				this.payParams.setOrderID(getOrderID());
				this.payParams.setExtension(chnExt);
			} catch (JSONException e) {
				LogUtil.e("获取订单异常,result:" + this.result);
				e.printStackTrace();
				return;
			}
			doPlgPay(payParams);
		}
	}

	/***
	 * 实名认证接口
	 */
	public void realName() {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().realNameRegister();
				}
			});
		}
	}

	/***
	 * 分享接口
	 * @param params
	 */
	public void share(final ShareParams params) {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgShare.getInstance().share(params);
				}
			});
		}
	}

	public Activity getContext() {
		return mContext;
	}

	public void onResult(int code, String msg) {
		if (code == -10){
			// Code -10 marks the SDK as not initialized, so later calls show the retry dialog with
			// this message.
			isInited = false;
			errMsg = msg;
			LogUtil.e("init faile!!!" + errMsg);
		}

		for(IListener listener : listeners) {
			listener.onResult(code, msg);

		}
	}
	/**
	 * 提交用户信息
	 * @param extraData
	 */
	public void submitExtraData(final UserExtraData extraData) {
		// Requires onAuthResult to have succeeded first; otherwise the listener gets -40 and
		// tokenData, which would be null, is not read.
		if (!isLogined) {
			onResult(-40, "用户未登录");
		} else {
			String userID = chinaSDK.getInstance().getUserID();
			if (!TextUtils.isEmpty(userID)) {
				LogUtil.i("chinaSDK.getInstance().getUserID():"+chinaSDK.getInstance().getUserID());
			}
			// The user fields come from the login token and replace whatever the game set.
			extraData.setUserID(tokenData.getUserID());
			extraData.setUserName(tokenData.getSdkUsername());
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().submitExtraData(extraData);
				}
			});
		}
	}
	public void onPayNotify(String params) {
	}

	public void postGiftCode(final String code) {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().postGiftCode(code);
				}
			});
		}
	}

	public void queryAntiAddiction(){
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().queryAntiAddiction();
				}
			});
		}
	}

	public void onLoginResult(final String result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					token = new SDKToken();
					// Expects {"data":{"uid":...,"sid":...}}. For {"data":{"uid":"42","sid":"s1"}}
					// the token is marked successful with user ID "42" and token "s1". A missing
					// key throws before setSuc, and the exception is swallowed.
					JSONObject data = new JSONObject(result).getJSONObject("data");
					String uid = data.getString("uid");
					String sid = data.getString("sid");
					token.setSuc(true);
					token.setbgToken(sid);
					token.setUserID(uid);
				} catch (Exception e) {
				}
				// Parsing runs off the main thread, and the result returns to the UI thread
				// through mContext, which init must have set.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onAuthResult(token);
					}
				});
			}
		}).start();
	}

	final void onAuthResult(SDKToken token) {
		if (token.isSuc()) {
			sdkUserID = token.getSdkUserID();
			userID = token.getUserID();
			tokenData = token;
			// Login state that login(), login(String) and submitExtraData rely on; cleared by
			// onLogout, onExit and onIDVerification.
			isLogined = true;
			for(IListener listener : listeners) {
				listener.onLoginResult(token);
				// The user ID is saved inside the listener loop, so it is only persisted when a
				// listener is registered.
				PreferenceUtil.putString(mContext, "YYProxySdkUserID", userID);
			}
		} else {
			showToast("登录失败!");
			onResult(-30, "登录失败!");
		}
	}



	public void onLogout() {
		for(IListener listener : listeners) {
			LogUtil.e("logoutcallback to cp");
			listener.onLogout();
		}
		plgAnalytics.getInstance().logout();
		isLogined = false;
		// Clears login state so the next login() call goes to the plugin again instead of
		// replaying the token.
		isCheckAccountPwd = "0";

	}

	public void onInit() {
		// The only place isInited becomes true, which unlocks login, pay, share and the other game
		// calls.
		isInited = true;
		for(IListener listener : listeners) {
			listener.onInit();
			LogUtil.e("init success!!!");
		}
	}

	/**
	 * Listeners receive orderID_bg, the order ID of the last pay sent to the plugin, not orderID.
	 */
	public void onPayResult() {
		showToast("充值成功");
		for(IListener listener : listeners) {
			listener.onPayResult(orderID_bg);
		}
	}

	public void onExit() {
		isLogined = false;
		LogUtil.d("游戏退出onExit");
		for(IListener listener : listeners) {
			LogUtil.d("游戏退出listeners");
			listener.onExit();
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(activityCallbacks != null){
			for(IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onActivityResult");
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	public void onCreate(final Activity activity) {
		Log.e("MergeSDK","onCreate"+activity);
		// new Handler() binds to the calling thread's looper, so this must be called on a thread
		// with a Looper, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(activityCallbacks != null){
					for(IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onCreate");
						callback.onCreate(activity);
					}
				}
			}
		},800);

	}

	public void onCreate(){
		if(activityCallbacks != null){
			for(IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onCreate");
				callback.onCreate();
			}
		}
	}

	public void onStart() {
		if(activityCallbacks != null){
			for(IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onStart");
				callback.onStart();
			}
		}
	}


	public void onPause() {
		// Delivered 800 ms late, so it can arrive after lifecycle events that are relayed at once,
		// such as onStop.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(activityCallbacks != null){
					for(IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onPause");
						callback.onPause();
					}
				}
			}
		},800);

	}

	public void onResume() {
		// Same 800 ms delay as onPause, keeping pause and resume in their call order relative to
		// each other.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(activityCallbacks != null){
					for(IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onResume");
						callback.onResume();
					}
				}
			}
		},800);

	}


	public void onNewIntent(Intent newIntent) {
		if(activityCallbacks != null){
			for(IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onNewIntent");
				callback.onNewIntent(newIntent);
			}
		}
	}

	public void onStop() {
		if(activityCallbacks != null){
			for(IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onStop");
				callback.onStop();
			}
		}
	}


	public void onDestroy() {
		if(activityCallbacks != null){
			for(IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onDestroy");
				callback.onDestroy();
			}
		}
	}


	public void onRestart() {
		if(activityCallbacks != null){
			for(IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onRestart");
				callback.onRestart();
			}
		}
	}


	/**
	 * 提示框,运行在主线程
	 * @param msg
	 */
	   public void showToast(final String msg){
		LogUtil.e(msg + "");
		// Without an activity from init, nothing is shown; only the log line is written.
		if(mContext != null){
			this.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
		   
	    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        plgUser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    public void onCpLoginRsp(String str) {
        plgUser.getInstance().onCpLoginRsp(str);
    }

    public int getTrueNameAge() {
        return plgUser.getInstance().getTrueNameAge();
    }

	public void onIDVerification(boolean isRNSucc, int loginErrCode) {
		// Clears the login flag before notifying, so a later login() goes to the plugin rather
		// than replaying the old token.
		isLogined = false;
		LogUtil.d("onIDVerification");
		for(IListener listener : listeners) {
			LogUtil.d("onIDVerification");
			listener.onIDVerification(isRNSucc, loginErrCode);
		}
	}

	public void showUserAgrement(Activity activity, ZW2UserAgrementCallback callback){
	    // The stored agreement flag short-circuits to onAgree without showing anything.
	    boolean isAgreed = PreferenceUtil.getBoolean(activity,"user_agrement_agree");
	    if(isAgreed){
	        callback.onAgree();
        }else{
            if(chinaApplication.listener != null){
                // Delegates to the application-level listener with false as the last argument.
                chinaApplication.listener.showUserAgrement(activity, callback,false);
            }else{
                // With no application listener set, the agreement counts as accepted.
                callback.onAgree();
            }
        }
    }


}
