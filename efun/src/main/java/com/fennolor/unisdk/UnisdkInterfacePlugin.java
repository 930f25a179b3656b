/*
 * Maps a custom action name to an ActionImplement and runs it, creating each implementation on
 * first use and keeping it in a static map for later calls. onCustomAction passes the SDK
 * instance, its three config maps, the arguments and the callback straight to the implementation's
 * onAction and returns its string. createActionImplement holds the fixed table from names to
 * classes and returns null for any other name. An unmatched name, or one whose implementation
 * reports a different getActionName, is logged and yields null without being cached, so it is
 * looked up again on each call.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class UnisdkInterfacePlugin {
	/**
	 * Created on the first onCustomAction call; keys are action names, and each value's
	 * getActionName is expected to equal its key.
	 */
	private static Map<String, ActionImplement> m_ActionMap = null;
	
	public static String onCustomAction(
			SDKBase _sdk,
			Map<String, Param> _initConfig,
			Map<String, Param> _loginConfig,
			Map<String, Param> _payConfig,
			String actionName,
			HashMap<String, String> _args, SDKInterface.CustomActionCallBack _callBack) {
		
		System.out.println("action called:" + actionName);
		
		if (m_ActionMap == null) {
			m_ActionMap = new HashMap<String, ActionImplement>();
		}
		
		
		if (m_ActionMap.containsKey(actionName)) {
			ActionImplement actionImplement =  m_ActionMap.get(actionName);
			// A cached implementation whose own name differs from its key is logged and skipped,
			// falling through to return null.
			if (actionImplement.getActionName().equals(actionName)) {
				return actionImplement.onAction(_sdk, _initConfig, _loginConfig, _payConfig, actionName, _args, _callBack);
			}
			else {
				System.out.println("actionImplement name not equal with function name:" + actionName);
			}
		}
		else {
			ActionImplement actionImplement =  createActionImplement(actionName);
			// Only a known name whose implementation agrees with it is cached; an unknown name
			// goes through createActionImplement again, and is logged again, on every call.
			if (actionImplement != null && actionImplement.getActionName().equals(actionName)) {
				m_ActionMap.put(actionName, actionImplement);
				return actionImplement.onAction(_sdk, _initConfig, _loginConfig, _payConfig, actionName, _args, _callBack);				
			}
			else {
				System.out.println("actionImplement name not equal with function name:" + actionName);
			}
		}
		
		// Null means no implementation ran; EFunSDK.customAction turns it into an empty string.
		return null;
	}
	
	
	/**
	 * Matching is exact and case-sensitive, and a null name throws NullPointerException at the
	 * first equals; each call makes a new instance, and onCustomAction calls this only for names
	 * that are not yet in its map.
	 */
	public static ActionImplement createActionImplement(String actionName) { 
		ActionImplement instance = null;
		
		if (actionName.equals("getAppId")) {
			instance = new ActionGetAppId();
		}
		else if (actionName.equals("getChannelType")) {
			instance = new ActionGetChannelType();
		}
		else if (actionName.equals("retryPay")) {
			instance = new ActionRetryPay();
		}
		else if (actionName.equals("getChannelId")) {
			instance = new ActionGetChannelId();
		}
		else if (actionName.equals("startGame")) {
			instance = new ActionStartGame();
		}
		else if (actionName.equals("exit")) {
			instance = new ActionExit();	
		}
		else if (actionName.equals("openFloatWindow")) {
			instance = new ActionOpenFloatWindow();
		}
		else if (actionName.equals("closeFloatWindow")) {
			instance = new ActionCloseFloatWindow();
		}
		else if (actionName.equals("userCenter")) {
			instance = new ActionUserCenter();
		}
		else if (actionName.equals("doAddLocalPush")) {
			instance = new ActionDoAddLocalPush();
		}
		else if (actionName.equals("clearPushNotification")) {
			// The action name differs from the class name, so the check in onCustomAction passes
			// only if this class's getActionName returns "clearPushNotification".
			instance = new ActionClearLocalPush();
		}
		else if (actionName.equals("showNote")) {
			instance = new ActionShowNote();
		}
		else if (actionName.equals("friendInvite")) {
			instance = new ActionFriendInvite();
		}
		else if (actionName.equals("openWebSiteByUrl")) {
			instance = new ActionOpenWebSiteByUrl();
		}
		else if (actionName.equals("sharePicture")) {
			instance = new ActionSharePicture();
		}
		else if (actionName.equals("trackUserData")) {
			// As with clearPushNotification, this is used only if ActionTrackEvent reports its
			// name as "trackUserData".
			instance = new ActionTrackEvent();
		}
		else if (actionName.equals("webQuestion")) {
			instance = new ActionWebQuestion();
		}
		else if (actionName.equals("enablePushNotification")) {
			instance = new ActionEnablePushNotification();
		}
		else if (actionName.equals("isFloatingBallShow")) {
			instance = new ActionIsFloatingBallShow();
		}
		else if (actionName.equals("getDeviceID")) {
			instance = new ActionGetDeviceID();
		}
		else if (actionName.equals("firstViewPatched")) {
			instance = new ActionFirstViewPatched();
		}
		else if(actionName.equals("firstViewLogined")) {
			instance = new ActionFirstViewLogined();
		}
		else if(actionName.equals("openStoreComment")) {
			instance = new ActionOpenStoreComment();
		}
		else if (actionName.equals("openForum")) {
			instance = new ActionOpenForum();
		}
		else if (actionName.equals("doAddLocalPushImmediately")) {
			instance = new ActionDoAddLocalPushImmediately();
		}
		else if (actionName.equals("addToPushGroup")) {
			instance = new ActionAddToPushGroup();	
		}
		else if (actionName.equals("adsWall")) {
			instance = new ActionAdsWall();	
		}
		else if (actionName.equals("showWebActivity")) {
			instance = new ActionShowWebActivity();	
		}
		else if (actionName.equals("enableGuildPush")) {
			instance = new ActionEnableGuildPush();	
		}
		else if(actionName.equals("requestGuildPushState")) {
			instance = new ActionRequestGuildPushState(); 
		}

		// 未实现的动作返回null
		else {
			System.out.println("action:" + actionName + " not implement");
		}
		return instance;
	}
}
