/*
 * Stand-in for the efun ads SDK's TNK ads wall helper: a dialog with the given title naming the
 * server and role; "닫기" reports the wall closed.
 */
package com.talnora.os.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.talnora.web.ads.inter.EfunAdsWeb;

public class AdsTNKUtil {

    public void efunTNKAdsWall(Activity activity, final EfunAdsWeb.CloseCallBack cb, String title,
            String serverCode, String roleId) {
        Log.i("efunAds", "tnk wall title=" + title + " server=" + serverCode + " role=" + roleId);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("server: " + serverCode + "\nrole: " + roleId)
                .setCancelable(false)
                .setPositiveButton("닫기", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb.webViewClosed();
                    }
                })
                .show();
    }
}
