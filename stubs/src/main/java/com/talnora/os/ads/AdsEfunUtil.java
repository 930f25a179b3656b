/*
 * Stand-in for the efun ads SDK's own event helper: always allowed; logs each event under
 * "efunAds".
 */
package com.talnora.os.ads;

import android.app.Activity;
import android.util.Log;

public class AdsEfunUtil extends AdsBaseUtil {

    @Override
    public boolean allowOpen(Activity activity) {
        return true;
    }

    public void efunEventBase(Activity activity, String userId, String level, String event) {
        Log.i("efunAds", "efun event=" + event + " level=" + level + " user=" + userId);
    }
}
