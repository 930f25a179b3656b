/*
 * Stand-in for the IGAWorks ads SDK's session entry: logs each session call under the tag
 * "IgawCommon" and keeps whether a session is open.
 */
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IgawCommon {

    private static final String TAG = "IgawCommon";
    private static boolean sessionOpen = false;

    public static void startSession(Context context) {
        sessionOpen = true;
        Log.i(TAG, "startSession " + context.getPackageName());
    }

    public static void endSession() {
        Log.i(TAG, "endSession (open: " + sessionOpen + ")");
        sessionOpen = false;
    }

    public static void autoSessionTracking(Application application) {
        Log.i(TAG, "autoSessionTracking " + application.getPackageName());
    }

    public static void registerReferrer(Activity activity) {
        Intent intent = activity.getIntent();
        String referrer = null;
        if (intent != null) {
            referrer = intent.getStringExtra("referrer");
            if (referrer == null && intent.getData() != null) {
                referrer = intent.getData().toString();
            }
        }
        Log.i(TAG, "registerReferrer " + referrer);
    }
}
