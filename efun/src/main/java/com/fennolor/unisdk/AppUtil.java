package com.fennolor.unisdk;

import android.app.Activity;

public class AppUtil
{
	/**
	 * Closes the game's activity and ends its process.
	 */
	public static void exitGameProcess(Activity activity)
	{
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
