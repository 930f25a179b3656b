/*
 * Stand-in for the efun ads SDK's base of the per-network ad helpers: each helper says whether its
 * network may start, mostly from the application meta-data.
 */
package com.talnora.os.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class AdsBaseUtil {

    public abstract boolean allowOpen(Activity activity);

    protected boolean isEmpt(String value) {
        return value == null || value.length() == 0;
    }

    /** The application meta-data string under name, or null when absent. */
    protected String metaData(Activity activity, String name) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("efunAds", "no meta-data " + name + ": " + e.getMessage());
            return null;
        }
    }
}
