/*
 * Stand-in for the Naver cafe (Glink) SDK: keeps the cafe settings and opens the cafe's home and
 * write pages in the browser through ACTION_VIEW. Tag "Glink".
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Glink {

    private static final String TAG = "Glink";

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    private static String clientId;
    private static String clientSecret;
    private static int cafeId;
    private static String gameUserId;
    private static boolean useVideoRecord;
    /**
     * Both listeners are only stored here, and nothing in this stub records video or shows a
     * widget, so neither is ever called, unlike the SDK, which calls them when a recording ends or
     * the widget's screenshot button is pressed.
     */
    private static OnRecordFinishListener recordFinishListener;
    private static OnWidgetScreenshotClickListener screenshotClickListener;

    public static void init(Activity activity, String id, String secret, int cafe) {
        clientId = id;
        clientSecret = secret;
        cafeId = cafe;
        Log.i(TAG, "init clientId=" + clientId + " secret set=" + (clientSecret != null && clientSecret.length() > 0)
                + " cafeId=" + cafeId);
    }

    public static void syncGameUserId(Activity activity, String userId) {
        gameUserId = userId;
        Log.i(TAG, "syncGameUserId " + gameUserId);
    }

    public static void setUseVideoRecord(Activity activity, boolean use) {
        useVideoRecord = use;
        Log.i(TAG, "setUseVideoRecord " + useVideoRecord);
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        recordFinishListener = listener;
        Log.i(TAG, "setOnRecordFinishListener " + (recordFinishListener != null));
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        screenshotClickListener = listener;
        Log.i(TAG, "setOnWidgetScreenshotClickListener " + (screenshotClickListener != null));
    }

    public static void startHome(Activity activity) {
        open(activity, Uri.parse(cafeUrl()));
    }

    public static void startWrite(Activity activity) {
        open(activity, Uri.parse(cafeUrl() + "/write"));
    }

    public static void startVideoWrite(Activity activity, String uri) {
        open(activity, Uri.parse(cafeUrl() + "/write").buildUpon().appendQueryParameter("video", uri).build());
    }

    private static String cafeUrl() {
        return "https://cafe.naver.com/" + cafeId;
    }

    private static void open(Activity activity, Uri uri) {
        Log.i(TAG, "open " + uri + " for user " + gameUserId);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
