/*
 * Stand-in for the efun Google pay SDK's wallet result with the price of the bought SKU.
 */
package com.talnora.googlepay.bean;

public class EfunWalletBean extends EfunBaseWalletBean {
    private final String skuPrice;

    public EfunWalletBean(boolean purchaseSuccess, String efunOrderId, String orderId, String skuPrice) {
        super(purchaseSuccess, efunOrderId, orderId);
        this.skuPrice = skuPrice;
    }

    /**
     * Null when nothing was paid.
     */
    public String getSkuPrice() {
        return skuPrice;
    }
}
