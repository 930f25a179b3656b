/*
 * Stand-in for the efun login SDK's platform switches. Only the "service" switch exists: its URL
 * is the app's string setting "efunServiceUrl". Looked-up entries are kept in the
 * SharedPreferences file "efun_switch".
 */
package com.talnora.platform.login.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class EfunSwitchHelper {
    private static final String TAG = "efun";
    private static final String PREFS = "efun_switch";

    public static void cleanUnifySwitch(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        Log.i(TAG, "switch settings cleared");
    }

    /**
     * Answers cb at once with the service entry when typeNames (a comma list) names "service",
     * else with a null entry.
     */
    public static void switchInitByTypeNames(Context context, String typeNames, OnEfunSwitchCallBack cb) {
        SwitchKRplatformBean bean = null;
        if (typeNames != null && Arrays.asList(typeNames.replace(" ", "").split(",")).contains("service")) {
            String url = EfunResourceUtil.findStringByName(context, "efunServiceUrl");
            String code = url.length() > 0 ? "1000" : "1001";
            String rawdata;
            try {
                rawdata = new JSONObject().put("url", url).put("code", code)
                        .put("artificial", "true").put("audited", "false").toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            bean = new SwitchKRplatformBean(url, code, "true", "false", rawdata);
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("service", rawdata).commit();
        }
        Log.i(TAG, "switch " + typeNames + " -> service " + (bean == null ? "none" : bean.getRawdata()));
        cb.switchCallBack(new SwitchParameters(bean));
    }
}
