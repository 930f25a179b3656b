package com.fennolor.fantasy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the app as its launcher does, plays the engine's part and reads what the game receives.
 */
public final class GameHarness {
    private static final String SDK_CALLBACK = "EntryPoint.OnSDKCallback ";

    private GameHarness() {
    }

    /** The app as a device holds it: installed with its signing certificate. */
    public static FantasyActivity launch() {
        ShadowLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        return Robolectric.buildActivity(FantasyActivity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads finish and runs what they post, until the condition holds. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            idle();
        }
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

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the account into the shown sign-in dialog and presses the button. */
    public static void signIn(String account, int button) {
        AlertDialog dialog = dialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(button).performClick();
        idle();
    }
}
