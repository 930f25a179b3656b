/*
 * Turns the channel section of the SDK config JSON into Param maps for init, login and pay. Init
 * reading takes four fixed keys and also stores them in public static fields. Those fields hold
 * values only after readChannelInitParams has run and keep the Java defaults 0, null and false
 * until then. Login and pay reading copy every key of their JSON object as it comes.
 */
package com.fennolor.unisdk;

import android.content.Context;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户自定义配置读取
 *
 */
public class EFunConfigReader extends ConfigReader {

	/**
	 * 渠道参数 appId 和 appKey
	 */
	public static int CHANNEL_APPID;
	public static String CHANNEL_APPKEY;

	/**
	 * debug 模式
	 */
    public static boolean DEBUG_MODEL;

    /**
     * 区分各平台参数
     */
    public static String SUB_PLATFORM;
	public EFunConfigReader(Context paramContext) {
		super(paramContext);
	}

	@Override
	protected Map<String, Param> readChannelInitParams(JSONObject _paramInfo) throws JSONException
	{
		Map<String, Param> params = new HashMap<String, Param>();
		String strAppid = _paramInfo.getString("appId");
		// Map keys differ from Param names: the appId key holds a Param named channel_appId, and
		// appKey holds channel_appKey.
		Param param = new Param("channel_appId", strAppid, true);
		params.put("appId", param);
		// A non-numeric appId throws NumberFormatException here, and any missing key makes
		// getString throw JSONException. Static fields assigned before the failure keep their new
		// values.
		CHANNEL_APPID = Integer.parseInt(strAppid);

		CHANNEL_APPKEY = _paramInfo.getString("appKey");
		param = new Param("channel_appKey", CHANNEL_APPKEY, true);
		params.put("appKey", param);

		String debugModel = _paramInfo.getString("debug_model");
		param = new Param("debug_model", debugModel, true);
		params.put("debug_model", param);
        // parseBoolean gives true only for the text true in any letter case; every other value,
        // such as 1 or yes, gives false.
        DEBUG_MODEL = Boolean.parseBoolean(debugModel);

        SUB_PLATFORM = _paramInfo.getString("sub_platform");
        param = new Param("sub_platform", SUB_PLATFORM, true);
        params.put("sub_platform", param);
		return params;
	}

	@Override
    protected Map<String, Param> readChannelLoginParams(JSONObject _paramInfo) throws JSONException {

        Map<String, Param> params = new HashMap<String, Param>();
        Iterator<String> param_iter = _paramInfo.keys();
        while (param_iter.hasNext()) {
            String param_key = param_iter.next();
            params.put(param_key,
                    new Param(param_key, _paramInfo.getString(param_key), true));
        }
        return params;

    }

    @Override
    protected Map<String, Param> readChannelPayParams(JSONObject _paramInfo) throws JSONException {

        Map<String, Param> params = new HashMap<String, Param>();
        Iterator<String> param_iter = _paramInfo.keys();
        while (param_iter.hasNext()) {
            String param_key = param_iter.next();
            params.put(param_key,
                    new Param(param_key, _paramInfo.getString(param_key), true));
        }
        return params;

    }
}
