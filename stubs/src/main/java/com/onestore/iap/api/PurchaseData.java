/*
 * Stand-in for the OneStore IAP SDK's purchase record.
 */
package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final long purchaseTime;
    private final String purchaseId;
    private final String developerPayload;

    PurchaseData(String orderId, String packageName, String productId, long purchaseTime, String purchaseId,
                 String developerPayload) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseId = purchaseId;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    String toJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", purchaseTime).put("purchaseId", purchaseId)
                    .put("developerPayload", developerPayload).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when json is not a stored purchase.
     */
    static PurchaseData fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new PurchaseData(o.optString("orderId", null), o.optString("packageName", null),
                    o.optString("productId", null), o.optLong("purchaseTime"), o.getString("purchaseId"),
                    o.optString("developerPayload", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
