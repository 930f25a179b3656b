/*
 * Robolectric tests that drive the Baidu adapter through CInterface as the engine would, play the
 * user on the Baidu dialogs through BaiduHarness, and check the JSON messages the game receives
 * and what BDGameSDK reports. Each test starts from a freshly launched ZLPlayerActivity, and
 * BaiduHarness.launch also clears the log. BaiduHarness.message returns the latest matching
 * message in the whole log, so a test that checks a second outcome of the same event clears
 * ShadowLog first.
 */
package com.fennolor.unisdk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.CInterface.ZLPlayerActivity;
import com.fennolor.sdk.core.open.SDKBase;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaiduSDKTest {
    private ActivityController<ZLPlayerActivity> app;

    @Before
    public void launch() {
        app = BaiduHarness.launch();
    }

    @After
    public void reset() throws Exception {
        // The paid flag and the config fields are static and outlive a test, so both are put back
        // before the next one.
        BDGameSDK.setPaid(false);
        new BaiduConfigReader(RuntimeEnvironment.getApplication()).read();
    }

    @Test
    public void initReadsAllFiveKeysAndTellsTheGame() throws Exception {
        // Each flag is set opposite to what the last assertion needs (DEBUG_MODEL false,
        // showPayHistory true, showChangeAccoutBt false), so only a fresh read during init can
        // make it pass.
        BaiduConfigReader.DEBUG_MODEL = true;
        BaiduConfigReader.showPayHistory = false;
        BaiduConfigReader.showChangeAccoutBt = true;
        CInterface.init();
        assertNotNull(BaiduHarness.message("onInitSuccess"));
        assertEquals(2002, BaiduConfigReader.CHANNEL_APPID);
        assertEquals("baidu-app-key", BaiduConfigReader.CHANNEL_APPKEY);
        assertFalse(BaiduConfigReader.DEBUG_MODEL || !BaiduConfigReader.showPayHistory || BaiduConfigReader.showChangeAccoutBt);
    }

    @Test
    public void initFailsOnAMissingKeyOrWhenBaiduAnswersMinus10() throws Exception {
        for (String key : new String[] {"appId", "appKey", "debug_model", "showPayHistory", "showChangeAccoutBt"}) {
            // A complete init object; each pass drops one of the five keys and expects a
            // JSONException, so every key is required.
            JSONObject init = new JSONObject("{appId:'1',appKey:'k',debug_model:'',showPayHistory:'',showChangeAccoutBt:''}");
            init.remove(key);
            try {
                new BaiduConfigReader(app.get()).readChannelInitParams(init);
                fail("read without " + key);
            } catch (JSONException expected) {
            }
        }
        CInterface.init();
        // With an empty app key, calling initImpl directly must end in onInitFailed.
        BaiduConfigReader.CHANNEL_APPKEY = "";
        ((BaiduSDK) SDKBase.INSTANCE).initImpl();
        assertNotNull(BaiduHarness.message("onInitFailed"));
    }

    @Test
    public void loginGivesUidAndTokenAndShowsTheFloatView() throws Exception {
        login("player1");
        JSONObject success = BaiduHarness.message("onLoginSuccess");
        // userId is the Baidu uid plus "$baidu", and token is the access token plus "$" and the
        // app id, 2002 as asserted in the init test.
        assertEquals(BDGameSDK.getLoginUid() + "$baidu", success.getString("userId"));
        assertEquals(BDGameSDK.getLoginAccessToken() + "$2002", success.getString("token"));
        assertTrue(floatViewShown());
    }

    @Test
    public void loginCancelOrAnyOtherCodeFailsAndClosesTheFloatView() throws Exception {
        login("player1");
        CInterface.login();
        BaiduHarness.signIn("", BUTTON_POSITIVE);
        assertNotNull(BaiduHarness.message("onLoginFailed"));
        assertFalse(floatViewShown());
        login("player1");
        // Without this, message would still find the onLoginFailed from the first half, and the
        // cancel case would pass without being checked.
        ShadowLog.clear();
        CInterface.login();
        BaiduHarness.signIn("player1", BUTTON_NEGATIVE);
        assertNotNull(BaiduHarness.message("onLoginFailed"));
        assertFalse(floatViewShown());
    }

    @Test
    public void switchAccountKeepsTheNewAccountAndTheNextLoginNeedsNoDialog() throws Exception {
        login("player1");
        BaiduHarness.floatMenu(app.get(), 0);
        BaiduHarness.signIn("player2", BUTTON_POSITIVE);
        assertNotNull(BaiduHarness.message("onLogoutSuccess"));
        assertNotNull(BDGameSDK.getLoginUid());
        // Equal dialog counts before and after show that the login after a switch signs in with
        // the switched account without asking.
        int shown = ShadowDialog.getShownDialogs().size();
        CInterface.login();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(BDGameSDK.getLoginUid() + "$baidu", BaiduHarness.message("onLoginSuccess").getString("userId"));
    }

    @Test
    public void switchCancelOnlyClearsTheSwitchAndEmptyLogsOutOfBaidu() throws Exception {
        login("player1");
        BaiduHarness.floatMenu(app.get(), 0);
        BaiduHarness.signIn("player2", BUTTON_POSITIVE);
        BaiduHarness.floatMenu(app.get(), 0);
        // Cleared so the asserts below see only what the cancelled switch and the following login
        // produce.
        ShadowLog.clear();
        BaiduHarness.signIn("player3", BUTTON_NEGATIVE);
        CInterface.login();
        assertNull(BaiduHarness.message("onLogoutSuccess"));
        assertNull(BaiduHarness.message("onLoginSuccess"));
        BaiduHarness.signIn("player3", BUTTON_POSITIVE);
        BaiduHarness.floatMenu(app.get(), 0);
        BaiduHarness.signIn("player4", BUTTON_POSITIVE);
        BaiduHarness.floatMenu(app.get(), 0);
        ShadowLog.clear();
        // An empty account in the switch dialog leaves Baidu entirely: the uid is gone and the
        // game hears of a logout.
        BaiduHarness.signIn("", BUTTON_POSITIVE);
        assertNull(BDGameSDK.getLoginUid());
        assertNotNull(BaiduHarness.message("onLogoutSuccess"));
    }

    @Test
    public void sessionInvalidLogsOutTheGame() throws Exception {
        login("player1");
        BaiduHarness.floatMenu(app.get(), 1);
        assertNotNull(BaiduHarness.message("onLogoutSuccess"));
    }

    @Test
    public void logoutEndsTheBaiduSession() throws Exception {
        login("player1");
        CInterface.logout();
        assertNotNull(BaiduHarness.message("onLogoutSuccess"));
        assertNull(BDGameSDK.getLoginUid());
    }

    @Test
    public void payHandsTheOrderToBaiduAndTellsTheGame() throws Exception {
        CInterface.init();
        // Makes the positive button succeed; reset clears the flag afterwards.
        BDGameSDK.setPaid(true);
        pay(BUTTON_POSITIVE);
        // The order number, product name and ext from pay's JSON must show up in BDGameSDK's log
        // line.
        assertTrue(BaiduHarness.logged("BDGameSDK", "order=o-7 product=gems cents=6 ratio=1 ext=srv1"));
        assertNotNull(BaiduHarness.message("onPaySuccess"));
    }

    @Test
    public void payUnpaidFailsAndCancelCancels() throws Exception {
        CInterface.init();
        pay(BUTTON_POSITIVE);
        assertNotNull(BaiduHarness.message("onPayFailed"));
        pay(BUTTON_NEGATIVE);
        assertNotNull(BaiduHarness.message("onPayCancelled"));
    }

    @Test
    public void announcementOnlyAfterAnUpdateAndKeysPassOn() {
        CInterface.init();
        // An intent without update_complete shows no dialog; one with it must show exactly one.
        app.newIntent(new Intent());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        app.newIntent(new Intent().putExtra("update_complete", true));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The adapter must not consume the back key, so ZLPlayerActivity hands it on to the
        // default handling.
        assertFalse(SDKBase.INSTANCE.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK), null));
    }

    private static void login(String account) {
        CInterface.init();
        CInterface.login();
        BaiduHarness.signIn(account, BUTTON_POSITIVE);
    }

    private static void pay(int button) {
        // o-7, gems and srv1 are the values the pay test looks for in BDGameSDK's log.
        CInterface.pay("{orderNum:'o-7',productName:'gems',price:6.99,ext:'srv1'}");
        BaiduHarness.press(button);
    }

    private boolean floatViewShown() {
        Activity activity = app.get();
        return activity.findViewById(android.R.id.content).findViewWithTag("bdgame_float_view") != null;
    }
}
