/*
 * Stand-in for the efun platform SDK's logger, over android.util.Log under the tag "efun".
 */
package com.talnora.core.tools;

import android.util.Log;

public class EfunLogUtil {
    private static final String TAG = "efun";
    private static boolean debug = true;
    private static boolean info = true;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableInfo(boolean enable) {
        info = enable;
    }

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        if (info) {
            Log.i(tag, msg);
        }
    }

    public static void logE(String msg) {
        logE(TAG, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
