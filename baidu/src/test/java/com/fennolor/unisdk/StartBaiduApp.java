package com.fennolor.unisdk;

import android.content.DialogInterface;

import com.fennolor.sdk.CInterface.CInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the Baidu app and plays the engine's part: init, login, pay. Prints what the game
 * receives. Run it with the README's start command for the baidu app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBaiduApp {

    @Test
    public void start() throws Exception {
        BaiduHarness.launch();
        CInterface.init();
        CInterface.login();
        BaiduHarness.signIn("player1", DialogInterface.BUTTON_POSITIVE);
        CInterface.pay("{\"orderNum\":\"order-1\",\"productName\":\"60 gems\",\"price\":6,\"ext\":\"server 1\"}");
        BaiduHarness.press(DialogInterface.BUTTON_POSITIVE);
        for (JSONObject message : BaiduHarness.messages()) {
            System.out.println("the game received: " + message);
        }
    }
}
