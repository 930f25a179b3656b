/*
 * Handles the "friendInvite" action: onAction reads the "title" and "message" entries of
 * actionInfo, and getActionName reports the name the action answers to.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * Action "friendInvite": whatever actionInfo holds, the result is always an empty string.
 */
public class ActionFriendInvite implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		// A null actionInfo throws NullPointerException here, which the catch prints, so the call
		// still returns normally.
		try
		{
			String title= actionInfo.get("title");
			String message= actionInfo.get("message");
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
		return "friendInvite";
	}
}
