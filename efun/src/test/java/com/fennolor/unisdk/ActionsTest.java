/*
 * Robolectric tests that drive EFunSDK's custom actions through CInterface.customAction, as the
 * engine would, and then check the effects. The checked effects include returned strings,
 * preferences written by the push and local-push code, started intents, dialogs and toasts, log
 * lines from the ads and crash SDKs, and the JSON messages the game gets, read through
 * GameHarness. Each test launches a fresh activity with start, optionally signs in as player1, and
 * uses act, which idles the main looper after each call. The static local-push key set and the
 * killed-process list are cleared before and after every test.
 */
package com.fennolor.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennolor.fantasy.FantasyActivity;
import com.fennolor.fantasy.GameHarness;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.core.open.SDKBase;
import com.talnora.krui.Fragment.login.base.CocWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** EFunSDK's custom actions and the efun callbacks, played from the engine's side. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    /**
     * Role and server ids are shared by the actions that take them and spliced into their JSON
     * arguments.
     */
    private static final String ROLE = "\"roleId\":\"r1\",\"svrCode\":\"s1\"";
    private FantasyActivity activity;

    /**
     * Running this both before and after each test keeps static leftovers from leaking between
     * tests in either direction.
     */
    @Before
    @After
    public void resetStatics() {
        ActionDoAddLocalPush.NoticeKeys.clear();
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * Init always runs; login is optional because some actions are checked both with and without a
     * signed-in account.
     */
    private void start(boolean login) {
        activity = GameHarness.launch();
        CInterface.init();
        if (login) {
            CInterface.login();
            GameHarness.signIn("player1", DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Idles after each call so that dialogs, intents and messages posted to the main looper exist
     * before any assertion.
     */
    private static String act(String name, String args) {
        String result = CInterface.customAction(name, args);
        GameHarness.idle();
        return result;
    }

    /**
     * This is meaningful only after a sign-in, such as start(true).
     */
    private static String user() {
        return SDKBase.INSTANCE.getAccount().getUserId();
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static JSONObject args(String event) throws Exception {
        return GameHarness.message(event).getJSONObject("args");
    }

    @Test
    public void valueActionsReturnTheirValues() throws Exception {
        FantasyActivity.fantasyAdid = "";
        start(false);
        // Waits for the adid so that getDeviceID below can be compared with the stored value.
        GameHarness.idleUntil(() -> !FantasyActivity.fantasyAdid.isEmpty());
        assertEquals("cochs", act("getAppId", "{}"));
        assertEquals("efun", act("getChannelType", "{}"));
        // The channel id follows the current activity's package name; this launch yields the
        // google id.
        assertEquals("fantasy_kr_android_google", act("getChannelId", "{}"));
        assertEquals(prefs("igaw_adid").getString("adid", null), act("getDeviceID", "{}"));
        // Each of these actions returns an empty string even when given a url and a title.
        for (String name : new String[] {"retryPay", "openFloatWindow", "closeFloatWindow", "isFloatingBallShow",
                "firstViewPatched", "friendInvite", "openWebSiteByUrl"}) {
            assertEquals(name, "", act(name, "{\"url\":\"http://127.0.0.1:18090/\",\"title\":\"t\"}"));
        }
        // The single message comes from start; none of the actions above added another message or
        // started an activity.
        assertEquals(1, GameHarness.messages().size());
        assertNull(started());
        try {
            // An Activity whose only override is its package name is made current. A name ending
            // in onestore maps to the onestore id, while the bare name maps to an empty id.
            SDKBase.setActivity(packaged("com.coc.kr.cochs.onestore"));
            assertEquals("fantasy_kr_android_onestore", act("getChannelId", "{}"));
            SDKBase.setActivity(packaged("com.coc.kr.cochs"));
            assertEquals("", act("getChannelId", "{}"));
        } finally {
            // Restores the launched activity so that later code sees the real one again.
            SDKBase.setActivity(activity);
        }
    }

    private static Activity packaged(final String packageName) {
        return new Activity() {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void unknownActionReturnsEmptyAndDoesNothing() throws Exception {
        start(false);
        // Action names are case-sensitive: GetAppId returns empty, like an unknown name, while
        // getAppId works.
        assertEquals("", act("noSuchAction", "{}"));
        assertEquals("", act("GetAppId", "{}"));
        assertEquals("cochs", act("getAppId", "{}"));
        assertEquals(1, GameHarness.messages().size());
        assertNull(started());
    }

    @Test
    public void pushActionsReachThePushSdk() {
        start(true);
        // startGame stores the user, server and role that the push data is keyed by.
        act("startGame", "{\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        act("addToPushGroup", "{" + ROLE + ",\"groupName\":\"guildA\"}");
        act("enablePushNotification", "{\"EnablePush\":\"false\"}");
        act("doAddLocalPushImmediately", "{\"title\":\"Hi\",\"content\":\"Come back\"}");
        SharedPreferences push = prefs("efun_push");
        assertEquals(user(), push.getString("role_user_id", null));
        assertEquals("s1", push.getString("role_server_code", null));
        assertEquals("r1", push.getString("role_id", null));
        // Topics are stored per user, server and role under the key topics_<user>_<server>_<role>.
        assertEquals(Collections.singleton("guildA"), push.getStringSet("topics_" + user() + "_s1_r1", null));
        // EnablePush false stores notice_state as false and shows a toast.
        assertFalse(push.getBoolean("notice_state", true));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("광고성 push 수신을 거부하였습니다."));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // doAddLocalPushImmediately posts a notification at once, with the given title and
        // content.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Hi", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The date holds five dash-separated parts (year, month, day, role id, server code), and hour
     * and min complete the time.
     */
    private static void addPush(String title, String date) {
        act("doAddLocalPush", "{\"title\":\"" + title + "\",\"content\":\"c\",\"date\":\"" + date
                + "\",\"hour\":\"20\",\"min\":\"5\"}");
    }

    @Test
    public void localPushNeedsFiveNumericDatePartsAndKeysCountUp() throws Exception {
        start(true);
        addPush("first", "2030-1-2-r1-s1");
        // Only the first call is valid. The rejected ones have four parts, six parts, a
        // non-numeric month and a non-numeric hour, and none of them is stored.
        addPush("bad", "2030-1-2-r1");
        addPush("bad", "2030-1-2-r1-s1-x");
        addPush("bad", "2030-Jan-2-r1-s1");
        act("doAddLocalPush", "{\"title\":\"bad\",\"date\":\"2030-1-2-r1-s1\",\"hour\":\"8pm\",\"min\":\"5\"}");
        addPush("second", "2030-12-31-r2-s2");
        Map<String, ?> kept = prefs("efun_local_push").getAll();
        // Two entries remain, from first and second, and each value is a JSON string stored under
        // a key of the form fantasy_<n>.
        assertEquals(2, kept.size());
        Map<String, String> keyOf = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : kept.entrySet()) {
            keyOf.put(new JSONObject((String) e.getValue()).getString("title"), e.getKey());
        }
        // Keys count up: if first got fantasy_n then second gets fantasy_n+1, so the rejected
        // calls used up no number.
        int n = Integer.parseInt(keyOf.get("first").substring("fantasy_".length()));
        assertEquals("fantasy_" + (n + 1), keyOf.get("second"));
        JSONObject second = new JSONObject((String) kept.get(keyOf.get("second")));
        Calendar at = Calendar.getInstance();
        // clear removes the current time, so the expected instant has zero seconds and
        // milliseconds and matches the date parts plus hour 20 and min 5.
        at.clear();
        at.set(2030, Calendar.DECEMBER, 31, 20, 5, 0);
        // startTime is in epoch milliseconds, taken in the default time zone.
        assertEquals(at.getTimeInMillis(), second.getLong("startTime"));
        // roleId and serverCode come from the fourth and fifth date parts, and userId comes from
        // the signed-in account.
        assertEquals("r2", second.getString("roleId"));
        assertEquals("s2", second.getString("serverCode"));
        assertEquals(user(), second.getString("userId"));
    }

    @Test
    public void clearRemovesEveryPushScheduledSinceTheLastClear() {
        start(true);
        addPush("a", "2030-1-1-r1-s1");
        addPush("b", "2030-1-2-r1-s1");
        assertEquals(2, prefs("efun_local_push").getAll().size());
        act("clearPushNotification", "{}");
        // Each clear removes everything scheduled before it, including entries added after an
        // earlier clear.
        assertTrue(prefs("efun_local_push").getAll().isEmpty());
        addPush("c", "2030-1-3-r1-s1");
        assertEquals(1, prefs("efun_local_push").getAll().size());
        act("clearPushNotification", "{}");
        assertTrue(prefs("efun_local_push").getAll().isEmpty());
        // clear returns an empty string even when nothing is left to remove.
        assertEquals("", act("clearPushNotification", "{}"));
    }

    @Test
    public void pageActionsOpenTheirPages() {
        String question = "{" + ROLE + ",\"roleName\":\"Hero\",\"vipLv\":\"3\"}";
        start(false);
        act("webQuestion", question);
        Intent service = started();
        assertEquals(CocWebViewActivity.class.getName(), service.getComponent().getClassName());
        // Without login the service page still opens, but it carries no userId.
        assertNull(service.getStringExtra("userId"));
        CInterface.login();
        GameHarness.signIn("player1", DialogInterface.BUTTON_POSITIVE);
        act("webQuestion", question);
        service = started();
        assertEquals(CocWebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18090/service/", service.getStringExtra("url"));
        // After login, each role field travels in its own extra; the VIP level goes in the extra
        // named vipLel.
        assertEquals("r1 Hero s1 3 " + user(), service.getStringExtra("roleId") + " " + service.getStringExtra("roleName")
                + " " + service.getStringExtra("serverCode") + " " + service.getStringExtra("vipLel") + " "
                + service.getStringExtra("userId"));
        // Reading with a default of true makes a missing audited extra fail this check.
        assertFalse(service.getBooleanExtra("audited", true));

        act("showWebActivity", "{" + ROLE + ",\"url\":\"http://127.0.0.1:18090/event\",\"svrName\":\"S\"}");
        // Builds the started web activity from its intent so the test can read the URL its WebView
        // loaded.
        Activity page = Robolectric.buildActivity(CocWebViewActivity.class, started()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/event", loaded.getPath());
        // The page keeps its path and gains roleId, serverCode, serverName and channel=android as
        // query parameters.
        assertEquals("r1 s1 S android", loaded.getQueryParameter("roleId") + " " + loaded.getQueryParameter("serverCode")
                + " " + loaded.getQueryParameter("serverName") + " " + loaded.getQueryParameter("channel"));

        // Both actions open the same external page with ACTION_VIEW and log the role id they were
        // given.
        for (String name : new String[] {"openForum", "firstViewLogined"}) {
            act(name, "{\"roleId\":\"" + name + "Role\"}");
            Intent cafe = started();
            assertEquals(Intent.ACTION_VIEW, cafe.getAction());
            assertEquals("https://cafe.naver.com/1000", cafe.getDataString());
            assertTrue(GameHarness.logged("Glink", "for user " + name + "Role"));
        }

        act("openStoreComment", "{}");
        // openStoreComment shows a rating prompt first; its positive button opens the market page
        // for the google package.
        assertEquals("앱을 평가해 주세요.", shadowOf(GameHarness.dialog()).getMessage().toString());
        GameHarness.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.idle();
        assertEquals("market://details?id=com.coc.kr.cochs.google", started().getDataString());
        act("adsWall", "{}");
        // adsWall only shows a dialog, and this test checks its title.
        assertEquals("광고", shadowOf(GameHarness.dialog()).getTitle().toString());
    }

    @Test
    public void noteUserCenterAndSdkCallbacksReachTheGame() throws Exception {
        start(true);
        act("showNote", "{}");
        AlertDialog note = GameHarness.dialog();
        assertEquals("공지", shadowOf(note).getTitle().toString());
        // onShowNote is sent only once the note dialog is dismissed, and its args are empty.
        assertNull(GameHarness.message("onShowNote"));
        note.dismiss();
        GameHarness.idle();
        assertEquals(0, args("onShowNote").length());

        act("userCenter", "{" + ROLE + ",\"roleName\":\"Hero\",\"vipLv\":\"3\"}");
        AlertDialog center = GameHarness.dialog();
        // The user center dialog shows the role. Its positive button logs out, which sends
        // onLogout with empty args.
        assertTrue(shadowOf(center).getMessage().toString().contains("roleId: r1"));
        center.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.idle();
        assertEquals(0, args("onLogout").length());

        CInterface.pay("{\"orderNum\":\"o1\",\"productId\":\"gem1\"}");
        EFunSDK.onFloatBallHide();
        EFunSDK.onFirstViewFinish("g1", 2);
        EFunSDK.onGetFBInviteData("fb1,fb2");
        // Static callbacks reach the game as events. onFloatBallHide and onInvitation carry empty
        // args, while onFirstViewFinish carries group and close_cmd, with the number turned into a
        // string.
        assertEquals(0, args("onFloatBallHide").length());
        assertEquals("g1", args("onFirstViewFinish").getString("group"));
        assertEquals("2", args("onFirstViewFinish").getString("close_cmd"));
        assertEquals(0, args("onInvitation").length());
    }

    @Test
    public void shareSendsDecodedPictureToFacebookAndPathToInstagram() throws Exception {
        start(false);
        // A small PNG written to the cache dir gives both share paths a real file to read.
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String picture = ",\"picture_path\":\"" + png.getPath() + "\"}";
        // The facebook share decodes the picture, starts an image/png send and logs success under
        // the actions tag.
        act("sharePicture", "{\"platform\":\"facebook\"" + picture);
        Intent facebook = started();
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("image/png", facebook.getType());
        assertTrue(GameHarness.logged("actions", "Facebook Share Success"));

        // The instagram share passes the file URI to that app's package and logs success only when
        // a RESULT_OK result comes back.
        act("sharePicture", "{\"platform\":\"instagram\"" + picture);
        Intent instagram = started();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(Uri.fromFile(png), instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(activity).receiveResult(instagram, Activity.RESULT_OK, null);
        assertTrue(GameHarness.logged("actions", "Instagram Share Success"));
    }

    @Test
    public void eventsReachTheAdsSdk() {
        start(true);
        // eventID 300, with a remark holding level 7, is logged as upgradeRole for both efun and
        // facebook.
        act("trackUserData", "{\"eventID\":\"300\",\"remark\":\"{\\\"level\\\":7}\"}");
        assertTrue(GameHarness.logged("efunAds", "efun event=upgradeRole level=7 user=" + user()));
        assertTrue(GameHarness.logged("efunAds", "facebook event=upgradeRole"));
        // SendSDKEvent takes the level first and the event name second.
        EFunSDK.SendSDKEvent("3", "tutorial_done");
        assertTrue(GameHarness.logged("efunAds", "efun event=tutorial_done level=3 user=" + user()));
        EFunSDK.InitBuglySDK(activity);
        // Crash-report init is checked through its logged app id, debug mode off and game type 2.
        assertTrue(GameHarness.logged("GameAgent", "initCrashReport appId=bugly-app-id debugMode=false gameType=2"));
    }

    @Test
    public void trackUserDataIgnoresOtherIdsAndAMissingRemark() {
        start(false);
        // Another numeric id, a non-numeric id and a missing remark each log no event at all.
        act("trackUserData", "{\"eventID\":\"24\",\"remark\":\"{\\\"level\\\":7}\"}");
        act("trackUserData", "{\"eventID\":\"x\",\"remark\":\"{\\\"level\\\":7}\"}");
        act("trackUserData", "{\"eventID\":\"300\"}");
        assertFalse(GameHarness.logged("efunAds", "event="));
    }

    /**
     * requestGuildPushState answers with an onGuildPushState message whose isOpen value is a
     * string.
     */
    private static String guildState(String guild) throws Exception {
        act("requestGuildPushState", "{" + ROLE + ",\"factionId\":\"" + guild + "\"}");
        return args("onGuildPushState").getString("isOpen");
    }

    private static void setGuild(String guild, String quit, String enable) {
        // enableGuildPush names the guild with guild_id, while requestGuildPushState uses
        // factionId.
        act("enableGuildPush", "{" + ROLE + ",\"guild_id\":\"" + guild + "\",\"quitGuild\":\"" + quit
                + "\",\"EnablePush\":\"" + enable + "\"}");
    }

    @Test
    public void guildPushStateSetIsTheOneReadBack() throws Exception {
        start(true);
        setGuild("g1", "false", "true");
        assertEquals("true", guildState("g1"));
        // A guild that was never set reads as false.
        assertEquals("false", guildState("g2"));
        setGuild("g1", "false", "false");
        assertEquals("false", guildState("g1"));
        setGuild("g1", "false", "true");
        // quitGuild true turns the guild off even though EnablePush is true.
        setGuild("g1", "true", "true");
        assertEquals("false", guildState("g1"));
    }

    @Test
    public void exitHandsBackKeyToSdkAndEndsProcess() {
        start(false);
        // exit returns the string false, after which the activity is finishing and its own pid is
        // recorded as killed.
        assertEquals("false", act("exit", "{}"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
