/*
 * Reads the Baidu channel's init parameters from a JSON object into a map of Param values. It also
 * copies each value into static fields, which BaiduSDK reads directly when it sets up and signs in
 * to the Baidu SDK.
 */
package com.fennolor.unisdk;

import android.content.Context;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduConfigReader extends ConfigReader {
    /**
     * These statics hold 0, null or their declared defaults until readChannelInitParams runs, and
     * each later call overwrites them.
     */
    public static int CHANNEL_APPID;
    public static String CHANNEL_APPKEY;
    public static boolean DEBUG_MODEL;
    public static boolean showPayHistory = true;


    public static boolean showChangeAccoutBt = false;



    public BaiduConfigReader(Context paramContext) {
        super(paramContext);
    }

    /**
     * Every key is required: getString throws JSONException if one is missing. If appId is not
     * numeric, NumberFormatException stops the method before the later keys and statics are set.
     */
    protected Map<String, Param> readChannelInitParams(JSONObject _paramInfo) throws JSONException {
        Map<String, Param> map = new HashMap<String, Param>();
        String strAppid = _paramInfo.getString("appId");
        Param param = new Param("channel_appId", strAppid, true);
        map.put("appId", param);
        BaiduConfigReader.CHANNEL_APPID = Integer.parseInt(strAppid);

        BaiduConfigReader.CHANNEL_APPKEY = _paramInfo.getString("appKey");
        Param param1 = new Param("channel_appKey", BaiduConfigReader.CHANNEL_APPKEY, true);
        map.put("appKey", param1);

        String debugModel = _paramInfo.getString("debug_model");
        Param param2 = new Param("debug_model", debugModel, true);
        map.put("debug_model", param2);
        // parseBoolean is true only for "true" in any letter case, so a value such as "1" or "yes"
        // gives false.
        BaiduConfigReader.DEBUG_MODEL = Boolean.parseBoolean(debugModel);

        String strShowHistory = _paramInfo.getString("showPayHistory");
        Param param3 = new Param("showPayHistory", strShowHistory, true);
        map.put("showPayHistory", param3);
        BaiduConfigReader.showPayHistory = Boolean.parseBoolean(strShowHistory);

        String strshowChangeAccoutBt = _paramInfo.getString("showChangeAccoutBt");
        Param param4 = new Param("showChangeAccoutBt", strshowChangeAccoutBt, true);
        map.put("showChangeAccoutBt", param4);
        BaiduConfigReader.showChangeAccoutBt = Boolean.parseBoolean(strshowChangeAccoutBt);


        return map;
    }
}
