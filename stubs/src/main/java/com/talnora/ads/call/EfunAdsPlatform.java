/*
 * Stand-in for the efun ads S2S SDK's entry: logs the app open under "efunAds".
 */
package com.talnora.ads.call;

import android.app.Activity;
import android.util.Log;

public class EfunAdsPlatform {

    public static void initEfunAdsS2S(Activity activity) {
        Log.i("efunAds", "efun s2s app open package=" + activity.getPackageName());
    }
}
