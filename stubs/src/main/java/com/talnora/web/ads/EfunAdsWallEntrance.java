/*
 * Stand-in for the efun ads wall SDK's entry: the system notice or the ads wall as a dialog. The
 * daily hint button keeps today's date for that wall (SharedPreferences "efun_ads_wall") so the
 * wall is not shown again that day. Every close reports webViewClosed() once.
 */
package com.talnora.web.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EfunAdsWallEntrance {

    public enum AdsWallType { SYSTEM_NOTICE, ADVERTISE_WALL }

    public static void efunOpenAdsWall(Activity activity, EfunAdsWallConfigEntity config,
            final EfunAdsWeb.CloseCallBack cb) {
        final SharedPreferences sp = activity.getSharedPreferences("efun_ads_wall", Context.MODE_PRIVATE);
        final String wall = String.valueOf(config.getAdsWallType());
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(sp.getString(wall, null))) {
            Log.i("efunAds", "wall " + wall + " hidden for " + today);
            cb.webViewClosed();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(config.getAdsWallType() == AdsWallType.SYSTEM_NOTICE ? "공지" : "광고")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cb.webViewClosed();
                    }
                });
        if (config.isShowCloseBtn()) {
            builder.setPositiveButton("닫기", null);
        }
        if (config.isShowDailyHint()) {
            builder.setNegativeButton(config.getDailyHintText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sp.edit().putString(wall, today).apply();
                }
            });
        }
        builder.show();
    }
}
