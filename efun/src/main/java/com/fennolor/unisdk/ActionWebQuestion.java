/*
 * Opens the platform's customer service page for the current role. onAction copies role id, role
 * name, server code and VIP level from the info map into a Runnable, posts it to the SDK
 * activity's UI thread and returns an empty string. The callback is never used, so the game learns
 * nothing about the page.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionWebQuestion implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {
		String roleId  =_info.get("roleId");
		String roleName=_info.get("roleName");
		String svrCode =_info.get("svrCode");
		String vipLv   =_info.get("vipLv");
		efunServiceRunnable r=new efunServiceRunnable();
		r.roleId  =roleId;
		r.roleName=roleName;
		r.svrCode =svrCode;
		r.vipLv   =vipLv;
		SDKBase.getActivity().runOnUiThread(r);
		return "";
	}

	@Override
	public String getActionName() {
		return "webQuestion";
	}
	
	public class efunServiceRunnable implements Runnable{
		public String roleId;
		public String roleName;
		public String svrCode;
		public String vipLv;
		@Override
		public void run() {
			Log.i("actions",  "before efunService :"+roleId+", "+roleName+", "+svrCode+","+vipLv);
			// The four values go in the order they were read, and keys absent from the info map
			// arrive here as null.
			EfunPlatform.getInstance().efunService(SDKBase.getActivity(), roleId, roleName, svrCode, vipLv);
			Log.i("actions",  "after efunService");
		}
	}

}
