/*
 * Sets whether the current role receives its guild's pushes, or marks it as having quit the guild.
 * onAction gathers the user id, role, server and guild ids and two flags into a Runnable posted to
 * the UI thread. The Runnable first reads the guild state, then sets it, and reports the outcome
 * only through log lines.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionEnableGuildPush  implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
						   Map<String, Param> loginConfig, Map<String, Param> payConfig,
						   String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback)
	{
		final String userId = sdkBase.getAccount().getUserId();
		final String roleid=actionInfo.get("roleId");
		final String svrcode=actionInfo.get("svrCode");
		final String guildid=actionInfo.get("guild_id");
		// Each flag is true only for the exact, case-sensitive string true; if quitGuild or
		// EnablePush is absent, get returns null and equals throws a NullPointerException out of
		// onAction before anything is posted.
		final boolean bquit=actionInfo.get("quitGuild").equals("true");
		final boolean brecvpush=actionInfo.get("EnablePush").equals("true");

		efunPushSetGuildStateRunnable caller=this.new efunPushSetGuildStateRunnable();
		caller.userId=userId;
		caller.roleId=roleid;
		caller.svrCode=svrcode;
		caller.guildId=guildid;
		caller.bQuit=bquit;
		caller.bRecvPush=brecvpush;
		SDKBase.getActivity().runOnUiThread(caller);
		return "";
	}
	@Override
	public String getActionName()
	{
		return "enableGuildPush";
	}
	public class efunPushSetGuildStateRunnable implements Runnable {
		public String userId;
		public String guildId;
		public String roleId;
		public String svrCode;
		public boolean bRecvPush;
		public boolean bQuit;
		@Override
		public void run()
		{
			Log.i("actions", "before efunPushSetGuildState:userid:"+userId+", guildid:"+guildId+", roleid:"+roleId+", svrCode:"+svrCode+","+bRecvPush+","+bQuit);
			// The value read here only chooses which of two log lines is written; the set call
			// below runs the same either way.
			boolean benable=EfunPlatform.getInstance().efunPushGetGuildState(SDKBase.getActivity(), userId, svrCode, roleId, guildId);
			if(benable){

				Log.i("actions", "xxxxxxxxxxxxxxxxxxxxxxxxx111");
			}
			else{
				Log.i("actions", "xxxxxxxxxxxxxxxxxxxxxxxxx222");
			}
			// The callback only logs, so an error from the request never reaches the caller of
			// onAction.
			EfunPlatform.getInstance().efunPushSetGuildState(SDKBase.getActivity(), userId, svrCode, roleId, guildId, bRecvPush, bQuit, new EfunFirebaseCallback() {
				@Override
				public void beforeRequest() {
					Log.i("actions", "efunPushSetGuildState beforeRequest");
				}

				@Override
				public void requestError(String errorCode, String errorMessage) {
					Log.i("actions", "efunPushSetGuildState requestError:"+errorCode+","+errorMessage);
				}

				@Override
				public void requestSuccess() {
					Log.i("actions", "efunPushSetGuildState requestSuccess");
				}
			});
			Log.i("actions", "after efunPushSetGuildState");
		}
	}
}
