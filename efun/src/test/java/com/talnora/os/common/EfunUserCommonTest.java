/*
 * Drives each flow of the efun sign-in dialog by its item index and checks what it reports. Flows
 * 1 and 0 log in: they send onLoginSuccess, log push in and write a login-result log line. Every
 * flow from 0 to 6 logs the preferred and spare login URLs that EfunResConfiguration gives. With
 * an empty account, every flow shows a message without logging in.
 */
package com.talnora.os.common;

import static com.fennolor.fantasy.GameHarness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.fennolor.fantasy.GameHarness;
import com.fennolor.sdk.CInterface.CInterface;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.url.EfunDynamicUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EfunUserCommonTest {

    /** Picks the flow in the efun sign-in dialog and presses OK with the account. */
    private static void run(int flow, String account) {
        // Reset first so that the latest toast can only come from this flow.
        ShadowToast.reset();
        shadowOf(GameHarness.dialog()).clickOnItem(flow);
        GameHarness.signIn(account, DialogInterface.BUTTON_POSITIVE);
    }

    private static String logIn(int flow, String account) throws Exception {
        CInterface.login();
        run(flow, account);
        String id = GameHarness.message("onLoginSuccess").getString("userId");
        // Each successful flow shows a toast ending in success: followed by the account.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" success: " + account));
        assertTrue(logged("efunPush", "login user=" + id));
        return id;
    }

    @Test
    public void registerAndLoginsReportTheirResultAndLogInToPush() throws Exception {
        GameHarness.launch();
        CInterface.init();
        // Flow 1 logs result 1 and flow 0 logs result 2, each with the userId it returned.
        assertTrue(logged("efun", "登录结果:1 userId:" + logIn(1, "ann")));
        assertTrue(logged("efun", "登录结果:2 userId:" + logIn(0, "bob")));
    }

    @Test
    public void everyFlowGetsBothUrlsAndShowsItsMessageWithoutLoggingIn() throws Exception {
        Activity activity = GameHarness.launch();
        String urls = " preferredUrl:" + EfunResConfiguration.getEfunLoginPreferredUrl(activity)
                + " sparedUrl:" + EfunResConfiguration.getEfunLoginSpareUrl(activity);
        CInterface.init();
        CInterface.login();
        // All flows from 0 to 6 are tried with an empty account. Flow 2 opens Facebook's dialog,
        // which needs its own sign-in before any toast appears.
        for (int flow = 0; flow <= 6; flow++) {
            run(flow, "");
            if (flow == 2) {
                GameHarness.signIn("", DialogInterface.BUTTON_POSITIVE); // Facebook's sign-in
            }
            // Flow 2 shows Facebook's toast 1001, and every other flow shows account is empty.
            assertEquals(flow == 2 ? "1001" : "account is empty", ShadowToast.getTextOfLatestToast());
            assertTrue(logged("efun", "flow " + flow + urls));
            // Flows 3 to 5 show success with an account, yet the checks after the loop require
            // that none of them sent onLoginSuccess or logged a login result.
            if (flow >= 3 && flow <= 5) {
                run(flow, "dan");
                assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" success: dan"));
            }
        }
        assertNull(GameHarness.message("onLoginSuccess"));
        assertFalse(logged("efun", "登录结果"));

        // The CDN gave no spare URL: the command keeps its own.
        EfunDynamicUrl.getUrlBean(activity).setEfunLoginSpareUrl("");
        run(0, "");
        run(6, "");
        // After that, flows 0 and 6 are each expected to log null for both URLs.
        assertTrue(logged("efun", "flow 0 preferredUrl:null sparedUrl:null"));
        assertTrue(logged("efun", "flow 6 preferredUrl:null sparedUrl:null"));
    }
}
