/*
 * Wraps the game's order JSON and reads each field only when asked, through org.json's opt
 * getters. Nothing is validated, and an absent key reads as "" or 0.
 */
package com.fennolor.sdk.core.param;

import org.json.JSONObject;

/**
 * An order as the game hands it to CInterface.pay. Missing keys read as "" or 0.
 */
public class OrderParams {
	private final JSONObject mOrder;

	public OrderParams(JSONObject order) {
		mOrder = order;
	}

	public String getOrderNum() {
		// optString turns numbers into text, so {"orderNum":12} gives "12".
		return mOrder.optString("orderNum");
	}

	public String getExt() {
		return mOrder.optString("ext");
	}

	public String getRoleId() {
		return mOrder.optString("roleId");
	}

	public String getRoleName() {
		return mOrder.optString("roleName");
	}

	public String getLv() {
		return mOrder.optString("lv");
	}

	public int getServerId() {
		// optInt converts what it can: "3" gives 3, 6.99 gives 6 and "abc" gives 0.
		return mOrder.optInt("serverId");
	}

	public String getServerName() {
		return mOrder.optString("serverName");
	}

	public String getProductId() {
		return mOrder.optString("productId");
	}

	public String getProductName() {
		return mOrder.optString("productName");
	}

	public int getProductCount() {
		return mOrder.optInt("productCount");
	}

	public double getPrice() {
		// The fallback is 0; a string price such as "6.99" is parsed to 6.99.
		return mOrder.optDouble("price", 0);
	}

	public int getExchangeRate() {
		return mOrder.optInt("exchangeRate");
	}

	public String getCurrencyName() {
		return mOrder.optString("currencyName");
	}

	public String getAppName() {
		return mOrder.optString("appName");
	}

	public int getBalance() {
		return mOrder.optInt("balance");
	}

	public int getVip() {
		return mOrder.optInt("vip");
	}

	public String getPartyName() {
		return mOrder.optString("partyName");
	}

	public String getCompany() {
		return mOrder.optString("company");
	}
}
