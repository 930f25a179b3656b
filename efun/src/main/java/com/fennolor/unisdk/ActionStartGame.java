/*
 * Reports to the platform that a role has entered the game. onAction takes the user id from the
 * SDK account and the role and server ids from the info map. It posts a Runnable holding them to
 * the UI thread and returns an empty string, and the Runnable passes them to the platform's role
 * login push call.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionStartGame implements ActionImplement {

    @Override
    public String onAction(SDKBase _sdk, Map<String, Param> _initParams,
                           Map<String, Param> _loginParams, Map<String, Param> _payParams,
                           String _unisdkCallBackMethod, HashMap<String, String> _info,
                           SDKInterface.CustomActionCallBack _cb) {
        efunPushRoleLoginRunnable r = new efunPushRoleLoginRunnable();
        r.userId = _sdk.getAccount().getUserId();
        r.roleId = _info.get("roleId");
        // The server id arrives under the key serverId, while the other actions here read svrCode.
        r.svrCode = _info.get("serverId");
        SDKBase.getActivity().runOnUiThread(r);
        return "";
    }

    @Override
    public String getActionName() {
        return "startGame";
    }

    public class efunPushRoleLoginRunnable implements Runnable {
        public String userId;
        public String roleId;
        public String svrCode;

        @Override
        public void run() {
            Log.i("actions", "before :" + userId + "," + svrCode + "," + roleId);
            EfunPlatform.getInstance().efunPushRoleLogin(SDKBase.getActivity(), userId, svrCode, roleId);
            Log.i("actions", "after efunPushRoleLogin");
        }
    }
}
