/*
 * Opens a platform activity web page at a given URL, passing along role and server details.
 * onAction copies url, role and server fields from the info map into a Runnable, posts it to the
 * SDK activity's UI thread and returns an empty string. The Runnable repackages the fields into
 * the map the platform expects and makes the call. The lifecycle callback it supplies reacts to no
 * event.
 */
package com.fennolor.unisdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.krui.callback.EfunActivityCallback;
import com.talnora.krui.inter.EfunManager;
import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionShowWebActivity implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {

		// Missing keys give null values, which are stored in the Runnable and put into the
		// platform map unchanged.
		String url            =_info.get("url");
		String roleName       =_info.get("roleName");
		String roleId         =_info.get("roleId");
		String svrName        =_info.get("svrName");
		String svrCode        =_info.get("svrCode");
		efunActiviesRunnable r=new efunActiviesRunnable();
		r.url=url;
		r.roleName=roleName;
		r.roleId=roleId;
		r.svrName=svrName;
		r.svrCode=svrCode;
		SDKBase.getActivity().runOnUiThread(r);

		return "";
	}

	@Override
	public String getActionName() {
		return "showWebActivity";
	}

	public class efunActiviesRunnable implements Runnable{
		public String url;
		public String roleName;
		public String roleId;
		public String svrName;
		public String svrCode;
		@Override
		public void run() {
			Log.i("actions",  "before efunActivies:"+roleId);
			Map<String, String> info = new HashMap<String, String>();
			// The platform map uses its own key names: svrCode becomes serverCode and svrName
			// becomes serverName, and channel is always the fixed text android.
			info.put("channel", "android");
			info.put("serverCode", svrCode);
			info.put("serverName", svrName);
			info.put("roleId",roleId);
			info.put("roleName",roleName);
			EfunPlatform.getInstance().efunActivies(SDKBase.getActivity(), url, info, EfunManager.UrlOpenType.URL_SDK_VIEW,
					new EfunActivityCallback(){
						@Override
						public void onCreate(Bundle savedInstanceState) {
						}
						@Override
						public void onStart() {
						}
						@Override
						public void onResume() {
						}
						@Override
						public void onNewIntent(Intent intent) {
						}
						@Override
						public void onActivityResult(int requestCode,
													 int resultCode, Intent data) {
						}
						@Override
						public void onPause() {
						}
						@Override
						public void onStop() {
						}
						@Override
						public void finish() {
						}
						@Override
						public void onDestory() {
						}});
			Log.i("actions",  "after efunActivies");
		}
	}

}
