/*
 * Adapts the platform SDK reached through EfunPlatform to the SDKBase channel contract. The
 * doLoginImpl, doLogoutImpl and doPayImpl overrides start platform flows whose listeners report
 * back through the base class's loginSucceed, logoutSucceed, paySucceed and payFailed. The static
 * on... entry points find the shared INSTANCE, translate results and print any exception instead
 * of throwing it. Custom actions pass through customAction to UnisdkInterfacePlugin, and the last
 * non-null callback given there is kept for static UI events such as onFloatBallHide. The
 * overridden lifecycle methods call the base class first, and most then forward to EfunPlatform
 * with the current activity.
 */
package com.fennolor.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.talnora.core.tools.EfunReportListener;
import com.talnora.krui.callback.EfunKrLoginListener;
import com.talnora.krui.callback.EfunUserCenterListener;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.os.utils.CocPayType;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.tencent.bugly.agent.GameAgent;
import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public final class EFunSDK extends SDKBase {
	private static final String TAG = EFunSDK.class.getName();
	private static final int CHANNEL_ID = 13;
	private static final String CHANNEL_NAME = "efun";
	private static final String VERSION = "0.0.1";

	/**
	 * Implemented in native code; initImpl calls it once before reporting that init succeeded.
	 */
	protected static native void InitSDKCallbacks();
	
	private String mCurrentUserID = null;
	private EfunKrLoginListener loginListener;
	private EfunUserCenterListener userCenterListener;

	@Override
	public int getChannelId() {
		return CHANNEL_ID;
	}

	@Override
	public String getChannelName() {
		return CHANNEL_NAME;
	}

	@Override
	protected String getVersion() {
		return VERSION;
	}

	@Override
	public String getChannelAppid() {
		// Assumes the init config holds an "appId" entry; without it getStringValue is called on a
		// missing value.
		return getInitConfig().get("appId").getStringValue();
	}

	@Override
	protected ConfigReader getConfigReader() {
		// Builds a new EFunConfigReader on each call, bound to the activity that is current at
		// that moment.
		return new EFunConfigReader(getActivity());
	}

	public static void InitBuglySDK(Activity activity) {
		try {
			Log.d(TAG,  "Start initialize bugly sdk.");
			// appid和debug模式标识从字符串资源中读取
			String pkgName = activity.getPackageName();
			// getIdentifier finds the string by name at run time and gives 0 when it is absent;
			// getString then throws, and the catch below leaves crash reporting uninitialized with
			// only a printed stack trace.
			String appId = activity.getString(activity.getResources().getIdentifier("bugly_app_id", "string", pkgName));
			// Boolean.parseBoolean gives true only for "true" in any letter case, so text such as
			// "1" or "yes" selects release mode.
			boolean debugMode = Boolean.parseBoolean(activity.getString(activity.getResources().getIdentifier("bugly_debug_mode", "string", pkgName)));
			
			GameAgent.setGameType(2);  // 声明自己的游戏类型
			GameAgent.initCrashReport(appId, debugMode);  // 进行必要的初始化，debugMode为true是调试模式，false是发布模式
			Log.d(TAG,  "Bugly sdk initialized successfully!");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initImpl() {
		LogUtil.d(TAG, "sdk init");
		
		// Runs before initSucceed, so the native setup has finished before the game is told that
		// init succeeded.
		InitSDKCallbacks();
		
		initSucceed("sdk init success info");
	}
	
	public static void onLoginResult(String userID, String token, String timestamp) {
		try {
			Log.d("onLoginResult", "userId="+userID + ", timestamp="+timestamp);
			// Relies on SDKBase.INSTANCE being this adapter; any other type throws
			// ClassCastException, which the catch below only prints.
			EFunSDK instance = (EFunSDK)EFunSDK.INSTANCE;
			// All three values must be non-empty to count as success; a null one throws
			// NullPointerException here, so neither loginSucceed nor loginFailed is called.
			if (userID.length() > 0 && token.length() > 0 && timestamp.length() > 0) {
				instance.getAccount().setUserId(userID);
				// The stored token is the sign with the timestamp appended after a dollar sign,
				// e.g. token "abc" and timestamp "1700" become "abc$1700".
				instance.getAccount().setToken(token + "$" + timestamp);
				instance.loginSucceed("login success");
			}
			else {
				Log.d("onLoginResult", "login failed");
				instance.loginFailed("login failed");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注销成功的回调
	 */
	public static void onLogoutResult() {
		try {
			EFunSDK instance = (EFunSDK)EFunSDK.INSTANCE;
			// Reached from the afterLogout listener that doLogoutImpl hands to the platform.
			instance.logoutSucceed();	
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * IAP购买验证成功后callback
	 * @param orderId
	 * @param pid
	 */
	public static void onIAPPurchaseSuccess(String orderId, String pid) {
		try {
			EFunSDK instance = (EFunSDK)EFunSDK.INSTANCE;
			instance.paySucceed("IAPPurchaseSuccess");
		}
		catch(Exception e) {
			e.printStackTrace();	
		}
	}
	
	public static void onIAPPurchaseSuccessIOS(String orderId, String pid, String receiptData, int nReceiptLen) {
		try {
			EFunSDK instance = (EFunSDK)EFunSDK.INSTANCE;
			instance.paySucceed("onIAPPurchaseSuccessIOS");
		}
		catch(Exception e) {
			e.printStackTrace();	
		}
	}
	/**
	 * IAP验证失败时callback
	 * @param errMsg
	 */
	public static void onIAPPurchaseFail(String errMsg) {
		try {
			EFunSDK instance = (EFunSDK)EFunSDK.INSTANCE;
			// errMsg is appended to the failure text, e.g. "timeout" becomes "onIAPPurchaseFail,
			// msg=timeout".
			instance.payFailed("onIAPPurchaseFail, msg=" + errMsg);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 浮标消失时的回调
	 */
	public static void onFloatBallHide() {
		try {
			EFunSDK instance = (EFunSDK)EFunSDK.INSTANCE;
			// The event is dropped until customAction has been called with a non-null callback.
			if (null != instance.mCustomActionCallBack) {
				instance.mCustomActionCallBack.onAction("onFloatBallHide", new HashMap<String, String>());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onFirstViewFinish(String strInfo, int nCloseShow) {
		try {
			EFunSDK instance = (EFunSDK)EFunSDK.INSTANCE;
			if (null != instance.mCustomActionCallBack) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("group", strInfo);
				// The callback map holds only strings, so nCloseShow is sent as decimal text, e.g.
				// 1 becomes "1".
				map.put("close_cmd", Integer.toString(nCloseShow));
				instance.mCustomActionCallBack.onAction("onFirstViewFinish", map);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void onGetFBInviteData(String FBIDList) {
		try {
			EFunSDK instance = (EFunSDK)EFunSDK.INSTANCE;
			if (null != instance.mCustomActionCallBack) {
				instance.mCustomActionCallBack.onAction("onInvitation", new HashMap<String, String>());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doLoginImpl() {
		LogUtil.d(TAG, "user login");
		loginListener = new EfunKrLoginListener() {

			@Override
			public void onFinishLoginProcess(LoginParameters params) {
				Log.i("code",params.getCode());
				// Codes "1000" and "1006" go on as a login with the platform's user id, sign and
				// timestamp; "1101" goes on as empty strings so onLoginResult reports failure; any
				// other code produces no login callback at all.
				if("1000".equals(params.getCode())
						||"1006".equals(params.getCode())//이미로그인했습니다
						){
					// The numeric timestamp becomes decimal text, which onLoginResult appends to
					// the sign to form the stored token.
					onLoginResult(params.getUserId().toString(), params.getSign(), Long.toString(params.getTimestamp()));
				}else  if("1101".equals(params.getCode())) {//로그인 창 밀림
					onLoginResult("", "", "");
				}
			}
		};
		EfunPlatform.getInstance().efunLogin(getActivity(), loginListener);
	}

	@Override
	protected void doLogoutImpl() {
		LogUtil.d(TAG, "user logout");

		// The listener runs onLogoutResult, which calls logoutSucceed on the shared instance.
		EfunPlatform.getInstance().efunLogout(getActivity(), new EfunLogoutListener() {
			@Override
			public void afterLogout() {
				onLogoutResult();
			}
		});
	}

	/**
	 * Last non-null callback given to customAction; onFloatBallHide, onFirstViewFinish and
	 * onGetFBInviteData report through it.
	 */
	private SDKInterface.CustomActionCallBack mCustomActionCallBack = null;
	/**
	 * Dispatches through UnisdkInterfacePlugin with this adapter's init, login and pay configs and
	 * the caller's own callback, and turns a null result from an unknown or mismatched action into
	 * "", so callers such as doPayImpl never receive null.
	 */
	@Override
	public String customAction(String action, HashMap<String, String> _args, SDKInterface.CustomActionCallBack _callBack) {
		// The static UI callbacks use the last callback passed; a null one keeps it.
		if (_callBack != null && mCustomActionCallBack != _callBack) {
			mCustomActionCallBack = _callBack;
		}
		
		String result = UnisdkInterfacePlugin.onCustomAction(this,
				getInitConfig(),
				getLoginConfig(),
				getPayConfig(), action, _args, _callBack);
		if (result == null) {
			result = "";
		}
		return result;
	}

	@Override
	protected void doPayImpl(OrderParams _orderParams) {
		LogUtil.d(TAG, "doPayImpl begin");

		String roleId = _orderParams.getRoleId();
		String roleName = _orderParams.getRoleName();
		String roleLevel = _orderParams.getLv();
		double productPrice = _orderParams.getPrice();           //金额
		int exchangeRate=_orderParams.getExchangeRate(); 		 // 汇率
		String productId = _orderParams.getProductId();
		int productCount = _orderParams.getProductCount();       //产品数量
		String currencyName = _orderParams.getCurrencyName();//货币中文。
		String appName = _orderParams.getAppName();          //应用名称
		String serverName = _orderParams.getServerName();          //角色所在区服
		int gold = _orderParams.getBalance();                    //游戏币余额
		int vip = _orderParams.getVip();                         //VIP等级
		String party = _orderParams.getPartyName(); //帮派名称
		String issuingOrgan = _orderParams.getCompany();         //发行机构(游戏包所属公司)

		LogUtil.d(TAG, "commonOrderId: " + getCommonOrderId() + ", OrderNum:" + _orderParams.getOrderNum() + ", commonOrderMsg: " + getCommonOrderMsg());
		
		try {
			int payType;
			// The pay channel comes from EFunConfigReader.SUB_PLATFORM and must be exactly
			// "onestore" or "google"; any other value logs and returns, so neither paySucceed nor
			// payFailed is sent for the order.
			if (EFunConfigReader.SUB_PLATFORM.equals("onestore")) {
				payType = CocPayType.PAY_ONESTORE;
			}
			else if (EFunConfigReader.SUB_PLATFORM.equals("google")) {
				payType = CocPayType.PAY_GOOGLE;
			}
			else {
				LogUtil.e(TAG, "wrong pay type!!");
				return;
			}
			
			String strAppInfo = "";
			String appId;
			// Passed as the action arguments; the null callback below leaves the stored custom
			// action callback unchanged.
			HashMap<String, String> result = new HashMap<String, String>();
			// Resolves to "" if the getAppId action returns nothing.
			appId = customAction("getAppId", result, null);

			// Packs server id, role id, order number and app id under keys sid, cid, orderid and
			// appid, e.g. server 3 appears as "sid":3.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("sid", _orderParams.getServerId());
			jsonObj.put("cid", roleId); 
			jsonObj.put("orderid", _orderParams.getOrderNum()); 
			jsonObj.put("appid", appId); 
			strAppInfo = jsonObj.toString();
			Log.d(TAG, "JXLSDKMgr.IAP_OrderStart, productid=" + productId + ", json=" + strAppInfo);

			// The listener hands the result to the game.
			EfunPlatform.getInstance().efunPay(getActivity(), payType,
					roleId,
					Integer.toString(_orderParams.getServerId()),
					roleLevel, _orderParams.getOrderNum(),
					productId, new EfunReportListener(){

						// The platform's result string becomes the success message passed to
						// paySucceed.
						@Override
						public void efunWallet(String result, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6,
											   String extra7) {
							Log.i("efun", "充值成功"+result);
							paySucceed(result);
						}

						// An error from the platform is reported as a cancelled payment through
						// payFailed.
						@Override
						public void efunError() {
							Log.i("efun", "充值取消");
							payFailed("充值取消");
						}
						
                  });
		} catch (Exception e) {
			// An exception while preparing the order, such as a JSONException from put, is only
			// printed and no payFailed is sent.
			e.printStackTrace();
		}
	}

	@Override
	public void submitUserInfo(UserInfoType userInfoType, UserInfo userInfo, CompleteCallBack completeCallBack) {
		super.submitUserInfo(userInfoType, userInfo, completeCallBack);
	}

	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data, CompleteCallBack _callBack) {
		super.onActivityResult(_requestCode, _resultCode, _data, _callBack);
		// The base class handles the result first, then the platform SDK receives it along with
		// the current activity.
		EfunPlatform.getInstance().onActivityResult(getActivity(), _requestCode, _resultCode, _data);
	}

	@Override
	public void onCreate(Bundle _savedInstanceState, CompleteCallBack _callBack) {
		super.onCreate(_savedInstanceState, _callBack);
		// Gives the platform SDK the intent that started the activity, after the base class has
		// run.
		EfunPlatform.getInstance().onCreate(getActivity(),getActivity().getIntent());

	}

	@Override
	public boolean onKeyDown(int _actionCode, KeyEvent _action, CompleteCallBack _callBack) {
		// Key events go only to the base class; nothing is forwarded to EfunPlatform.
		return super.onKeyDown(_actionCode, _action, _callBack);
	}

	@Override
	public void onNewIntent(Intent intent, CompleteCallBack _callBack) {
		super.onNewIntent(intent, _callBack);
		EfunPlatform.getInstance().onNewIntent(getActivity(), intent);
	}

	@Override
	public void onPause(CompleteCallBack _callBack) {
		super.onPause(_callBack);
		EfunPlatform.getInstance().onPause(getActivity());
	}

	@Override
	public void onRestart(CompleteCallBack _callBack) {
		// onRestart, onStart and onStop have no platform counterpart here and only call the base
		// class.
		super.onRestart(_callBack);
	}

	@Override
	public void onResume(CompleteCallBack _callBack) {
		super.onResume(_callBack);
		EfunPlatform.getInstance().onResume(getActivity());
	}

	@Override
	public void onStart(CompleteCallBack _callBack) {
		super.onStart(_callBack);
	}

	@Override
	public void onStop(CompleteCallBack _callBack) {
		super.onStop(_callBack);
	}

	@Override
	public void onDestroy(CompleteCallBack _completeCallBack) {
		super.onDestroy(_completeCallBack);
		// Base cleanup runs before the platform SDK is told that the activity is being destroyed.
		EfunPlatform.getInstance().onDestroy(getActivity());
	}

	public static void SendSDKEvent(String level, String event){
		LogUtil.d(TAG,  "sdk event:" + event + "," + level);
		// Forwards the game event name and its level to efunAdsOfEvent with the current activity;
		// the log line prints the event before the level.
		EfunPlatform.getInstance().efunAdsOfEvent(getActivity(), level, event);
	}
}
