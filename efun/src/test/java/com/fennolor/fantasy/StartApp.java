package com.fennolor.fantasy;

import android.content.DialogInterface;

import com.fennolor.sdk.CInterface.CInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app and plays the engine's part: init, login, one custom action. Prints what the game
 * receives. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameHarness.launch();
        CInterface.init();
        CInterface.login();
        GameHarness.signIn("player1", DialogInterface.BUTTON_POSITIVE);
        System.out.println("getChannelId returned: " + CInterface.customAction("getChannelId", "{}"));
        for (JSONObject message : GameHarness.messages()) {
            System.out.println("the game received: " + message);
        }
    }
}
