/*
 * Loads the channel's config asset on each read call: the file is read whole and parsed, its
 * top-level appid is kept, and the init, login and pay objects are handed to the subclass hooks,
 * whose maps the getters return. Only the init hook is abstract; login and pay default to empty
 * maps. The getters return null before the first read.
 */
package com.fennolor.sdk.core.config;

import android.content.Context;

import com.fennolor.sdk.core.param.Param;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads assets/unisdk_config.json: {"appid":..., "init":{...}, "login":{...}, "pay":{...}}. Each
 * object goes to the channel's reader; "init" is required, "login" and "pay" may be left out.
 */
public abstract class ConfigReader {
	private static final String CONFIG_FILE = "unisdk_config.json";

	private final Context mContext;
	private String mAppid;
	private Map<String, Param> mInitParams;
	private Map<String, Param> mLoginParams;
	private Map<String, Param> mPayParams;

	public ConfigReader(Context context) {
		mContext = context;
	}

	public void read() throws IOException, JSONException {
		InputStream in = mContext.getAssets().open(CONFIG_FILE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Stops at the end of the stream, where read returns -1.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		// Decoded only after the whole file is read, so a multi-byte character split across two
		// buffer reads stays intact.
		JSONObject config = new JSONObject(out.toString("UTF-8"));
		// A missing appid becomes "".
		mAppid = config.optString("appid");
		// A missing or non-object "init" throws JSONException, which SDKBase.init reports as an
		// init failure.
		mInitParams = readChannelInitParams(config.getJSONObject("init"));
		mLoginParams = readChannelLoginParams(optObject(config, "login"));
		mPayParams = readChannelPayParams(optObject(config, "pay"));
	}

	private static JSONObject optObject(JSONObject config, String name) {
		JSONObject object = config.optJSONObject(name);
		// An absent or non-object "login" or "pay" becomes an empty object, so the hooks never get
		// null.
		return object == null ? new JSONObject() : object;
	}

	public String getAppid() {
		return mAppid;
	}

	public Map<String, Param> getInitParams() {
		return mInitParams;
	}

	public Map<String, Param> getLoginParams() {
		return mLoginParams;
	}

	public Map<String, Param> getPayParams() {
		return mPayParams;
	}

	protected abstract Map<String, Param> readChannelInitParams(JSONObject paramInfo) throws JSONException;

	protected Map<String, Param> readChannelLoginParams(JSONObject paramInfo) throws JSONException {
		return new HashMap<String, Param>();
	}

	protected Map<String, Param> readChannelPayParams(JSONObject paramInfo) throws JSONException {
		return new HashMap<String, Param>();
	}
}
