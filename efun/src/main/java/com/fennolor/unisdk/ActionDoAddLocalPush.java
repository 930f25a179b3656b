/*
 * Schedules a delayed local push at a calendar time and records its key so that
 * ActionClearLocalPush can cancel it later. onAction parses actionInfo and builds the entity on
 * the calling thread, then posts a Runnable that sends it on the UI thread. Afterwards it appends
 * the key to the shared NoticeKeys list and advances the static counter that numbers the keys.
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

public class ActionDoAddLocalPush implements ActionImplement
{

	/**
	 * Shared with ActionClearLocalPush, which copies and then clears it; it holds one key per push
	 * scheduled since the last clear.
	 */
	public static ArrayList<String> NoticeKeys = new ArrayList<String>();
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		try
		{
			final String title=actionInfo.get("title");
			final String content=actionInfo.get("content");
			final String date=actionInfo.get("date");
			final String hour=actionInfo.get("hour");
			final String min=actionInfo.get("min");

			// date must hold five dash-separated fields: the first three are parsed as ints for
			// the start date, the fourth is the role id and the fifth the server code. Any other
			// count is silently ignored and nothing is scheduled; a null date throws into the
			// catch.
			String[] dateParts=date.split("-");
			Log.i("actions", "before efunLocalNoticeSendMessage:"+date+","+dateParts.length);
			if(dateParts.length==5)
			{
				// These parseInt calls run before the key is made, so a non-numeric field or a
				// null hour or min throws into the catch and leaves NoticeKeys and localPushID
				// untouched.
				Log.i("actions", "time:"+Integer.parseInt(dateParts[0])+","+Integer.parseInt(dateParts[1])+","+Integer.parseInt(dateParts[2])+","+Integer.parseInt(hour)+","+Integer.parseInt(min));
				final String sdkUserId = sdkBase.getAccount().getUserId();
				// With localPushID at 0 the key is fantasy_0 and the counter then becomes 1, so
				// keys are unique while the process lives.
				final String key="fantasy_"+Integer.toString(localPushID);
				EfunLocalPushEntity entity = new EfunLocalPushEntity.BuilderDelayedPush(key)
						.setTitle(title)
						.setBody(content)
						.setWaitTime(1)
						.setStartTimeByData(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]), Integer.parseInt(hour), Integer.parseInt(min), 0)
						.setUserId(sdkUserId)
						.setRoleId(dateParts[3])
						.setServerCode(dateParts[4])
						.build();
				efunLocalNoticeSendMessageRunnable caller=this.new efunLocalNoticeSendMessageRunnable();
				caller.entity=entity;
				SDKBase.getActivity().runOnUiThread(caller);
				NoticeKeys.add(key);
				localPushID++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	@Override
	public String getActionName()
	{
		return "doAddLocalPush";
	}
	public class efunLocalNoticeSendMessageRunnable implements Runnable {
		public EfunLocalPushEntity entity;
		@Override
		public void run()
		{
			Log.i("actions", "before s");
			EfunPlatform.getInstance().efunLocalNoticeSendMessage(SDKBase.getActivity(), entity);
			Log.i("actions", "after efunLocalNoticeSendMessage");
		}
	}
	protected static int localPushID=0;
}
