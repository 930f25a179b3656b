/*
 * Turns engine calls into work for the current channel adapter: init, login, logout, pay and
 * submitUserInfo are posted to the UI thread of the activity stored in SDKBase and call
 * SDKBase.INSTANCE there, and any JSON argument is parsed inside the posted task. customAction
 * instead runs on the calling thread and returns the adapter's answer directly. Messages to the
 * game leave through sendToGame as one JSON string passed to UnitySendMessage, the path SDKBase's
 * results also take.
 */
package com.fennolor.sdk.CInterface;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.util.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the engine calls. Requests run on the UI thread; every SDK event and every custom-action
 * callback goes back to the game as a JSON message to EntryPoint.OnSDKCallback.
 */
public class CInterface {
	private static final String TAG = CInterface.class.getSimpleName();

	/**
	 * Wraps each custom event as an object with event and args; for example, action "share" with
	 * {id: "5"} reaches the game as {"event":"share","args":{"id":"5"}}.
	 */
	private static final SDKInterface.CustomActionCallBack ACTION_CALLBACK = new SDKInterface.CustomActionCallBack() {
		@Override
		public void onAction(String action, HashMap<String, String> args) {
			try {
				JSONObject message = new JSONObject();
				message.put("event", action);
				message.put("args", new JSONObject(args));
				sendToGame(message);
			} catch (JSONException e) {
				LogUtil.e(TAG, "action callback not sent: " + e);
			}
		}
	};

	public static void sendToGame(JSONObject message) {
		UnityPlayer.UnitySendMessage("EntryPoint", "OnSDKCallback", message.toString());
	}

	private static void runOnUiThread(Runnable runnable) {
		// Needs the activity set in SDKBase, as ZLPlayerActivity.onCreate does; while it is null
		// this throws NullPointerException.
		SDKBase.getActivity().runOnUiThread(runnable);
	}

	public static void init() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKBase.INSTANCE.init();
			}
		});
	}

	public static void login() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKBase.INSTANCE.doLogin();
			}
		});
	}

	public static void logout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKBase.INSTANCE.doLogout();
			}
		});
	}

	public static void pay(final String orderJson) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A malformed order is only logged, and the game gets no pay result.
					SDKBase.INSTANCE.doPay(new OrderParams(new JSONObject(orderJson)));
				} catch (JSONException e) {
					LogUtil.e(TAG, "bad order: " + e);
				}
			}
		});
	}

	public static void submitUserInfo(final String type, final String infoJson) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					SDKBase.INSTANCE.submitUserInfo(SDKBase.UserInfoType.valueOf(type),
							new UserInfo(new JSONObject(infoJson)), null);
				} catch (JSONException e) {
					LogUtil.e(TAG, "bad user info: " + e);
				}
			}
		});
	}

	/**
	 * The action's arguments come as a JSON object; its values are handed on as strings.
	 */
	public static String customAction(String action, String argsJson) {
		HashMap<String, String> args = new HashMap<String, String>();
		try {
			// A null or empty argument string is read as an empty object.
			JSONObject json = new JSONObject(argsJson == null || argsJson.isEmpty() ? "{}" : argsJson);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns non-string values into text, so {"n":5} gives "5".
				args.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "bad action args: " + e);
		}
		return SDKBase.INSTANCE.customAction(action, args, ACTION_CALLBACK);
	}
}
