/*
 * Stand-in for the efun Firebase push SDK's manager: push user, role, notice and guild states and
 * topic groups are kept in SharedPreferences "efun_push"; an immediate local push is posted as a
 * Notification, a delayed one is kept in SharedPreferences "efun_local_push" under its key.
 */
package com.talnora.google;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.localpush.EfunLocalPushEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class EfunFirebaseManager {
    private static final String TAG = "efunPush";
    private static final String PREFS = "efun_push";
    private static final String LOCAL_PREFS = "efun_local_push";
    private static final String CHANNEL = "efun_local_push";
    private static final String KEY_NOTICE = "notice_state";

    public EfunFirebaseManager() {
    }

    public void onCreate(Activity activity, Bundle extras) {
        Log.i(TAG, "onCreate push extras=" + extras);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent push extras=" + (intent == null ? null : intent.getExtras()));
    }

    public void efunLogin(Context context, String userId, String appPlatform) {
        Log.i(TAG, "login user=" + userId + " platform=" + appPlatform);
        prefs(context).edit().putString("user_id", userId).putString("app_platform", appPlatform).apply();
    }

    public void efunLoginRole(Activity activity, String userId, String serverCode, String roleId) {
        Log.i(TAG, "login role user=" + userId + " server=" + serverCode + " role=" + roleId);
        prefs(activity).edit().putString("role_user_id", userId).putString("role_server_code", serverCode)
                .putString("role_id", roleId).apply();
    }

    public boolean efunNoticeGetState(Activity activity) {
        return prefs(activity).getBoolean(KEY_NOTICE, true);
    }

    public void efunNoticeResetState(Context context, String userId, boolean isOpen, EfunFirebaseCallback cb) {
        cb.beforeRequest();
        if (userId == null || userId.length() == 0) {
            Log.e(TAG, "notice state not saved: empty userId");
            cb.requestError("1001", "userId is empty");
            return;
        }
        Log.i(TAG, "notice state user=" + userId + " open=" + isOpen);
        prefs(context).edit().putBoolean(KEY_NOTICE, isOpen).apply();
        cb.requestSuccess();
    }

    public boolean efunGuildInit(Activity activity, String userId, String serverCode, String roleId, String guildId) {
        SharedPreferences sp = prefs(activity);
        String key = guildKey(userId, serverCode, roleId, guildId);
        if (!sp.contains(key)) {
            sp.edit().putBoolean(key, true).apply();
        }
        return sp.getBoolean(key, true);
    }

    public boolean efunGuildGetState(Activity activity, String userId, String serverCode, String roleId, String guildId) {
        return prefs(activity).getBoolean(guildKey(userId, serverCode, roleId, guildId), false);
    }

    public void efunGuildResetState(Context context, String userId, String serverCode, String roleId, String guildId,
            boolean guildState, boolean isQuitGuild, EfunFirebaseCallback cb) {
        if (cb != null) {
            cb.beforeRequest();
        }
        String key = guildKey(userId, serverCode, roleId, guildId);
        Log.i(TAG, "guild state key=" + key + " state=" + guildState + " quit=" + isQuitGuild);
        if (isQuitGuild) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putBoolean(key, guildState).apply();
        }
        if (cb != null) {
            cb.requestSuccess();
        }
    }

    public void efunGroupJoin(Activity activity, String userId, String serverCode, String roleId, String topicName) {
        SharedPreferences sp = prefs(activity);
        String key = "topics_" + userId + "_" + serverCode + "_" + roleId;
        Set<String> topics = new HashSet<String>(sp.getStringSet(key, new HashSet<String>()));
        topics.add(topicName);
        Log.i(TAG, "group join key=" + key + " topic=" + topicName);
        sp.edit().putStringSet(key, topics).apply();
    }

    public void efunLocalNoticeSendMessage(Activity activity, EfunLocalPushEntity entity) {
        if (entity.getKey() == null) {
            postNow(activity, entity);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("title", entity.getTitle());
            json.put("body", entity.getBody());
            json.put("startTime", entity.getStartTime());
            json.put("waitTime", entity.getWaitTime());
            json.put("userId", entity.getUserId());
            json.put("roleId", entity.getRoleId());
            json.put("serverCode", entity.getServerCode());
        } catch (JSONException e) {
            Log.e(TAG, "local push not kept: " + e.getMessage());
            return;
        }
        Log.i(TAG, "local push kept key=" + entity.getKey() + " " + json);
        localPrefs(activity).edit().putString(entity.getKey(), json.toString()).apply();
    }

    public boolean efunLocalNoticeCheckByKey(Activity activity, EfunLocalPushEntity entity) {
        boolean kept = localPrefs(activity).contains(entity.getKey());
        Log.i(TAG, "local push key=" + entity.getKey() + " kept=" + kept);
        return kept;
    }

    public void efunLocalNoticeRemoveByKey(Activity activity, EfunLocalPushEntity entity) {
        Log.i(TAG, "local push removed key=" + entity.getKey());
        localPrefs(activity).edit().remove(entity.getKey()).apply();
    }

    private void postNow(Activity activity, EfunLocalPushEntity entity) {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(activity, CHANNEL);
        } else {
            builder = new Notification.Builder(activity);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(entity.getTitle())
                .setContentText(entity.getBody())
                .setAutoCancel(true);
        Log.i(TAG, "local push now title=" + entity.getTitle() + " body=" + entity.getBody());
        nm.notify((entity.getTitle() + "\n" + entity.getBody()).hashCode(), builder.build());
    }

    private static String guildKey(String userId, String serverCode, String roleId, String guildId) {
        return userId + "_" + serverCode + "_" + roleId + "_" + guildId;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences localPrefs(Context context) {
        return context.getSharedPreferences(LOCAL_PREFS, Context.MODE_PRIVATE);
    }
}
