/*
 * Stand-in for the efun KR UI SDK's account hooks: the app subclasses this (named by the
 * application meta-data "efun_user_common") and the login UI runs one flow at a time through
 * runFlow: the flow's set-common hook, then its success or error hook.
 */
package com.talnora.krui.common;

import android.content.Context;
import android.util.Log;

import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

public abstract class EfunBaseCommon {

    public EfunBaseCommon() {
    }

    protected abstract void efunRegisterSetCommon(Context context, EfunBaseCmd comand);

    protected abstract void efunRegisterError(Context context, String errorCode, String message);

    protected abstract void efunRegisterSuccess(Context context, LoginParameters parames, String register);

    protected abstract void efunLoginSetCommon(Context context, EfunBaseCmd comand);

    protected abstract void efunLoginError(Context context, String errorCode, String message);

    protected abstract void efunLoginSuccess(Context context, LoginParameters parames, String register);

    protected abstract void efunChangePwdSetCommon(Context context, EfunBaseCmd comand);

    protected abstract void efunChangePwdError(Context context, String errorCode, String message);

    protected abstract void efunChangePwdSuccess(Context context, LoginParameters parames);

    protected abstract void efunForgetPwdSetCommon(Context context, EfunBaseCmd comand);

    protected abstract void efunForgetPwdError(Context context, String errorCode, String message);

    protected abstract void efunForgetPwdSuccess(Context context, LoginParameters parames);

    protected abstract void efunThirdBindSetCommon(Context context, EfunBaseCmd comand);

    protected abstract void efunThirdBindError(Context context, String errorCode, String message);

    protected abstract void efunThirdBindSuccess(Context context, LoginParameters parames);

    protected abstract void efunThirdLoginSetCommon(Context context, EfunBaseCmd comand);

    protected abstract void efunThirdLoginError(Context context, String errorCode, String message);

    protected abstract void efunThirdLoginSuccess(Context context, LoginParameters parames, String register);

    protected abstract void efunThirdBindMacSetCommon(Context context, EfunBaseCmd comand);

    protected abstract void efunThirdBindErrorMac(Context context, String errorCode, String message);

    protected abstract void efunThirdBindSuccessMac(Context context, LoginParameters parames);

    /**
     * Runs flow (0 login, 1 register, 2 third-party login, 3 change password, 4 find password,
     * 5 bind account, 6 bind device): its set-common hook with a new command, then its error hook
     * ("1001", message) when params is null, else its success hook with params.
     * Returns whether the success hook ran.
     */
    public boolean runFlow(Context ctx, int flow, LoginParameters params, String message) {
        EfunBaseCmd cmd = new EfunBaseCmd();
        switch (flow) {
            case 0: efunLoginSetCommon(ctx, cmd); break;
            case 1: efunRegisterSetCommon(ctx, cmd); break;
            case 2: efunThirdLoginSetCommon(ctx, cmd); break;
            case 3: efunChangePwdSetCommon(ctx, cmd); break;
            case 4: efunForgetPwdSetCommon(ctx, cmd); break;
            case 5: efunThirdBindSetCommon(ctx, cmd); break;
            case 6: efunThirdBindMacSetCommon(ctx, cmd); break;
            default: throw new IllegalArgumentException("unknown flow " + flow);
        }
        Log.i("efun", "flow " + flow + " preferredUrl:" + cmd.getPreferredUrl() + " sparedUrl:" + cmd.getSparedUrl());
        if (params == null) {
            String code = "1001";
            switch (flow) {
                case 0: efunLoginError(ctx, code, message); break;
                case 1: efunRegisterError(ctx, code, message); break;
                case 2: efunThirdLoginError(ctx, code, message); break;
                case 3: efunChangePwdError(ctx, code, message); break;
                case 4: efunForgetPwdError(ctx, code, message); break;
                case 5: efunThirdBindError(ctx, code, message); break;
                default: efunThirdBindErrorMac(ctx, code, message); break;
            }
            return false;
        }
        switch (flow) {
            case 0: efunLoginSuccess(ctx, params, null); break;
            case 1: efunRegisterSuccess(ctx, params, null); break;
            case 2: efunThirdLoginSuccess(ctx, params, null); break;
            case 3: efunChangePwdSuccess(ctx, params); break;
            case 4: efunForgetPwdSuccess(ctx, params); break;
            case 5: efunThirdBindSuccess(ctx, params); break;
            default: efunThirdBindSuccessMac(ctx, params); break;
        }
        return true;
    }

    /**
     * defaultValue when register is null or empty, else true only for "1" or "true" (any case).
     */
    protected boolean isRegister(String register, boolean defaultValue) {
        if (register == null || register.length() == 0) {
            return defaultValue;
        }
        return "1".equals(register) || "true".equalsIgnoreCase(register);
    }

    /**
     * Hands the stored login (or an empty one), marked with result, to the registered login
     * results listener, if any.
     */
    protected void loginResult(int result, Context ctx, boolean success) {
        OnEfunLoginListener listener = EfunCallbackManager.getLoginResults();
        if (listener == null) {
            return;
        }
        LoginParameters params = EfunCallbackManager.getUser(ctx);
        if (params == null) {
            params = new LoginParameters();
        }
        params.setLoginResult(result);
        Log.i("efun", "loginResult " + result + " success:" + success);
        listener.onFinishLoginProcess(params);
    }
}
