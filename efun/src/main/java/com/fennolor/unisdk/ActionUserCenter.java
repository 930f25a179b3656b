/*
 * Opens the platform user center for the current role and reports logout back to the game.
 * onAction copies role id, role name, VIP level and server code from the info map, together with
 * the callback, into a Runnable. It posts the Runnable to the UI thread and returns an empty
 * string.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.krui.callback.EfunUserCenterListener;
import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionUserCenter implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {
		String roleId=_info.get("roleId");
		String roleName=_info.get("roleName");
		String vipLv=_info.get("vipLv");
		String svrCode=_info.get("svrCode");
		efunUserCenterRunnable r=new efunUserCenterRunnable();
		r.roleId=roleId;
		r.roleName=roleName;
		r.vipLv=vipLv;
		r.svrCode=svrCode;
		r.cb=_cb;
		SDKBase.getActivity().runOnUiThread(r);
		return "";
	}

	@Override
	public String getActionName() {
		return "userCenter";
	}
	
	public class efunUserCenterRunnable implements Runnable{
		public String roleId;
		public String roleName;
		public String vipLv;
		public String svrCode;
		public SDKInterface.CustomActionCallBack cb=null;
		@Override
		public void run() {
			Log.i("actions",  "before efunUserCenter:"+roleId+","+roleName+","+vipLv+","+svrCode);
			// The platform takes the listener first, then the role fields in the order roleId,
			// roleName, svrCode, vipLv.
			EfunPlatform.getInstance().efunUserCenter(SDKBase.getActivity(),
					new EfunUserCenterListener() {
				
				@Override
				public void afterLogout() {
					HashMap<String,String> param=new HashMap<String,String>();
					// Sent when the user logs out from the user center, as an onLogout event with
					// an empty map.
					cb.onAction("onLogout", param);
				}
			}
			, roleId, roleName,svrCode,vipLv);
			Log.i("actions",  "after efunUserCenter");
		}
	}

}
