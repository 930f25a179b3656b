/*
 * Cancels the delayed local pushes whose keys ActionDoAddLocalPush recorded in its shared static
 * NoticeKeys list. onAction copies the keys into a Runnable, empties the shared list, and the
 * Runnable later removes each key's notice on the UI thread. The empty string is returned before
 * any removal has run.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActionClearLocalPush implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		efunLocalNoticeRemoveByKeyRunnable rm=this.new efunLocalNoticeRemoveByKeyRunnable();
		// A copy is needed because NoticeKeys is cleared right after posting; the Runnable runs
		// later and would otherwise find an empty list. With no keys recorded, the copy is empty
		// and nothing is removed.
		rm.Keys=new ArrayList<String>();
		for(int i=0;i<ActionDoAddLocalPush.NoticeKeys.size();i++)
		{
			rm.Keys.add(ActionDoAddLocalPush.NoticeKeys.get(i));
		}
		SDKBase.getActivity().runOnUiThread(rm);
		ActionDoAddLocalPush.NoticeKeys.clear();
		return "";
	}

	@Override
	public String getActionName()
	{
		return "clearPushNotification";
	}

	public class efunLocalNoticeRemoveByKeyRunnable implements Runnable {
		public ArrayList<String> Keys;
		@Override
		public void run()
		{
			if(Keys!=null)
			{
				Log.i("actions", "before efunLocalNoticeRemoveByKey:"+Keys.size());
				EfunLocalPushEntity entity;
				String key;
				for(int j=0;j<Keys.size();j++)
				{
					key=Keys.get(j);
					// An entity built from the key alone only names the notice to remove; key
					// fantasy_0, for example, targets the push added under that key.
					entity = new EfunLocalPushEntity.BuilderDelayedPush(key).build();
					EfunPlatform.getInstance().efunLocalNoticeRemoveByKey(SDKBase.getActivity(), entity);
				}
				Log.i("actions", "after efunLocalNoticeRemoveByKey");
			}
			else
			{
				Log.i("actions", "efunLocalNoticeRemoveByKeyRunnable keys is null");
			}
		}
	}
}
