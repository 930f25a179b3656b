/*
 * Shows the platform's notice web page and tells the game when it closes. onAction stores the
 * callback in a Runnable, posts it to the UI thread and returns an empty string. The Runnable
 * opens the page, and its close handler sends an onShowNote event with an empty map back through
 * that callback.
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

public class ActionShowNote implements ActionImplement {

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {
		efunAdsSystemRunnable r = new efunAdsSystemRunnable();
		r.cb = _cb;
		SDKBase.getActivity().runOnUiThread(r);
		return "";
	}

	@Override
	public String getActionName() {
		return "showNote";
	}

	public class efunAdsSystemRunnable implements Runnable {
		public SDKInterface.CustomActionCallBack cb = null;

		@Override
		public void run() {
			Log.i("actions", "before efunAdsSystem");
			EfunPlatform.getInstance().efunAdsSystem(SDKBase.getActivity(),
					new EfunAdsWeb.CloseCallBack() {
						@Override
						public void webViewClosed() {
							Log.i("actions", "efunAdsSystem webViewClosed");
							HashMap<String, String> param = new HashMap<String, String>();
							// This fires later, when the web view is closed, not when run returns.
							cb.onAction("onShowNote", param);
						}
					});
			Log.i("actions", "after efunAdsSystem");
		}
	}

}
