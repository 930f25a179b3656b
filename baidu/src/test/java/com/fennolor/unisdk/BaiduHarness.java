package com.fennolor.unisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.fennolor.sdk.CInterface.ZLPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the baidu app's launcher activity, plays the user on the Baidu dialogs and reads what the
 * game receives.
 */
public final class BaiduHarness {
    private static final String SDK_CALLBACK = "EntryPoint.OnSDKCallback ";

    private BaiduHarness() {
    }

    public static ActivityController<ZLPlayerActivity> launch() {
        ShadowLog.clear();
        return Robolectric.buildActivity(ZLPlayerActivity.class).setup();
    }

    public static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the shown dialog. */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the account into the shown sign-in dialog and presses the button. */
    public static void signIn(String account, int button) {
        ((EditText) shadowOf(dialog()).getView()).setText(account);
        press(button);
    }

    /** Taps the Baidu float view and picks an item of its menu (0 switch account, 1 log out). */
    public static void floatMenu(Activity activity, int item) {
        activity.findViewById(android.R.id.content).findViewWithTag("bdgame_float_view").performClick();
        shadowOf(dialog()).clickOnItem(item);
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The messages the game got on EntryPoint.OnSDKCallback, oldest first. */
    public static List<JSONObject> messages() throws JSONException {
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(SDK_CALLBACK)) {
                messages.add(new JSONObject(item.msg.substring(SDK_CALLBACK.length())));
            }
        }
        return messages;
    }

    /** The latest message with that event, or null. */
    public static JSONObject message(String event) throws JSONException {
        JSONObject found = null;
        for (JSONObject message : messages()) {
            if (event.equals(message.getString("event"))) {
                found = message;
            }
        }
        return found;
    }
}
