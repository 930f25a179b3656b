/*
 * Handles the openWebSiteByUrl action by reading the url entry from the info map and returning an
 * empty string.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionOpenWebSiteByUrl implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {
		try{
			String url=_info.get("url");
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getActionName() {
		return "openWebSiteByUrl";
	}

}
