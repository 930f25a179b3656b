/*
 * Keeps two process-wide listener lists, one for activity results and one for permission results;
 * the getters return the lists themselves, so plug-ins register by adding to them.
 */
package com.fennolor.fantasy;

import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners that plug-ins add to receive FantasyActivity's activity and permission results.
 */
public class AppUtils
{
    /**
     * Static and never reset, so entries stay until removed and outlive any one activity instance.
     */
    private static final List<PreferenceManager.OnActivityResultListener> onActivityResultListeners =
            new ArrayList<PreferenceManager.OnActivityResultListener>();
    private static final List<ActivityCompat.OnRequestPermissionsResultCallback> onRequestPermissionsResultCallbacks =
            new ArrayList<ActivityCompat.OnRequestPermissionsResultCallback>();

    public static List<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners()
    {
        return onActivityResultListeners;
    }

    public static List<ActivityCompat.OnRequestPermissionsResultCallback> getOnRequestPermissionsResultCallback()
    {
        return onRequestPermissionsResultCallbacks;
    }
}
