/*
 * Stand-in for the efun Google pay SDK's base wallet result: whether the purchase succeeded and
 * its efun and Google order ids.
 */
package com.talnora.googlepay.bean;

public class EfunBaseWalletBean {
    private final boolean purchaseSuccess;
    private final String efunOrderId;
    private final String orderId;

    public EfunBaseWalletBean(boolean purchaseSuccess, String efunOrderId, String orderId) {
        this.purchaseSuccess = purchaseSuccess;
        this.efunOrderId = efunOrderId;
        this.orderId = orderId;
    }

    public boolean isPurchaseSuccess() {
        return purchaseSuccess;
    }

    public String getEfunOrderId() {
        return efunOrderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
