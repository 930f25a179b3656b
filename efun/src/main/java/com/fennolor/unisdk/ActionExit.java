/*
 * Handles exit by passing a back-key press to the SDK: onKeyDown gets KEYCODE_BACK, a null
 * KeyEvent and a completion callback that ends the game process. Its handled flag comes back to
 * the caller as the string true or false.
 */
package com.fennolor.unisdk;

import android.view.KeyEvent;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionExit implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		boolean hasHandled = sdkBase.onKeyDown(KeyEvent.KEYCODE_BACK, null, new SDKInterface.CompleteCallBack() {
			@Override
			public void onComplete()
			{
				AppUtil.exitGameProcess(SDKBase.getActivity());
			}
		});
		return hasHandled? "true" : "false";
	}
	@Override
	public String getActionName()
	{
		return "exit";
	}
}
