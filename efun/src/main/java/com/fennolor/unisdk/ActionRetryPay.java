/*
 * Registers a custom action named retryPay whose handler does no work.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionRetryPay implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {

		// Returns an empty string straight away; no payment is started and the callback is never
		// called.
		return "";
	}

	@Override
	public String getActionName() {
		return "retryPay";
	}

}
