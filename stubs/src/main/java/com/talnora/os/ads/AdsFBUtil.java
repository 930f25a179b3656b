/*
 * Stand-in for the efun ads SDK's Facebook helper: allowed when the meta-data
 * "com.facebook.sdk.ApplicationId" is set; each call logs one line under "efunAds".
 */
package com.talnora.os.ads;

import android.app.Activity;
import android.util.Log;

public class AdsFBUtil extends AdsBaseUtil {
    private static final String TAG = "efunAds";
    private static final String APP_ID = "com.facebook.sdk.ApplicationId";

    @Override
    public boolean allowOpen(Activity activity) {
        return !isEmpt(metaData(activity, APP_ID));
    }

    public void efunInit(Activity activity) {
        Log.i(TAG, "facebook init appId=" + metaData(activity, APP_ID));
    }

    public void efunEventBase(Activity activity, String event) {
        Log.i(TAG, "facebook event=" + event);
    }

    public void efunEventPurchase(Activity activity, double money, String productId) {
        Log.i(TAG, "facebook purchase money=" + money + " product=" + productId);
    }
}
