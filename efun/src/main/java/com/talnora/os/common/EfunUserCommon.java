/*
 * Implements the login module's callbacks for each account operation: register, login, change and
 * forgotten password, third-party bind and login, and MAC bind. Each SetCommon hook points the
 * outgoing command at the login URLs from the dynamic-URL bean. Each Error hook shows the server
 * message, and most also log it. Success hooks show the server message. Register, login and
 * third-party login successes additionally report through loginResult and sign the user into
 * Firebase. The two boolean fields are the fallback values handed to isRegister on the register
 * and login paths.
 */
package com.talnora.os.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.google.EfunFirebaseManager;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

/**
 * 用户相关设置
 */

public class EfunUserCommon extends EfunBaseCommon {

    /**
     * Second argument to isRegister for login and third-party login successes.
     */
    private boolean defaultLogin = false;
    /**
     * Second argument to isRegister for register success, so this path uses true where the login
     * paths use false.
     */
    private boolean defaultRegister = true;

    @Override
    protected void efunRegisterSetCommon(Context context, EfunBaseCmd comand) {
        setEfunCommond(context, comand);
    }

    @Override
    protected void efunRegisterError(Context context, String errorCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Log.i("efun", "注册失败:" + errorCode + ":" + message);
    }

    @Override
    protected void efunRegisterSuccess(Context context, LoginParameters parames, String register) {
        boolean isRegister = isRegister(register, defaultRegister);
        // When isRegister resolves to true, loginResult receives 1; otherwise it receives 2. The
        // third argument is always true here.
        loginResult(isRegister ? 1 : 2, context, true);
        Toast.makeText(context, parames.getMessage(), Toast.LENGTH_SHORT).show();
        // Runs after loginResult and the toast. It uses the login response fetched through
        // EfunLoginHelper rather than parames.
        efunLoginFirebase(context);
        
    }

    @Override
    protected void efunLoginSetCommon(Context context, EfunBaseCmd comand) {
        setEfunCommond(context, comand);
    }

    @Override
    protected void efunLoginError(Context context, String errorCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Log.i("efun", "登录失败:" + errorCode + ":" + message);
    }

    @Override
    protected void efunLoginSuccess(Context context, LoginParameters parames, String register) {
        boolean isRegister = isRegister(register, defaultLogin);
        loginResult(isRegister ? 1 : 2, context, true);
        Toast.makeText(context, parames.getMessage(), Toast.LENGTH_SHORT).show();
        efunLoginFirebase(context);
    }

    @Override
    protected void efunChangePwdSetCommon(Context context, EfunBaseCmd comand) {
        setEfunCommond(context, comand);
    }

    @Override
    protected void efunChangePwdError(Context context, String errorCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Log.i("efun", "修改密码失败:" + errorCode + ":" + message);
    }

    @Override
    protected void efunChangePwdSuccess(Context context, LoginParameters parames) {
        Toast.makeText(context, parames.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void efunForgetPwdSetCommon(Context context, EfunBaseCmd comand) {
        setEfunCommond(context, comand);
    }

    @Override
    protected void efunForgetPwdError(Context context, String errorCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Log.i("efun", "找回密码失败:" + errorCode + ":" + message);
    }

    @Override
    protected void efunForgetPwdSuccess(Context context, LoginParameters parames) {
        Toast.makeText(context, parames.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void efunThirdBindSetCommon(Context context, EfunBaseCmd comand) {
        setEfunCommond(context, comand);
    }

    @Override
    protected void efunThirdBindError(Context context, String errorCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Log.i("efun", "绑定失败:" + errorCode + ":" + message);
    }

    @Override
    protected void efunThirdBindSuccess(Context context, LoginParameters parames) {
        Toast.makeText(context, parames.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void efunThirdLoginSetCommon(Context context, EfunBaseCmd comand) {
        setEfunCommond(context, comand);
    }

    @Override
    protected void efunThirdLoginError(Context context, String errorCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Log.i("efun", "第三方登录失败:" + errorCode + ":" + message);
    }

    @Override
    protected void efunThirdLoginSuccess(Context context, LoginParameters parames, String register) {
        Toast.makeText(context, parames.getMessage(), Toast.LENGTH_SHORT).show();
        // Same mapping as the other success paths, but here the toast is shown before loginResult.
        boolean isRegister = isRegister(register, defaultLogin);
        loginResult(isRegister ? 1 : 2, context, true);
        efunLoginFirebase(context);
    }

    /**
     * Shared by every SetCommon hook except the MAC one. The command's URLs change only when both
     * the preferred and the spare URL are non-null and non-empty. If either is missing, the
     * command is left untouched and only a log line is written.
     */
    private static void setEfunCommond(Context ctx, EfunBaseCmd comand) {
        UrlBean bean = EfunDynamicUrl.getUrlBean(ctx);
        try {
            if (bean != null && bean.getEfunLoginPreferredUrl() != null && !bean.getEfunLoginPreferredUrl().equals("") &&
                    bean.getEfunLoginSpareUrl() != null && !bean.getEfunLoginSpareUrl().equals("")) {
                comand.setPreferredUrl(bean.getEfunLoginPreferredUrl());
                comand.setSparedUrl(bean.getEfunLoginSpareUrl());
                Log.i("efun", "登录相关部分获取动态域名成功!");
            } else {
                Log.i("efun", "登录相关部分获取动态域名失败!");
            }
        } catch (Exception e) {
            Log.i("efun", "登录相关部分获取动态域名出现Exception:" + e.toString());
        }
    }

    @Override
    protected void efunThirdBindMacSetCommon(Context ctx, EfunBaseCmd comand) {
        // Repeats setEfunCommond's rule inline: both URLs must be present and non-empty before
        // either is applied.
        UrlBean bean = EfunDynamicUrl.getUrlBean(ctx);
        try {
            if (bean != null && bean.getEfunLoginPreferredUrl() != null && !bean.getEfunLoginPreferredUrl().equals("") &&
                    bean.getEfunLoginSpareUrl() != null && !bean.getEfunLoginSpareUrl().equals("")) {
                comand.setPreferredUrl(bean.getEfunLoginPreferredUrl());
                comand.setSparedUrl(bean.getEfunLoginSpareUrl());
                Log.i("efun", "登录相关部分获取动态域名成功!");
            } else {
                Log.i("efun", "登录相关部分获取动态域名失败!");
            }
        } catch (Exception e) {
            Log.i("efun", "登录相关部分获取动态域名出现Exception:" + e.toString());
        }
    }

    @Override
    protected void efunThirdBindErrorMac(Context context, String errorCode, String message) {
        // The MAC bind error only toasts and writes no log, and the success hook below does
        // nothing.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void efunThirdBindSuccessMac(Context context, LoginParameters parames) {

    }

    private void efunLoginFirebase(Context context) {
        //firebase登录
        LoginParameters parameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(context));
        // When the stored response cannot be parsed into parameters, the Firebase sign-in is
        // skipped.
        if (parameters != null) {
            EfunFirebaseManager efunFirebaseManager = new EfunFirebaseManager();
            // Concatenating with the empty string turns the user id into a String whatever its
            // declared type.
            efunFirebaseManager.efunLogin(context, "" + parameters.getUserId(), EfunResConfiguration.getAppPlatform(context));
        }
    }
}
