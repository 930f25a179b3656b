/*
 * Stand-in for the efun OneStore SDK's IAP request callback; requestCode is the caller's.
 */
package com.talnora.tstore.impl;

import com.onestore.iap.api.PurchaseData;

import java.util.List;

public interface EfunOnestoreImpl {
    void onestoreSuccess(int requestCode, List<PurchaseData> purchases);

    void onestoreError(int requestCode, int code, String msg);
}
