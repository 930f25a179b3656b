/*
 * Tests EfunPlatform's entry points and lifecycle hooks as the game uses them. These cover logout,
 * phone binding, the TNK wall and permission dialog, push states, local notices, new intents,
 * activity results, destroy, Facebook share, ads events and the IGAW session. Most tests launch
 * the game through GameHarness and then check what was started, which dialog is showing, or which
 * lines were logged under a tag. The application meta-data is changed to switch parts on or off,
 * and the local push keys are static state that is cleared after each test.
 */
package com.talnora.os.entrance;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.fennolor.fantasy.GameHarness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.fennolor.fantasy.GameHarness;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.unisdk.ActionDoAddLocalPush;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.os.listener.EfunCocShareListener;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.web.ads.inter.EfunAdsWeb;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EfunPlatformTest {
    /**
     * Because getInstance returns a singleton, every test shares one platform.
     */
    private final EfunPlatform platform = EfunPlatform.getInstance();
    /**
     * It records callbacks in the order they fire.
     */
    private final List<String> heard = new ArrayList<String>();

    @After
    public void dropPushKeys() {
        // NoticeKeys is static, so without this the keys left by one test would be seen by the
        // next.
        ActionDoAddLocalPush.NoticeKeys.clear();
    }

    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // It returns the live meta-data Bundle of the app's package info, so putting or removing a
        // key here changes what later reads see.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    private static String logIn() throws Exception {
        CInterface.init();
        CInterface.login();
        GameHarness.signIn("ann", DialogInterface.BUTTON_POSITIVE);
        // It signs in as ann after init and returns the userId the game was told.
        return GameHarness.message("onLoginSuccess").getString("userId");
    }

    @Test
    public void logoutMarksLoggedOutThenTellsTheGame() throws Exception {
        Activity game = GameHarness.launch();
        CInterface.logout();
        GameHarness.idle();
        assertNotNull(GameHarness.message("onLogoutSuccess"));
        // Logout sets IS_LOGINOUT to true in Efun.db.
        assertTrue(game.getSharedPreferences("Efun.db", 0).getBoolean("IS_LOGINOUT", false));
    }

    @Test
    public void bindPhoneOpensTheBindPageForTheRole() throws Exception {
        Activity game = GameHarness.launch();
        String id = logIn();
        platform.efunBindPhone(game, "s1", "r1");
        String url = shadowOf(game).getNextStartedActivity().getStringExtra("url");
        // The bind URL ends with the server code, the role id and the logged-in user id, in that
        // order. The URL is passed as the assertion message so that a failure shows it.
        assertTrue(url, url.endsWith("/bindphone/?serverCode=s1&roleId=r1&userId=" + id));
    }

    @Test
    public void tnkWallAndPermissionDialogReportBack() {
        Activity game = GameHarness.launch();
        platform.efunTNKWall(game, new EfunAdsWeb.CloseCallBack() {
            @Override
            public void webViewClosed() {
                heard.add("closed");
            }
        }, "Free gems", "s1", "r1");
        AlertDialog wall = GameHarness.dialog();
        assertEquals("Free gems", shadowOf(wall).getTitle().toString());
        // The wall dialog shows the given title, with a message of the server and the role on two
        // lines.
        assertEquals("server: s1\nrole: r1", shadowOf(wall).getMessage().toString());
        wall.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        platform.efunPermissionDialog(game, new EfunPermissionPopupCallback() {
            @Override
            public void onConfirm() {
                heard.add("confirmed");
            }
        });
        AlertDialog popup = GameHarness.dialog();
        assertTrue(shadowOf(popup).getMessage().toString().contains("android.permission.RECORD_AUDIO"));
        // The neutral button confirms the popup, and idle runs the posted work. After that both
        // callbacks have fired, closed first.
        popup.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        GameHarness.idle();
        assertEquals("[closed, confirmed]", heard.toString());
    }

    @Test
    public void pushStatesReadBackWhatTheGameSet() throws Exception {
        Activity game = GameHarness.launch();
        String id = logIn();
        assertTrue(platform.efunPushGetNoticeState(game));
        // enablePushNotification with EnablePush set to false makes the notice state read back as
        // false.
        CInterface.customAction("enablePushNotification", "{\"EnablePush\":\"false\"}");
        assertFalse(platform.efunPushGetNoticeState(game));

        assertTrue(platform.efunPushGuildInit(game, id, "s1", "r1", "g1"));
        CInterface.customAction("enableGuildPush",
                "{\"roleId\":\"r1\",\"svrCode\":\"s1\",\"guild_id\":\"g1\",\"quitGuild\":\"false\",\"EnablePush\":\"false\"}");
        // Guild push for the same user, server, role and guild reads back as false once
        // enableGuildPush has disabled it.
        assertFalse(platform.efunPushGuildInit(game, id, "s1", "r1", "g1"));
    }

    @Test
    public void localNoticeCheckSeesAScheduledPushUntilCleared() {
        Activity game = GameHarness.launch();
        CInterface.customAction("doAddLocalPush",
                "{\"title\":\"t\",\"content\":\"c\",\"date\":\"2030-1-1-r1-s1\",\"hour\":\"9\",\"min\":\"0\"}");
        // The newest NoticeKeys entry is the key that doAddLocalPush just stored.
        String key = ActionDoAddLocalPush.NoticeKeys.get(ActionDoAddLocalPush.NoticeKeys.size() - 1);
        EfunLocalPushEntity push = new EfunLocalPushEntity.BuilderDelayedPush(key).build();
        platform.efunLocalNoticeCheckByKey(game, push);
        // Until clearPushNotification runs, the check logs the key as kept; after it runs, the
        // check logs kept=false.
        assertTrue(logged("efunPush", "key=" + key + " kept=true"));
        CInterface.customAction("clearPushNotification", "{}");
        platform.efunLocalNoticeCheckByKey(game, push);
        assertTrue(logged("efunPush", "key=" + key + " kept=false"));
    }

    @Test
    public void newIntentRegistersItsReferrerAndReachesPush() {
        Activity game = GameHarness.launch();
        Intent intent = new Intent().putExtra("referrer", "friend7");
        getInstrumentation().callActivityOnNewIntent(game, intent);
        // The new intent replaces the activity's intent. Its referrer is registered with
        // IgawCommon, and push logs the intent's extras.
        assertSame(intent, game.getIntent());
        assertTrue(logged("IgawCommon", "registerReferrer friend7"));
        assertTrue(logged("efunPush", "onNewIntent push extras=Bundle[{referrer=friend7}]"));
    }

    @Test
    public void activityResultsReachTheFacebookProxy() {
        Activity game = GameHarness.launch();
        shadowOf(game).callOnActivityResult(64206, Activity.RESULT_OK, null);
        // The Facebook proxy logs the result with its request code.
        assertTrue(logged("EfunFacebookProxy", "requestCode=64206"));
    }

    @Test
    public void destroyReachesTheFacebookProxy() {
        getInstrumentation().callActivityOnDestroy(GameHarness.launch());
        // Destroying the activity is logged by the Facebook proxy too.
        assertTrue(logged("EfunFacebookProxy", "onDestroy"));
    }

    @Test
    public void fbShareOfAUrlSendsItAndReportsSuccess() {
        Activity game = GameHarness.launch();
        // With no image and a URL, the share starts an activity whose EXTRA_TEXT is the URL, and
        // it reports true to the listener before the call returns.
        platform.efunFbShare(game, null, "https://game.example.com/event", new EfunCocShareListener() {
            @Override
            public void onResult(boolean success) {
                heard.add("shared " + success);
            }
        });
        assertEquals("https://game.example.com/event",
                shadowOf(game).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[shared true]", heard.toString());
    }

    @Test
    public void adsEventReachesEachAllowedUtilWithTheUserId() throws Exception {
        // The adjust token is put into the meta-data before launch.
        metaData().putString("adjust_app_token", "adjust-token");
        GameHarness.launch();
        String id = logIn();
        CInterface.customAction("trackUserData", "{\"eventID\":\"23\"}");
        // Event 23 is logged as createdRole by adjust and efun, both with level 1, with efun also
        // giving the user id, and by facebook.
        assertTrue(logged("efunAds", "adjust event=createdRole level=1"));
        assertTrue(logged("efunAds", "efun event=createdRole level=1 user=" + id));
        assertTrue(logged("efunAds", "facebook event=createdRole"));

        metaData().remove("adjust_app_token");
        // With the token removed after launch, event 25 still reaches facebook as loginrole but
        // not adjust.
        CInterface.customAction("trackUserData", "{\"eventID\":\"25\",\"remark\":\"{}\"}");
        assertTrue(logged("efunAds", "facebook event=loginrole"));
        assertFalse(logged("efunAds", "adjust event=loginrole"));
    }

    @Test
    public void igawSessionFollowsTheActivityWithItsKey() {
        Activity game = GameHarness.launch();
        // Launch registers a referrer and starts a session, and pausing ends that session.
        assertTrue(logged("IgawCommon", "registerReferrer"));
        assertTrue(logged("IgawCommon", "startSession"));
        getInstrumentation().callActivityOnPause(game);
        assertTrue(logged("IgawCommon", "endSession"));
    }

    @Test
    public void igawStaysOffWithoutItsKey() {
        // With igaworks_app_key removed before launch, the new intent and the pause must leave no
        // IgawCommon log line at all.
        metaData().remove("igaworks_app_key");
        Activity game = GameHarness.launch();
        getInstrumentation().callActivityOnNewIntent(game, new Intent().putExtra("referrer", "friend7"));
        getInstrumentation().callActivityOnPause(game);
        assertFalse(logged("IgawCommon", ""));
    }
}
