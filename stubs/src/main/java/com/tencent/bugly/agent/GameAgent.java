/*
 * Stand-in for the Tencent Bugly game crash-report agent: keeps and logs the game type and the
 * crash-report settings under the tag "GameAgent".
 */
package com.tencent.bugly.agent;

import android.util.Log;

public class GameAgent {

    private static final String TAG = "GameAgent";
    private static int gameType;
    private static String appId;
    private static boolean debugMode;

    public static void setGameType(int type) {
        gameType = type;
        Log.i(TAG, "setGameType " + type);
    }

    public static void initCrashReport(String id, boolean debug) {
        appId = id;
        debugMode = debug;
        Log.i(TAG, "initCrashReport appId=" + appId + " debugMode=" + debugMode + " gameType=" + gameType);
    }
}
