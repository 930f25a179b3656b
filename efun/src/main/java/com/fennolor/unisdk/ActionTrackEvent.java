/*
 * Forwards selected game events to the platform's ad event tracking, under the action name
 * trackUserData. onAction parses eventID as an integer and maps five known ids to an event name
 * and a level. It makes the platform call directly on the calling thread instead of posting to the
 * UI thread.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionTrackEvent implements ActionImplement{

	@Override
	public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
			Map<String, Param> _loginParams, Map<String, Param> _payParams,
			String _unisdkCallBackMethod, HashMap<String, String> _info,
			SDKInterface.CustomActionCallBack _cb) {
		int event_type;
		try{
			// A missing or non-numeric eventID throws NumberFormatException, which the catch below
			// prints before an empty string is returned.
			event_type=Integer.parseInt(_info.get("eventID"));
			String remark=_info.get("remark");
			Log.i("actions",  "before efunAdsOfEvent:"+event_type);
			String strEventId;
			int level;
			if(event_type==300){ //等级
				// optInt gives 0 when remark lacks level, but remark must be valid JSON. For
				// example, eventID 300 with remark {"level":12} sends "12" with upgradeRole.
				level=new JSONObject(remark).optInt("level");
				strEventId="upgradeRole";
			}else if(event_type==23){//创建角色完毕
				level=1;
				strEventId="createdRole";
			}else if(event_type==12000){ //完成新手剧情
				level=new JSONObject(remark).optInt("level");
				strEventId="finishguide";
			}else if(event_type==25){ //登录角色完毕
				level=new JSONObject(remark).optInt("level");
				strEventId="loginrole";
			}else if(event_type==50){ //登出角色
				level=new JSONObject(remark).optInt("level");
				strEventId="logoutrole";
			}else{
				Log.i("actions",  "Event "+ event_type + "ignore");
				return "";
			}

			EfunPlatform.getInstance().efunAdsOfEvent(SDKBase.getActivity(),Integer.toString(level), strEventId);
			Log.i("actions",  "after efunAdsOfEvent:"+strEventId+","+level);
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getActionName() {
		return "trackUserData";
	}

}
