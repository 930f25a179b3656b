/*
 * Stand-in for the efun platform SDK's wallet report listener.
 */
package com.talnora.core.tools;

public interface EfunReportListener {
    void efunWallet(String efunOrderId, String orderId, String amount, String currency,
                    String productId, String items, String cpData, String serverId);

    void efunError();
}
