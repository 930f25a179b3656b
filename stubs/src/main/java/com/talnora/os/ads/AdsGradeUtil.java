/*
 * Stand-in for the efun ads SDK's app rating helper: always allowed; shows a rating dialog whose
 * "평가하기" opens the store page of this app.
 */
package com.talnora.os.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.talnora.krappcomment.callback.OnAppCommentCallback;

public class AdsGradeUtil extends AdsBaseUtil {
    private static final String TAG = "efunAds";

    @Override
    public boolean allowOpen(Activity activity) {
        return true;
    }

    public void efunInit(Activity activity) {
        Log.i(TAG, "grade init package=" + activity.getPackageName());
    }

    public void efunOpenGrade(final Activity activity, final OnAppCommentCallback cb) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("앱을 평가해 주세요.")
                .setCancelable(false)
                .setPositiveButton("평가하기", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        boolean opened = true;
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "grade no store for " + uri);
                            opened = false;
                        }
                        cb.onClose(opened);
                    }
                })
                .setNegativeButton("나중에", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb.onClose(false);
                    }
                })
                .show();
    }
}
