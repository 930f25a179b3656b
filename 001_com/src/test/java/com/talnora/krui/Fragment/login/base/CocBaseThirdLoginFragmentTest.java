package com.talnora.krui.Fragment.login.base;

import static com.fennolor.fantasy.GameHarness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennolor.fantasy.GameHarness;
import com.fennolor.sdk.CInterface.CInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocBaseThirdLoginFragmentTest {

    /** The efun login UI's part: a third-party login screen that hears the Facebook result. */
    public static class FbLoginScreen extends CocBaseThirdLoginFragment {
        final List<String> results = new ArrayList<String>();

        @Override
        public void fbLoginResult(String userId, String errorMsg) {
            results.add(userId + "/" + errorMsg);
        }
    }

    private static FbLoginScreen open() {
        FbLoginScreen screen = new FbLoginScreen();
        GameHarness.launch().getFragmentManager().beginTransaction().add(screen, "fb").commitNow();
        return screen;
    }

    @Test
    public void freshLoginIsCachedAndReportedAtOnceUntilLogout() {
        FbLoginScreen screen = open();
        screen.startFbLogin();
        AlertDialog signIn = GameHarness.dialog();
        GameHarness.signIn("fan", DialogInterface.BUTTON_POSITIVE);
        String id = screen.results.get(0).replace("/null", "");
        assertEquals("biz_" + id, screen.getActivity().getSharedPreferences("Efun.db", 0)
                .getString("EFUN_APP_BUSINESS_IDS", null));

        screen.startFbLogin();
        assertSame(signIn, GameHarness.dialog());
        assertEquals(2, screen.results.size());
        assertEquals(id + "/null", screen.results.get(1));

        CInterface.logout();
        GameHarness.idle();
        screen.startFbLogin();
        assertNotSame(signIn, GameHarness.dialog());
    }

    @Test
    public void failedOrCancelledLoginCachesNothing() {
        FbLoginScreen screen = open();
        screen.startFbLogin();
        GameHarness.signIn("", DialogInterface.BUTTON_POSITIVE);
        screen.startFbLogin();
        AlertDialog again = GameHarness.dialog();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        screen.startFbLogin();
        assertNotSame(again, GameHarness.dialog());
        assertEquals("[null/1001]", screen.results.toString());
    }

    @Test
    public void activityResultsReachTheProxyOnlyDuringFbLogin() {
        FbLoginScreen screen = open();
        screen.startFbLogin();
        screen.onActivityResult(64206, Activity.RESULT_OK, null);
        assertFalse(logged("EfunFacebookProxy", "requestCode=64206"));
        screen.isFBLogin = true;
        screen.onActivityResult(64207, Activity.RESULT_OK, null);
        assertTrue(logged("EfunFacebookProxy", "requestCode=64207"));
    }
}
