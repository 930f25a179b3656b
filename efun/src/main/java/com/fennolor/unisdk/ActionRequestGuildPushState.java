/*
 * Asks the platform whether guild push is on for a role and reports the answer to the game.
 * onAction gathers the account user id and the role, server and guild ids into a Runnable, posts
 * it to the UI thread and returns an empty string. The Runnable makes the query there and sends
 * the result through the callback as an onGuildPushState event.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionRequestGuildPushState implements ActionImplement {
    @Override
    public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
                           Map<String, Param> _loginParams, Map<String, Param> _payParams,
                           String _unisdkCallBackMethod, HashMap<String, String> _info,
                           SDKInterface.CustomActionCallBack _cb) {
        efunPushGetGuildStateRunnable r = new efunPushGetGuildStateRunnable();
        // The user id is read from the SDK account on the calling thread when the action arrives,
        // not later when the Runnable runs.
        r.userId = _sdk.getAccount().getUserId();
        r.roleId = _info.get("roleId");
        r.svrCode = _info.get("svrCode");
        r.guildId = _info.get("factionId");
        r.cb = _cb;
        SDKBase.getActivity().runOnUiThread(r);
        return "";
    }

    @Override
    public String getActionName() {
        return "requestGuildPushState";
    }

    public class efunPushGetGuildStateRunnable implements Runnable {
        public String userId;
        public String roleId;
        public String svrCode;
        public String guildId;
        public SDKInterface.CustomActionCallBack cb;

        @Override
        public void run() {
            Log.i("actions", "before efunPushGetGuildState:" + userId + "," + roleId + "," + svrCode + "," + guildId);
            // The platform takes the server code before the role id, unlike the field order here.
            boolean bEnable = EfunPlatform.getInstance().efunPushGetGuildState(SDKBase.getActivity(), userId, svrCode, roleId, guildId);
            HashMap<String, String> param = new HashMap<String, String>();
            // The boolean becomes the text true or false under isOpen, since the callback map
            // holds only strings.
            if (bEnable) {
                param.put("isOpen", "true");
            } else {
                param.put("isOpen", "false");
            }
            cb.onAction("onGuildPushState", param);
            Log.i("actions", "after efunPushGetGuildState " + param.get("isOpen"));
        }
    }
}
