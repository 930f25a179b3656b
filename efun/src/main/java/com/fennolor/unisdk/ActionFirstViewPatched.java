/*
 * Handles the firstViewPatched action as a no-op: onAction reads none of its arguments, performs
 * no work and always returns an empty string, while getActionName supplies the fixed name.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionFirstViewPatched implements ActionImplement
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
		return "firstViewPatched";
	}
}
