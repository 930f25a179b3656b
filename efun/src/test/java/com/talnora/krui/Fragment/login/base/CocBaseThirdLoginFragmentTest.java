/*
 * Tests the Facebook item of the efun sign-in dialog in the running game. Picking the item opens a
 * Facebook dialog above the sign-in dialog. Signing in there logs the player in and closes the
 * sign-in dialog, while cancelling goes back to it. While a login is cached, choosing Facebook
 * again reports the same user without showing the dialog, and logout ends that. The last test
 * counts how many activity results the Facebook proxy logs while its login is up and after it.
 */
package com.talnora.krui.Fragment.login.base;

import static com.fennolor.fantasy.GameHarness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.fennolor.fantasy.GameHarness;
import com.fennolor.sdk.CInterface.CInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Facebook login, as the efun sign-in dialog's third-party item runs it in the game. */
@RunWith(RobolectricTestRunner.class)
public class CocBaseThirdLoginFragmentTest {

    /** Picks the third-party item in the sign-in dialog; returns the one then left under Facebook's. */
    private static AlertDialog chooseFacebook(AlertDialog signIn) {
        // Item 2 is the third-party entry. OK confirms the choice, and idle lets the posted work
        // show the next dialog.
        shadowOf(signIn).clickOnItem(2);
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Taking the second-to-last shown dialog relies on Facebook's dialog being the newest one.
        return (AlertDialog) shown.get(shown.size() - 2);
    }

    private static boolean facebookShowing() {
        AlertDialog latest = GameHarness.dialog();
        // It identifies the Facebook dialog by its title, and only while the dialog is still
        // showing.
        return latest.isShowing() && "Facebook".equals(shadowOf(latest).getTitle().toString());
    }

    @Test
    public void facebookLoginLogsInAndIsCachedUntilLogout() throws Exception {
        Activity game = GameHarness.launch();
        CInterface.init();
        CInterface.login();
        AlertDialog signIn = chooseFacebook(GameHarness.dialog());
        GameHarness.signIn("fan", DialogInterface.BUTTON_POSITIVE);
        String id = GameHarness.message("onLoginSuccess").getString("userId");
        // The login is logged with result 2 and the same userId, and push is logged in as that
        // user.
        assertTrue(logged("efun", "登录结果:2 userId:" + id));
        assertTrue(logged("efunPush", "login user=" + id));
        // A successful login stores business ids under EFUN_APP_BUSINESS_IDS, starting with biz_.
        assertTrue(game.getSharedPreferences("Efun.db", 0).getString("EFUN_APP_BUSINESS_IDS", "").startsWith("biz_"));
        assertFalse(signIn.isShowing());
        // The efun_fb_login fragment is gone once the login finishes.
        assertNull(game.getFragmentManager().findFragmentByTag("efun_fb_login"));

        ShadowLog.clear();
        CInterface.login();
        chooseFacebook(GameHarness.dialog());
        // With a login cached, choosing Facebook shows no dialog and reports the same userId at
        // once.
        assertFalse(GameHarness.dialog().isShowing());
        assertEquals(id, GameHarness.message("onLoginSuccess").getString("userId"));

        // After logout and idle, choosing Facebook shows its dialog again.
        CInterface.logout();
        GameHarness.idle();
        CInterface.login();
        chooseFacebook(GameHarness.dialog());
        assertTrue(facebookShowing());
    }

    @Test
    public void cancelGoesBackToSignInAndAnErrorShowsItsMessage() throws Exception {
        GameHarness.launch();
        CInterface.init();
        CInterface.login();
        AlertDialog signIn = chooseFacebook(GameHarness.dialog());
        // The negative button on the Facebook dialog cancels it and leaves the sign-in dialog
        // showing.
        GameHarness.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(signIn.isShowing());

        ShadowToast.reset();
        signIn = chooseFacebook(signIn);
        // An empty account makes the Facebook login fail. Its message 1001 appears as a toast, the
        // sign-in dialog closes, another dialog stays up, and no login success is sent.
        GameHarness.signIn("", DialogInterface.BUTTON_POSITIVE);
        assertEquals("1001", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isShowing());
        assertTrue(GameHarness.dialog().isShowing());
        assertNull(GameHarness.message("onLoginSuccess"));
    }

    @Test
    public void activityResultsReachTheFacebookLoginWhileItIsUp() {
        Activity game = GameHarness.launch();
        CInterface.init();
        CInterface.login();
        chooseFacebook(GameHarness.dialog());
        // While the Facebook login is up, one result yields two proxy log lines with this request
        // code. After sign-in, the next result adds only one, for three in all.
        shadowOf(game).callOnActivityResult(64206, Activity.RESULT_OK, null);
        assertEquals(2, proxyResults());
        GameHarness.signIn("fan", DialogInterface.BUTTON_POSITIVE);
        shadowOf(game).callOnActivityResult(64206, Activity.RESULT_OK, null);
        assertEquals(3, proxyResults());
    }

    private static long proxyResults() {
        // The count covers every proxy log line logged so far in the test, not just those since
        // the last call.
        return ShadowLog.getLogsForTag("EfunFacebookProxy").stream()
                .filter(item -> item.msg.contains("requestCode=64206")).count();
    }
}
