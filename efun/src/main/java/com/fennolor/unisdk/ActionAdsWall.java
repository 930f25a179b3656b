/*
 * Opens the platform's ads wall. onAction reads none of its configs or actionInfo, posts a
 * Runnable to the activity's UI thread and returns an empty string without waiting, so the caller
 * gets no result from the wall.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionAdsWall implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		efunAdsWallRunnable caller=this.new efunAdsWallRunnable();
		SDKBase.getActivity().runOnUiThread(caller);
		return "";
	}
	@Override
	public String getActionName()
	{
		return "adsWall";
	}
	public class efunAdsWallRunnable implements Runnable {
		@Override
		public void run()
		{
			Log.i("actions", "before efunAdsWall");
			// The close callback is empty, so closing the web view reports nothing back to the
			// caller.
			EfunPlatform.getInstance().efunAdsWall(SDKBase.getActivity(), new EfunAdsWeb.CloseCallBack() {
				@Override
				public void webViewClosed() {
				}
			});
			Log.i("actions", "after efunAdsWall");
		}
	}
}
