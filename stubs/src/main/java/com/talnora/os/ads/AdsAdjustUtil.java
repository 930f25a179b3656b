/*
 * Stand-in for the efun ads SDK's Adjust helper: allowed when the meta-data "adjust_app_token" is
 * set; each call logs one line under "efunAds".
 */
package com.talnora.os.ads;

import android.app.Activity;
import android.util.Log;

public class AdsAdjustUtil extends AdsBaseUtil {
    private static final String TAG = "efunAds";

    @Override
    public boolean allowOpen(Activity activity) {
        return !isEmpt(metaData(activity, "adjust_app_token"));
    }

    public void efunInit(Activity activity) {
        Log.i(TAG, "adjust init token=" + metaData(activity, "adjust_app_token"));
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "adjust resume activity=" + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "adjust pause activity=" + activity.getClass().getSimpleName());
    }

    public void efunEventBase(Activity activity, String event, String level) {
        Log.i(TAG, "adjust event=" + event + " level=" + level);
    }

    public void efunPurchase(Activity activity, String money) {
        Log.i(TAG, "adjust purchase money=" + money);
    }
}
