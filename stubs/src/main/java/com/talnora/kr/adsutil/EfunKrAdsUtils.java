/*
 * Stand-in for the efun Korea ads SDK's helper: a single instance whose onCreate logs under
 * "efunAds".
 */
package com.talnora.kr.adsutil;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class EfunKrAdsUtils {
    private static final EfunKrAdsUtils INSTANCE = new EfunKrAdsUtils();

    private EfunKrAdsUtils() {
    }

    public static EfunKrAdsUtils getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i("efunAds", "kr ads create activity=" + activity.getClass().getSimpleName()
                + " bundle=" + savedInstanceState);
    }
}
