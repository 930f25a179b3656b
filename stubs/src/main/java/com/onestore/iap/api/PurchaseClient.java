/*
 * Stand-in for the OneStore IAP SDK's client: no OneStore service. A purchase answers "user
 * canceled" unless a test has called setPaid(true); paid purchases stay unconsumed, as JSON in
 * SharedPreferences "onestore_iap" under their purchase id, until consumed. Every listener is
 * answered at once on the caller's thread.
 */
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {
    private static final String TAG = "efunPay";
    private static final String PREFS = "onestore_iap";
    private static final int USER_CANCELED = 1;
    private static final int NEED_UPDATE = 2;
    private static final int ITEM_NOT_OWNED = 3;
    private static boolean paid;
    private final Context context;
    private final String base64PublicKey;

    public interface IapListener<T> {
        void onSuccess(T result);

        void onError(int code, String message);
    }

    public PurchaseClient(Context context, String base64PublicKey) {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Whether purchases from now on are paid (false, the default, answers "user canceled").
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void launchUpdateOrInstallFlow(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.onestore.co.kr")));
    }

    /**
     * Fails with a need-update error when there is no public key.
     */
    public void connect(IapListener<Void> listener) {
        if (base64PublicKey == null || base64PublicKey.length() == 0) {
            Log.e(TAG, "onestore connect: no public key, need update");
            listener.onError(NEED_UPDATE, "need update");
            return;
        }
        Log.i(TAG, "onestore connected");
        listener.onSuccess(null);
    }

    public void terminate() {
        Log.i(TAG, "onestore terminated");
    }

    /**
     * The purchases not consumed yet.
     */
    public void queryPurchasesAsync(IapListener<List<PurchaseData>> listener) {
        List<PurchaseData> purchases = new ArrayList<PurchaseData>();
        for (Object json : prefs().getAll().values()) {
            PurchaseData purchase = PurchaseData.fromJson(String.valueOf(json));
            if (purchase != null) {
                purchases.add(purchase);
            }
        }
        Log.i(TAG, "onestore unconsumed purchases: " + purchases.size());
        listener.onSuccess(purchases);
    }

    public void launchPurchaseFlowAsync(Activity activity, String productId, String developerPayload,
                                        IapListener<PurchaseData> listener) {
        Log.i(TAG, "onestore purchase product=" + productId + " payload=" + developerPayload + " paid=" + paid);
        if (!paid) {
            listener.onError(USER_CANCELED, "user canceled");
            return;
        }
        long now = System.currentTimeMillis();
        PurchaseData purchase = new PurchaseData("ONESTORE." + productId + "." + now, activity.getPackageName(),
                productId, now, productId + "." + developerPayload + "." + now, developerPayload);
        prefs().edit().putString(purchase.getPurchaseId(), purchase.toJson()).commit();
        listener.onSuccess(purchase);
    }

    /**
     * Fails when the purchase is null or not (or no longer) unconsumed.
     */
    public void consumeAsync(PurchaseData purchase, IapListener<PurchaseData> listener) {
        if (purchase == null || !prefs().contains(purchase.getPurchaseId())) {
            Log.e(TAG, "onestore consume: item not owned");
            listener.onError(ITEM_NOT_OWNED, "item not owned");
            return;
        }
        prefs().edit().remove(purchase.getPurchaseId()).commit();
        Log.i(TAG, "onestore consumed " + purchase.getPurchaseId());
        listener.onSuccess(purchase);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
