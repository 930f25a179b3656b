/*
 * Stand-in for the efun login SDK's stored login: the last login is kept as JSON in the
 * SharedPreferences file "efun_login".
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunLoginHelper {
    private static final String PREFS = "efun_login";
    private static final String KEY = "login_response";

    /**
     * The JSON of the last saved login, or null when there is none.
     */
    public static String fetchLoginReponse(Context context) {
        return prefs(context).getString(KEY, null);
    }

    /**
     * The login held in json, or null when json is null, empty or not a login.
     */
    public static LoginParameters paresLoginResult(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            LoginParameters params = new LoginParameters();
            params.setCode(o.optString("code", null));
            params.setUserId(o.isNull("userId") ? null : o.getLong("userId"));
            params.setSign(o.optString("sign", null));
            params.setTimestamp(o.optLong("timestamp"));
            params.setMessage(o.optString("message", null));
            params.setLoginResult(o.optInt("loginResult"));
            return params;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveLoginResponse(Context context, LoginParameters params) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", params.getCode());
            o.put("userId", params.getUserId());
            o.put("sign", params.getSign());
            o.put("timestamp", params.getTimestamp());
            o.put("message", params.getMessage());
            o.put("loginResult", params.getLoginResult());
            prefs(context).edit().putString(KEY, o.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void clearLoginResponse(Context context) {
        prefs(context).edit().remove(KEY).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
