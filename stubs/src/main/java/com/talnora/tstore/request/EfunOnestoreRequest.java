/*
 * Stand-in for the efun OneStore SDK's IAP requests: each calls the PurchaseClient and answers the
 * impl with the caller's request code.
 */
package com.talnora.tstore.request;

import android.app.Activity;

import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.talnora.tstore.impl.EfunOnestoreImpl;

import java.util.Collections;
import java.util.List;

public class EfunOnestoreRequest {

    /**
     * Answers with the purchases not consumed yet.
     */
    public void checkHistory(final int requestCode, PurchaseClient client, final EfunOnestoreImpl impl) {
        client.queryPurchasesAsync(new PurchaseClient.IapListener<List<PurchaseData>>() {
            @Override
            public void onSuccess(List<PurchaseData> purchases) {
                impl.onestoreSuccess(requestCode, purchases);
            }

            @Override
            public void onError(int code, String message) {
                impl.onestoreError(requestCode, code, message);
            }
        });
    }

    public void cunsume(int requestCode, PurchaseClient client, PurchaseData purchase, EfunOnestoreImpl impl) {
        client.consumeAsync(purchase, single(requestCode, impl));
    }

    public void buy(int requestCode, PurchaseClient client, Activity activity, String productId,
                    String developerPayload, EfunOnestoreImpl impl) {
        client.launchPurchaseFlowAsync(activity, productId, developerPayload, single(requestCode, impl));
    }

    private PurchaseClient.IapListener<PurchaseData> single(final int requestCode, final EfunOnestoreImpl impl) {
        return new PurchaseClient.IapListener<PurchaseData>() {
            @Override
            public void onSuccess(PurchaseData purchase) {
                impl.onestoreSuccess(requestCode, Collections.singletonList(purchase));
            }

            @Override
            public void onError(int code, String message) {
                impl.onestoreError(requestCode, code, message);
            }
        };
    }
}
