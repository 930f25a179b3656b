/*
 * Handles isFloatingBallShow without querying anything: onAction ignores its arguments and always
 * returns an empty string, so callers get no true or false answer from it.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionIsFloatingBallShow implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		return "";
	}
	@Override
	public String getActionName()
	{
		return "isFloatingBallShow";
	}
}
