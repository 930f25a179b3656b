/*
 * Opens the platform forum page for the role named in the info map. onAction copies roleId into a
 * Runnable and posts it to the SDK activity's UI thread. It returns an empty string before the
 * page opens, and the Runnable then calls the platform with the activity and that role.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionOpenForum implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {
		efunCafeHomeRunnable r = new efunCafeHomeRunnable();
		r.roleId = _info.get("roleId");
		SDKBase.getActivity().runOnUiThread(r);
		return "";
	}

	@Override
	public String getActionName() {
		return "openForum";
	}
	
	public class efunCafeHomeRunnable implements Runnable{
		public String roleId;
		@Override
		public void run() {
			try{
				Log.i("actions",  "before ActionOpenForum efunCafeHome :"+roleId);
				EfunPlatform.getInstance().efunCafeHome(SDKBase.getActivity(), roleId);
				Log.i("actions",  "after ActionOpenForum efunCafeHome");
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

}
