/*
 * Returns the device id held in FantasyActivity's static fantasyAdid field, logging before and
 * after the read. sRet starts as the empty string, which is what is returned if the read throws; a
 * null field is returned as null.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.fennolor.fantasy.FantasyActivity;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionGetDeviceID implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		String sRet="";
		Log.i("actions", "before ActionGet");
		try
		{
			sRet= FantasyActivity.fantasyAdid;
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		Log.i("actions", "after ActionGet:"+sRet);
		return sRet;
	}
	@Override
	public String getActionName()
	{
		return "getDeviceID";
	}
}
