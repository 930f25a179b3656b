package com.talnora.os.common;

import android.util.Log;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * 登录结果监听: logs each login result that EfunUserCommon reports (1 register, 2 login).
 */
public class EfunKrEventListener implements OnEfunLoginListener {

    @Override
    public void onFinishLoginProcess(LoginParameters params) {
        Log.i("efun", "登录结果:" + params.getLoginResult() + " userId:" + params.getUserId());
    }
}
