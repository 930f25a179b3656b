/*
 * Shows the platform's app rating window when the openStoreComment action arrives. onAction posts
 * a Runnable to the SDK activity's UI thread and returns an empty string straight away, reading
 * neither the info map nor the callback.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.krappcomment.callback.OnAppCommentCallback;
import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionOpenStoreComment implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {
		efunGradeWindowRunnable r = new efunGradeWindowRunnable();
		SDKBase.getActivity().runOnUiThread(r);
		return "";
	}

	@Override
	public String getActionName() {
		return "openStoreComment";
	}
	
	public class efunGradeWindowRunnable implements Runnable{
		public EfunLocalPushEntity entity;
		@Override
		public void run() {
			Log.i("actions",  "before efunGradeWindow");
			// The close handler receives whether the user left a comment, but its body is empty,
			// so the game hears nothing back.
			EfunPlatform.getInstance().efunGradeWindow(SDKBase.getActivity(), new OnAppCommentCallback(){
				@Override
				public void onClose(boolean isComment) {
				}});
			Log.i("actions",  "after efunGradeWindow");
		}
	}

}
