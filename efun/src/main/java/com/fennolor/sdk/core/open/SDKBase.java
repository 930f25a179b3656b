/*
 * Holds what every channel adapter shares and the flow around its abstract hooks. init reads the
 * config through the subclass's ConfigReader and only then calls initImpl; doPay records the order
 * before doPayImpl, so getCommonOrderId and getCommonOrderMsg describe the last order. Subclasses
 * report outcomes through the protected result methods, each of which sends a JSON message to the
 * game through CInterface. The lifecycle hooks do nothing but run their optional callback.
 */
package com.fennolor.sdk.core.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every channel adapter. ZLPlayerActivity creates the channel named in the manifest and
 * makes it INSTANCE; CInterface calls the public entry points, and each result goes back to the
 * game through CInterface.
 */
public abstract class SDKBase implements SDKInterface {
	private static final String TAG = SDKBase.class.getSimpleName();

	/**
	 * Null until ZLPlayerActivity.onCreate creates the adapter; CInterface calls go to whatever
	 * object is stored here.
	 */
	public static SDKBase INSTANCE = null;
	private static Activity sActivity = null;

	/**
	 * The kinds of role data the game submits.
	 */
	public enum UserInfoType {
		CREATE_ROLE, ENTER_GAME, LEVEL_UP
	}

	/**
	 * The logged-in channel account.
	 */
	public static class Account {
		/**
		 * Starts as "", so a login success sent before the subclass sets the account carries empty
		 * strings.
		 */
		private String mUserId = "";
		private String mToken = "";

		public String getUserId() {
			return mUserId;
		}

		public void setUserId(String userId) {
			mUserId = userId;
		}

		public String getToken() {
			return mToken;
		}

		public void setToken(String token) {
			mToken = token;
		}
	}

	private final Account mAccount = new Account();
	private String mAppid = "";
	/**
	 * The maps start empty, so getters called before init return empty maps rather than null; a
	 * successful init replaces them with the reader's maps.
	 */
	private Map<String, Param> mInitConfig = new HashMap<String, Param>();
	private Map<String, Param> mLoginConfig = new HashMap<String, Param>();
	private Map<String, Param> mPayConfig = new HashMap<String, Param>();
	/**
	 * Null until the first doPay; until then the two order getters return "".
	 */
	private OrderParams mOrderParams = null;

	public static Activity getActivity() {
		return sActivity;
	}

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}

	public abstract int getChannelId();

	public abstract String getChannelName();

	public abstract String getChannelAppid();

	protected abstract String getVersion();

	protected abstract ConfigReader getConfigReader();

	protected abstract void initImpl();

	protected abstract void doLoginImpl();

	protected abstract void doLogoutImpl();

	protected abstract void doPayImpl(OrderParams orderParams);

	public Account getAccount() {
		return mAccount;
	}

	/**
	 * The config's top-level "appid".
	 */
	public String getAppid() {
		return mAppid;
	}

	public Map<String, Param> getInitConfig() {
		return mInitConfig;
	}

	public Map<String, Param> getLoginConfig() {
		return mLoginConfig;
	}

	public Map<String, Param> getPayConfig() {
		return mPayConfig;
	}

	/**
	 * The order number of the order last handed to doPay.
	 */
	public String getCommonOrderId() {
		// For example, after doPay with {orderNum:'o-7',ext:'srv1'} this returns "o-7" and
		// getCommonOrderMsg returns "srv1"; a missing key reads as "".
		return mOrderParams == null ? "" : mOrderParams.getOrderNum();
	}

	/**
	 * The ext of the order last handed to doPay.
	 */
	public String getCommonOrderMsg() {
		return mOrderParams == null ? "" : mOrderParams.getExt();
	}

	/**
	 * Reads the config first; a config that fails to read is reported as an init failure and the
	 * channel is not initialised.
	 */
	public void init() {
		LogUtil.d(TAG, "init " + getChannelName() + " " + getVersion());
		try {
			ConfigReader reader = getConfigReader();
			// Any exception from reading, including one thrown in a subclass hook, is caught
			// below.
			reader.read();
			// These fields change only after read has succeeded; on failure the earlier values
			// stay.
			mAppid = reader.getAppid();
			mInitConfig = reader.getInitParams();
			mLoginConfig = reader.getLoginParams();
			mPayConfig = reader.getPayParams();
		} catch (Exception e) {
			LogUtil.e(TAG, "config read failed: " + e);
			initFailed("config read failed: " + e.getMessage());
			// Returns without calling initImpl, so this call sends only onInitFailed.
			return;
		}
		initImpl();
	}

	public void doLogin() {
		doLoginImpl();
	}

	public void doLogout() {
		doLogoutImpl();
	}

	public void doPay(OrderParams orderParams) {
		// Stored before doPayImpl, so the subclass and its callbacks can read the order through
		// getCommonOrderId and getCommonOrderMsg.
		mOrderParams = orderParams;
		doPayImpl(orderParams);
	}

	public String customAction(String action, HashMap<String, String> args, CustomActionCallBack callBack) {
		// Default for channels without custom actions: nothing happens, and the callback is never
		// called.
		return "";
	}

	public void submitUserInfo(UserInfoType userInfoType, UserInfo userInfo, CompleteCallBack completeCallBack) {
		LogUtil.d(TAG, "submitUserInfo " + userInfoType + " " + userInfo);
		complete(completeCallBack);
	}

	public void onCreate(Bundle savedInstanceState, CompleteCallBack callBack) {
		// Delegates to the one-argument form, so a subclass may override either one.
		onCreate(callBack);
	}

	public void onCreate(CompleteCallBack callBack) {
		complete(callBack);
	}

	public void onStart(CompleteCallBack callBack) {
		complete(callBack);
	}

	public void onRestart(CompleteCallBack callBack) {
		complete(callBack);
	}

	public void onResume(CompleteCallBack callBack) {
		complete(callBack);
	}

	public void onPause(CompleteCallBack callBack) {
		complete(callBack);
	}

	public void onStop(CompleteCallBack callBack) {
		complete(callBack);
	}

	public void onDestroy(CompleteCallBack callBack) {
		complete(callBack);
	}

	public void onNewIntent(Intent intent, CompleteCallBack callBack) {
		complete(callBack);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, CompleteCallBack callBack) {
		complete(callBack);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event, CompleteCallBack callBack) {
		complete(callBack);
		// False means the key was not used, so ZLPlayerActivity falls back to the activity's own
		// handling.
		return false;
	}

	private static void complete(CompleteCallBack callBack) {
		if (callBack != null) {
			callBack.onComplete();
		}
	}

	protected void initSucceed(String msg) {
		sendResult("onInitSuccess", msg, false);
	}

	protected void initFailed(String msg) {
		sendResult("onInitFailed", msg, false);
	}

	protected void loginSucceed(String msg) {
		// Only this event carries the account, so the subclass must set userId and token before
		// calling it.
		sendResult("onLoginSuccess", msg, true);
	}

	protected void loginFailed(String msg) {
		sendResult("onLoginFailed", msg, false);
	}

	protected void logoutSucceed() {
		sendResult("onLogoutSuccess", "", false);
	}

	protected void paySucceed(String msg) {
		sendResult("onPaySuccess", msg, false);
	}

	protected void payFailed(String msg) {
		sendResult("onPayFailed", msg, false);
	}

	protected void payCancelled(String msg) {
		sendResult("onPayCancelled", msg, false);
	}

	/**
	 * For example, logoutSucceed sends {"event":"onLogoutSuccess","msg":""}; when withAccount is
	 * true, userId and token are added from the account.
	 */
	private void sendResult(String event, String msg, boolean withAccount) {
		try {
			JSONObject result = new JSONObject();
			result.put("event", event);
			result.put("msg", msg);
			if (withAccount) {
				// org.json's put removes the key when the value is null, so a null userId or token
				// is left out of the message.
				result.put("userId", mAccount.getUserId());
				result.put("token", mAccount.getToken());
			}
			CInterface.sendToGame(result);
		} catch (JSONException e) {
			LogUtil.e(TAG, "result not sent: " + e);
		}
	}
}
