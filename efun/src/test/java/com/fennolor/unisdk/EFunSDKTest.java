/*
 * Robolectric tests of the efun channel's startup and login as the game sees them. Each test
 * launches the game through GameHarness, drives CInterface, and reads back the messages the game
 * was sent. Every login is preceded by init, in the order the game calls them. The config test
 * feeds EFunConfigReader the init object of the bundled unisdk_config.json, with one key removed
 * at a time.
 */
package com.fennolor.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.DialogInterface;

import com.fennolor.fantasy.FantasyActivity;
import com.fennolor.fantasy.GameHarness;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.core.open.SDKBase;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EFunSDKTest {

    @Test
    public void initReadsTheConfigAndTellsTheGame() throws Exception {
        GameHarness.launch();
        CInterface.init();
        assertNotNull(GameHarness.message("onInitSuccess"));
        // The appId is checked in two forms: as the string SDKBase hands out and as the int
        // EFunConfigReader parsed, so "1001" in the config must survive both.
        assertEquals("1001", SDKBase.INSTANCE.getChannelAppid());
        assertEquals(1001, EFunConfigReader.CHANNEL_APPID);
        assertEquals("google", EFunConfigReader.SUB_PLATFORM);
    }

    @Test
    public void configReadFailsOnAMissingKeyOrANonNumberAppId() throws Exception {
        EFunConfigReader reader = new EFunConfigReader(RuntimeEnvironment.getApplication());
        // Each pass starts from a fresh copy of the config, so only one key is absent at a time
        // and a JSONException can only come from that key.
        for (String key : new String[] {"appId", "appKey", "debug_model", "sub_platform"}) {
            JSONObject init = config();
            init.remove(key);
            try {
                reader.readChannelInitParams(init);
                fail("read without " + key);
            } catch (JSONException expected) {
            }
        }
        try {
            // A non-number appId passes the key checks and fails later, in parsing, as a
            // NumberFormatException rather than a JSONException.
            reader.readChannelInitParams(config().put("appId", "1001a"));
            fail("read a non-number appId");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void loginOkGivesTheUserAndSignTimestampAndCancelFails() throws Exception {
        FantasyActivity activity = GameHarness.launch();
        CInterface.init();
        CInterface.login();
        GameHarness.signIn("player1", DialogInterface.BUTTON_POSITIVE);
        // The harness user is read back through EfunLoginHelper so that the game's message can be
        // compared with it.
        LoginParameters user = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        JSONObject success = GameHarness.message("onLoginSuccess");
        assertEquals(user.getUserId().toString(), success.getString("userId"));
        // The token is the sign and the timestamp joined by a dollar sign; for example, sign abc
        // and timestamp 42 give abc$42.
        assertEquals(user.getSign() + "$" + user.getTimestamp(), success.getString("token"));
        CInterface.login();
        // An empty account with the negative button must end in onLoginFailed.
        GameHarness.signIn("", DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(GameHarness.message("onLoginFailed"));
    }

    private static JSONObject config() throws Exception {
        Scanner in = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("unisdk_config.json"), "UTF-8");
        // The \A delimiter makes next() return the whole asset as one token, and only its init
        // object is returned, which is what readChannelInitParams takes.
        return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("init");
    }
}
