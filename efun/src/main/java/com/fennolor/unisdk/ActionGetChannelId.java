/*
 * Maps the running app's package name to a channel string. Each of two known package names gets
 * its own channel id, and any other package, or an exception while reading it, yields an empty
 * string.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionGetChannelId implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		try
		{
			String bundleID = SDKBase.getActivity().getPackageName();
			Log.d("ActionGetChannelId", "bundleID="+bundleID);

			String channelId="";
			if (bundleID.equals("com.coc.kr.cochs.onestore"))
			{
				channelId = "fantasy_kr_android_onestore";
			}
			else if (bundleID.equals("com.coc.kr.cochs.google"))
			{
				channelId = "fantasy_kr_android_google";
			}
			else
			{
				// Unknown packages return early here, so the channel log line below is written
				// only for a match.
				return "";
			}

			Log.d("ActionGetChannelId", "channelId="+channelId);	
			return channelId;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	@Override
	public String getActionName()
	{
		return "getChannelId";
	}
}
