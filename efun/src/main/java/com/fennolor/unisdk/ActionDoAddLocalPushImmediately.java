/*
 * Shows a local push right away. onAction takes title and content from actionInfo, hands them to a
 * Runnable posted to the UI thread, and returns an empty string before the push is sent.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionDoAddLocalPushImmediately implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		final String title = actionInfo.get("title");
		final String content = actionInfo.get("content");
		efunLocalNoticeSendMessageRunnable caller = this.new efunLocalNoticeSendMessageRunnable();
		caller.title=title;
		caller.content=content;
		SDKBase.getActivity().runOnUiThread(caller);
		return "";
	}
	@Override
	public String getActionName()
	{
		return "doAddLocalPushImmediately";
	}
	public class efunLocalNoticeSendMessageRunnable implements Runnable {
		public String title;
		public String content;
		@Override
		public void run()
		{
			Log.i("actions", "before efunLocalNoticeSendMessage:"+title);
			// Unlike in ActionDoAddLocalPush, this entity is built inside run on the UI thread,
			// carries no key and is never added to NoticeKeys, so ActionClearLocalPush does not
			// remove it.
			EfunLocalPushEntity  entity = new EfunLocalPushEntity.BuilderImmediatelyPush()
					.setTitle(title)
					.setBody(content)
					.build();
			EfunPlatform.getInstance().efunLocalNoticeSendMessage(SDKBase.getActivity(), entity);
			Log.i("actions", "after efunLocalNoticeSendMessage");
		}
	}
}
