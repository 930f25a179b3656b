package com.fennolor.sdk.core.open;

import org.json.JSONObject;

/**
 * The role data the game submits, as the game sent it.
 */
public class UserInfo {
	private final JSONObject mData;

	public UserInfo(JSONObject data) {
		mData = data;
	}

	@Override
	public String toString() {
		return mData.toString();
	}
}
