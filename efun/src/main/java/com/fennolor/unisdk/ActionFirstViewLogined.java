/*
 * On the first view after login, opens the platform's cafe home page for actionInfo's roleId via a
 * Runnable posted to the UI thread; onAction returns an empty string at once.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionFirstViewLogined implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		efunCafeHomeRunnable caller=this.new efunCafeHomeRunnable();
		caller.roleId=actionInfo.get("roleId");
		SDKBase.getActivity().runOnUiThread(caller);
		return "";
	}
	@Override
	public String getActionName()
	{
		return "firstViewLogined";
	}
	public class efunCafeHomeRunnable implements Runnable {
		public String roleId;
		@Override
		public void run()
		{
			// Exceptions from the platform call are caught and printed here, so a failure does not
			// propagate out of run on the UI thread.
			try
			{
				Log.i("actions", "before ActionFirstViewLogined efunCafeHome :"+roleId);
				EfunPlatform.getInstance().efunCafeHome(SDKBase.getActivity(), roleId);
				Log.i("actions", "after ActionFirstViewLogined efunCafeHome");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
