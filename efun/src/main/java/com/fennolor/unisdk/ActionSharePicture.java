/*
 * Shares a local picture to Facebook or Instagram. onAction copies the platform name and
 * picture_path from the info map into a Runnable, posts it to the SDK activity's UI thread and
 * returns an empty string. The Runnable picks the share call by exact platform name, and results
 * go only to the log, never to the game's callback.
 */
package com.fennolor.unisdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.talnora.krui.callback.EfunInstagramCallback;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.os.listener.EfunCocShareListener;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionSharePicture implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams,
			Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {
		try{
			String platform=_info.get("platform");
			String imgPath=_info.get("picture_path");
			sharePictureRunnable r=new sharePictureRunnable();
			r.platform=platform;
			r.imgPath=imgPath;
			SDKBase.getActivity().runOnUiThread(r);
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getActionName() {
		return "sharePicture";
	}

	public class sharePictureRunnable implements Runnable{
		public String platform;
		public String imgPath;
		@Override
		public void run() {
			Log.i("actions",  "before share picture :"+platform+","+imgPath);
			// Names are matched case-sensitively; any value other than facebook or instagram makes
			// run do nothing beyond the first log line.
			if(platform.equals("facebook")){
				// The Facebook call takes a decoded Bitmap, while the Instagram call below takes
				// the file path as is.
				Bitmap bitmap= BitmapFactory.decodeFile(imgPath);
				EfunPlatform.getInstance().efunFbShare(SDKBase.getActivity(), bitmap, null,
						new EfunCocShareListener(){
							@Override
							public void onResult(boolean suc) {
								if(suc){
									Log.i("actions",  "Facebook Share Success");
								}else{
									Log.i("actions",  "Facebook Share Fail");
								}
							}});
			}else if(platform.equals("instagram")) {
				EfunPlatform.getInstance().efunInstagramShare(SDKBase.getActivity(), imgPath, new EfunInstagramCallback() {
                    @Override
                    public void efunShareSuccess(Bundle bundle) {
						Log.i("actions",  "Instagram Share Success");
                    }

                    @Override
                    public void efunShareError(Bundle bundle) {
						Log.i("actions",  "Instagram Share Error");
                    }
                });
			}
		}
	}

}
