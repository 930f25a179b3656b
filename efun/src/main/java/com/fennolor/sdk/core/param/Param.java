package com.fennolor.sdk.core.param;

/**
 * One channel parameter read from the config file.
 */
public class Param {
	private final String mName;
	private final String mValue;
	private final boolean mRequired;

	public Param(String name, String value, boolean required) {
		mName = name;
		mValue = value;
		mRequired = required;
	}

	public String getStringValue() {
		return mValue;
	}
}
