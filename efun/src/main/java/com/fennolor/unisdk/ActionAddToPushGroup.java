/*
 * Joins the current account's role to a named push group. onAction copies roleId, svrCode and
 * groupName from actionInfo, plus the account's user id, into a Runnable. It posts that Runnable
 * to the activity's UI thread and returns an empty string at once, before the join has run.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionAddToPushGroup implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		final String roleId=actionInfo.get("roleId");
		final String svrCode=actionInfo.get("svrCode");
		final String groupName=actionInfo.get("groupName");
		final String sdkUserId = sdkBase.getAccount().getUserId();

		// The values travel through the Runnable's public fields because the join runs later on
		// the UI thread; a key missing from actionInfo arrives there as null and is passed through
		// unchanged.
		efunPushGroupJoinRunnable caller=this.new efunPushGroupJoinRunnable();
		caller.roleId=roleId;
		caller.svrCode=svrCode;
		caller.groupName=groupName;
		caller.sdkUserId=sdkUserId;
		SDKBase.getActivity().runOnUiThread(caller);
		return "";
	}
	@Override
	public String getActionName()
	{
		return "addToPushGroup";
	}
	public class efunPushGroupJoinRunnable implements Runnable {
		public String roleId;
		public String svrCode;
		public String groupName;
		public String sdkUserId;
		@Override
		public void run()
		{
			Log.i("actions", "before efunPushGroupJoin :"+sdkUserId+","+roleId+","+groupName+","+svrCode);
			EfunPlatform.getInstance().efunPushGroupJoin(SDKBase.getActivity(), sdkUserId, svrCode, roleId, groupName);
			Log.i("actions", "after efunPushGroupJoin");
		}
	}
}
