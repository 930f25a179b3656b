/*
 * Wraps the IGAWorks SDK for the ad layer. allowOpen decides from the manifest meta-data whether
 * the SDK may be used. onResume and onPause start and end a session. registerReffer turns on
 * automatic session tracking for the Application and registers the referrer. Every SDK call
 * catches both Exception and Error and only logs them, so an SDK failure, or a linkage error such
 * as a missing SDK class, does not crash the host activity.
 */
package com.talnora.os.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.igaworks.IgawCommon;

public class AdsIgawUtil extends AdsBaseUtil {

    /**
     * IGAWorks may start only when the application meta-data "igaworks_app_key" is set.
     */
    @Override
    public boolean allowOpen(Activity context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle is treated like a missing key: the token is null and the
            // method returns false.
            String token = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("igaworks_app_key");
            Log.i("efun", " igaw广告 " + (isEmpt(token) ? "不允许启动" : "允许启动"));
            return !isEmpt(token);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name also falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    public void onResume(Activity activity) {
        try {
            IgawCommon.startSession((Context) activity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("efun", "igaw启动失败：" + e.getMessage());
        } catch (Error e) {
            e.printStackTrace();
            Log.e("efun", "igaw启动失败：" + e.getMessage());
        }
    }

    public void onPause(Activity activity) {
        try {
            IgawCommon.endSession();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("efun", "igaw暂停失败:" + e.getMessage());
        } catch (Error e) {
            e.printStackTrace();
            Log.e("efun", "igaw暂停失败:" + e.getMessage());
        }
    }

    public void registerReffer(Activity activity) {
        try {
            // Automatic session tracking is enabled on the Application object before the referrer
            // is registered against this activity.
            IgawCommon.autoSessionTracking(activity.getApplication());
            IgawCommon.registerReferrer(activity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("efun", "igaw暂停失败:" + e.getMessage());
        } catch (Error e) {
            e.printStackTrace();
            Log.e("efun", "igaw暂停失败:" + e.getMessage());
        }
    }
}
