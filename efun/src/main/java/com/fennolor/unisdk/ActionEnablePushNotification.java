/*
 * Turns push notices on or off for the app. onAction reads the EnablePush flag and posts a
 * Runnable that calls the platform's notice-state setter on the UI thread. It returns an empty
 * string before the request finishes, and success or error is only logged.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionEnablePushNotification implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		// Only the exact string true enables; any other value disables, and a missing key throws a
		// NullPointerException from equals before anything is posted.
		final boolean bEnable=actionInfo.get("EnablePush").equals("true");
		efunPushSetNoticeStateRunnable caller=this.new efunPushSetNoticeStateRunnable();
		caller.bEnable=bEnable;
		SDKBase.getActivity().runOnUiThread(caller);
		return "";
	}
	@Override
	public String getActionName()
	{
		return "enablePushNotification";
	}
	public class efunPushSetNoticeStateRunnable implements Runnable {
		public boolean bEnable;
		@Override
		public void run()
		{
			Log.i("actions", "before efunPushSetNoticeState :"+bEnable);
			EfunPlatform.getInstance().efunPushSetNoticeState(SDKBase.getActivity(), bEnable, new EfunFirebaseCallback() {
				@Override
				public void beforeRequest() {
				}

				@Override
				public void requestError(String errorCode, String errorMessage) {
					Log.i("notice state", "requestError");
				}

				@Override
				public void requestSuccess() {
					Log.i("notice state", "requestSuccess");
				}
			}, true);
		}
	}
}
