/*
 * Answers getChannelType with the constant efun whatever its inputs, logging the same value under
 * the FantasyAction tag; no SDK or platform call is made.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionGetChannelType implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		Log.i( "FantasyAction","ActionGetChannelType:"+"efun");
		return "efun";
	}
	@Override
	public String getActionName()
	{
		return "getChannelType";
	}
}
