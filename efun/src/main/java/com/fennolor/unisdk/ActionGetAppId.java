/*
 * Answers getAppId with a fixed string, whatever the configs or actionInfo hold; the app id from
 * sdkBase is only written to the log and is not what onAction returns.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionGetAppId  implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		Log.i( "FantasyAction","ActionGetChannelId:"+sdkBase.getAppid());
		return "cochs";
	}
	@Override
	public String getActionName()
	{
		return "getAppId";
	}
}
