/*
 * Tests EfunFirebaseInviteManager under Robolectric from the sender's side to the friend's side.
 * invite() starts the invite screen with its extras, onActivityResult logs the invitation ids, and
 * onCreate reads the inviter back from the deep link and fires the callback. The shared singleton
 * and the heard list tie these steps together, because the link that invite built is the one later
 * fed to onCreate. A deep link is built only when both the user id and the link domain are set.
 */
package com.talnora.google.invite;

import static com.fennolor.fantasy.GameHarness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fennolor.fantasy.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** README example: invite a friend, then read the inviter back in the friend's game. */
@RunWith(RobolectricTestRunner.class)
public class EfunFirebaseInviteManagerTest {
    /**
     * This is the prefix of the extra keys on the invite intent, and each assertion appends a key
     * name to it.
     */
    private static final String EXTRA = "com.google.android.gms.appinvite.";
    /**
     * Because getInstance returns a singleton, every test shares one manager.
     */
    private final EfunFirebaseInviteManager invites = EfunFirebaseInviteManager.getInstance();
    /**
     * It collects each result the callback receives, so a test can check both that the callback
     * fired and how many times.
     */
    private final List<String> heard = new ArrayList<String>();
    private final EfunFirebaseInviteCallback callback = new EfunFirebaseInviteCallback() {
        @Override
        public void inviteSuccess(String result) {
            heard.add(result);
        }
    };

    /**
     * It builds a full invitation in which only the fields that decide the deep link vary. Server
     * code 1 and role id 9 always end up as the .1.9 suffix.
     */
    private static EfunFirebaseInviteBean invitation(String userId, String linkDomain, String officialUrl) {
        EfunFirebaseInviteBean bean = new EfunFirebaseInviteBean();
        bean.setInviteTitle("Play with me");
        bean.setInviteMessage("Join my guild");
        bean.setImageUri(Uri.parse("https://game.example.com/invite.png"));
        bean.setDownloadText("Install");
        bean.setUserId(userId);
        bean.setServerCode("1");
        bean.setRoleId("9");
        bean.setDeepLinkUrl(linkDomain);
        bean.setOfficialUrl(officialUrl);
        return bean;
    }

    /**
     * It runs invite and returns the activity it started for a result, so that tests can read its
     * intent and request code.
     */
    private IntentForResult invite(Activity game, EfunFirebaseInviteBean bean) {
        invites.invite(game, bean);
        return shadowOf(game).getNextStartedActivityForResult();
    }

    @Test
    public void friendOpensTheInviteLinkAndTheGameReadsTheInviter() {
        Activity game = GameHarness.launch();
        IntentForResult sent = invite(game, invitation("123", "game.page.link", "https://game.example.com/"));
        assertEquals("Play with me", sent.intent.getCharSequenceExtra(EXTRA + "TITLE"));
        assertEquals("Join my guild", sent.intent.getCharSequenceExtra(EXTRA + "MESSAGE"));
        assertEquals(Uri.parse("https://game.example.com/invite.png"), sent.intent.getParcelableExtra(EXTRA + "CUSTOM_IMAGE"));
        assertEquals("Install", sent.intent.getCharSequenceExtra(EXTRA + "CALL_TO_ACTION_TEXT"));
        Uri link = sent.intent.getParcelableExtra(EXTRA + "DEEP_LINK");
        assertEquals("https://game.example.com/?invite=123.1.9", link.getQueryParameter("link"));

        // The invite screen answers with the ids it sent; the game hands every result on.
        Intent ids = new Intent().putExtra(EXTRA + "RESULT_INVITATION_IDS", new String[] {"inv-1"});
        // A result under any other request code must be ignored, so nothing about inv-1 is logged.
        invites.onActivityResult(game, sent.requestCode + 1, Activity.RESULT_OK, ids);
        assertFalse(logged("efun", "inv-1"));
        invites.onActivityResult(game, sent.requestCode, Activity.RESULT_OK, ids);
        assertTrue(logged("efun", "firebase邀请id:inv-1"));

        // The friend's game starts from the link.
        invites.onCreate(game, new Intent(Intent.ACTION_VIEW, link), callback);
        // Starting from the sent link calls inviteSuccess once, with the text success.
        assertEquals("[success]", heard.toString());
        assertTrue(logged("efun", "firebase邀请deepLink获得用户:123.1.9"));
    }

    @Test
    public void deepLinkNeedsUserAndDomainAndMayBeBare() {
        Activity game = GameHarness.launch();
        // Without a user id, or without a link domain, the DEEP_LINK extra is left off entirely.
        assertFalse(invite(game, invitation(null, "game.page.link", null)).intent.hasExtra(EXTRA + "DEEP_LINK"));
        assertFalse(invite(game, invitation("123", null, null)).intent.hasExtra(EXTRA + "DEEP_LINK"));

        // An empty official URL leaves the link parameter bare, as invite=77.1.9 with nothing in
        // front of it.
        Uri bare = invite(game, invitation("77", "game.page.link", "")).intent.getParcelableExtra(EXTRA + "DEEP_LINK");
        assertEquals("invite=77.1.9", bare.getQueryParameter("link"));
        // An intent that carries no data does not call the callback.
        invites.onCreate(game, new Intent(), callback);
        assertTrue(heard.isEmpty());
        invites.onCreate(game, new Intent(Intent.ACTION_VIEW, bare), callback);
        // The bare link still gives the inviter 77.1.9 and fires the callback once.
        assertTrue(logged("efun", "firebase邀请deepLink获得用户:77.1.9"));
        assertEquals("[success]", heard.toString());
    }
}
