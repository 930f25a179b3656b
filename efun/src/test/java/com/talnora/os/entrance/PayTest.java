/*
 * Robolectric tests that send pay requests through CInterface.pay and check, for each
 * sub-platform, which billing activity starts, which confirmation dialog shows, which log lines
 * and game messages follow, and which pay-server paths were requested. A loopback HttpServer is
 * built before each test. It replies to each path with the body stored in answers and records
 * every path in asked. Setting holdCheck makes the server keep the order check unanswered until
 * the hold latch opens. Pay flags and the sub-platform are static, so tearDown resets them after
 * every test.
 */
package com.talnora.os.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.fennolor.fantasy.FantasyActivity;
import com.fennolor.fantasy.GameHarness;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.unisdk.EFunConfigReader;
import com.fennolor.unisdk.EFunSDK;
import com.onestore.iap.api.PurchaseClient;
import com.sun.net.httpserver.HttpServer;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.os.google.GBillingActivity;
import com.talnora.os.google.OBillingActivity;
import com.talnora.os.utils.CocLoadPayItem;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Fallback pay-item path. The items test expects it to be requested right after the preferred
     * path answers with an empty body, and not at all once the preferred path returns items.
     */
    private static final String SPARE = "/pay_spare/listPayItemsByGameCodeAndCashType.shtml";
    private static final String PREFERRED = "/pay/listPayItemsByGameCodeAndCashType.shtml";
    private static final String CHECK = "/pay/checkOnestoreOrder.shtml";
    /**
     * Two products. Because p1's amount is 1100.5, the tests can see it shown as 1100 in the
     * confirmation and sent as the int price 1100, while the saved pay item keeps "1100.5".
     */
    private static final String ITEMS = "{\"code\":\"e1000\",\"data\":[{\"productId\":\"p1\","
            + "\"originAmount\":\"1100.5\",\"content\":\"Gems\"},"
            + "{\"productId\":\"p2\",\"originAmount\":\"2200\",\"content\":\"Big pack\"}]}";

    /**
     * Maps a path to its response body; a path with no entry gets an empty body. It is a
     * concurrent map because the server thread reads it while test code writes to it.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /**
     * Every requested path in arrival order. The server thread appends to it and the test thread
     * reads it. Tests compare it with exact lists, so a repeated request makes them fail.
     */
    private final List<String> asked = new CopyOnWriteArrayList<String>();
    /**
     * Opened only by backKeyReportsFailureOnceAndCloses. Until then, and only while holdCheck is
     * set, the server keeps the order check waiting for up to 5 seconds.
     */
    private final CountDownLatch hold = new CountDownLatch(1);
    /**
     * Volatile because the server thread reads it.
     */
    private volatile boolean holdCheck;
    private HttpServer server;

    @Before
    public void startPayServer() throws Exception {
        // A fixed port, bound anew before each test. If the port is still taken, create throws and
        // the test fails before it starts. A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18090), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            try {
                // Only the order check is held. If await times out, its false result is ignored
                // and the stored answer is sent anyway.
                if (holdCheck && CHECK.equals(path)) {
                    hold.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so an interrupt during the hold is
                // wrapped in one.
                throw new IOException(e);
            }
            byte[] body = answers.getOrDefault(path, "").getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked
            // body of unknown length. So a path with no answer gets a 200 with nothing after the
            // headers.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops at once without waiting for open exchanges, which frees the port for the next
        // test.
        server.stop(0);
        // These statics outlive a test, so each is reset here: no paid Google purchase, an unpaid
        // OneStore client and the google sub-platform.
        BaseBillActivity.setPaid(null);
        PurchaseClient.setPaid(false);
        EFunConfigReader.SUB_PLATFORM = "google";
    }

    /**
     * Launches the game and lets CInterface.init finish on the main looper before the sub-platform
     * is set. The chosen platform therefore applies to later pay calls, not to init.
     */
    private static FantasyActivity start(String subPlatform) {
        FantasyActivity activity = GameHarness.launch();
        CInterface.init();
        GameHarness.idle();
        EFunConfigReader.SUB_PLATFORM = subPlatform;
        return activity;
    }

    /**
     * Every pay uses order o42, role r7, server 3 and level 12, which the tests then look for in
     * intent extras and logs (credit=r7 server=3 remark=o42); only the product id varies.
     */
    private static void pay(String productId) {
        CInterface.pay("{\"orderNum\":\"o42\",\"roleId\":\"r7\",\"serverId\":3,\"lv\":\"12\",\"productId\":\""
                + productId + "\"}");
    }

    /**
     * Polls the looper until the activity has started something, then returns that intent.
     * getNextStartedActivity removes the intent from the shadow's queue, so a second call waits
     * for a newer start. The one-element array lets the lambda hand the intent out.
     */
    private static Intent started(Activity activity) throws Exception {
        Intent[] intent = new Intent[1];
        GameHarness.idleUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Pays p5 with OneStore, paid, and opens its billing; the pay server answers the check with code. */
    private OBillingActivity paidOnestoreBilling(FantasyActivity activity, String code) throws Exception {
        // The check answer and the paid flag are set before pay, so both already hold when the
        // billing activity starts.
        answers.put(CHECK, "{\"code\":\"" + code + "\"}");
        PurchaseClient.setPaid(true);
        pay("p5");
        // setup() runs create, start and resume, so billing begins inside this call.
        return Robolectric.buildActivity(OBillingActivity.class, started(activity)).setup().get();
    }

    private static AlertDialog confirmation() throws Exception {
        // Waits until the latest dialog is no longer a ProgressDialog, then returns the harness's
        // current dialog as the confirmation.
        GameHarness.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return GameHarness.dialog();
    }

    /**
     * Counts matches rather than just finding one, so tests can require a message exactly once.
     * Only the tag "efun" is searched.
     */
    private static int logs(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("efun")) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void googlePayOpensBillingAndReportsThePaidOrderOnce() throws Exception {
        FantasyActivity activity = start("google");
        BaseBillActivity.setPaid("1000");
        pay("gem1");
        // The same order is paid twice in a row, yet further down the test still expects only one
        // success log for o42.
        pay("gem1");
        // Read without idling, because on google the billing activity has already started when pay
        // returns.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GBillingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("o42", intent.getStringExtra("remark"));
        // On google the checkout event is logged before any billing screen. With a known OneStore
        // product it is logged only after the confirmation.
        assertTrue(GameHarness.logged("efunAds", "event=initiated_checkout"));

        GBillingActivity billing = Robolectric.buildActivity(GBillingActivity.class, intent).setup().get();
        GameHarness.idle();
        assertTrue(GameHarness.logged("efunPay", "purchase sku=gem1 order=[user=null credit=r7 server=3 remark=o42"));
        assertTrue(GameHarness.logged("efunAds", "facebook purchase money=1100.0 product=gem1"));
        assertEquals(1, logs("充值成功o42"));
        assertEquals("o42", GameHarness.message("onPaySuccess").getString("msg"));
        assertTrue(billing.isFinishing());
    }

    @Test
    public void onestoreWithLoadedItemsConfirmsPriceAndProduct() throws Exception {
        FantasyActivity activity = start("onestore");
        answers.put(PREFERRED, ITEMS);
        pay("p1");
        AlertDialog dialog = confirmation();
        // The 1100.5 from ITEMS is shown as 1100, and the content "Gems" serves as the product
        // name.
        assertEquals("1100원으로\u00a0Gems을(를)\u00a0구매하시겠습니까?", shadowOf(dialog).getMessage().toString());
        assertFalse(GameHarness.logged("efunAds", "event=initiated_checkout"));

        // Here the neutral button is the one that goes on to billing.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent intent = started(activity);
        assertEquals(OBillingActivity.class.getName(), intent.getComponent().getClassName());
        // The price extra is the integer part of originAmount.
        assertEquals(1100, intent.getIntExtra("price", -1));
        assertEquals("p1", intent.getStringExtra("skuPayId"));
        assertTrue(GameHarness.logged("efunAds", "event=initiated_checkout"));

        // A second product shows a new confirmation, while asked still holds a single request, so
        // the items loaded for p1 serve p2 too.
        pay("p2");
        assertTrue(confirmation().isShowing());
        assertEquals(Arrays.asList(PREFERRED), asked);
    }

    @Test
    public void onestoreUnknownProductOpensBillingAtOnce() throws Exception {
        FantasyActivity activity = start("onestore");
        answers.put(PREFERRED, ITEMS);
        pay("p5");
        Intent intent = started(activity);
        // A product missing from the loaded items gives price 0 and skips the confirmation.
        assertEquals(0, intent.getIntExtra("price", -1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        OBillingActivity billing = Robolectric.buildActivity(OBillingActivity.class, intent).setup().get();
        // PurchaseClient was never set paid, so the purchase reports paid=false and ends in a
        // single cancel.
        assertTrue(GameHarness.logged("efunPay", "onestore purchase product=p5 payload=o42 paid=false"));
        assertEquals(1, logs("充值取消"));
        assertTrue(billing.isFinishing());
    }

    @Test
    public void unknownSubPlatformPaysNothing() throws Exception {
        // "amazon" is neither google nor onestore: no billing starts, no checkout event is logged,
        // no server request is made and no failure message reaches the game.
        FantasyActivity activity = start("amazon");
        pay("p1");
        GameHarness.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(GameHarness.logged("efunAds", "event=initiated_checkout"));
        assertTrue(asked.isEmpty());
        assertNull(GameHarness.message("onPayFailed"));
    }

    @Test
    public void payItemsAreSavedOnlyFromAnE1000Answer() throws Exception {
        FantasyActivity activity = start("onestore");
        boolean[] done = new boolean[1];
        // Each getPayItems run ends by calling this, and the test idles until it has been called.
        CocLoadPayItem.HttpRequestCallback finish = () -> done[0] = true;

        answers.put(SPARE, "{\"code\":\"e2000\"}");
        CocLoadPayItem.getPayItems(activity, finish);
        GameHarness.idleUntil(() -> done[0]);
        // The preferred path gives an empty body, so the spare path is tried. Its e2000 answer
        // leaves the marker key at "-1".
        assertEquals(Arrays.asList(PREFERRED, SPARE), asked);
        assertEquals("-1", CocLoadPayItem.getValue(activity, "kr_paydialog_"));

        done[0] = false;
        answers.put(PREFERRED, "{\"code\":\"e1000\"}");
        CocLoadPayItem.getPayItems(activity, finish);
        GameHarness.idleUntil(() -> done[0]);
        // An e1000 code alone sets the marker to "true" even without data, so p1 still reads "-1".
        assertEquals("true", CocLoadPayItem.getValue(activity, "kr_paydialog_"));
        assertEquals("-1", CocLoadPayItem.getValue(activity, "kr_paydialog_p1"));

        done[0] = false;
        // Cleared so the next assertion sees only this round's requests.
        asked.clear();
        answers.put(PREFERRED, ITEMS);
        CocLoadPayItem.getPayItems(activity, finish);
        GameHarness.idleUntil(() -> done[0]);
        // With items on the preferred path, the spare path is not requested. Each item is saved as
        // its originAmount and content joined by a comma.
        assertEquals(Arrays.asList(PREFERRED), asked);
        assertEquals("1100.5,Gems", CocLoadPayItem.getValue(activity, "kr_paydialog_p1"));
        assertEquals("2200,Big pack", CocLoadPayItem.getValue(activity, "kr_paydialog_p2"));
    }

    @Test
    public void cancellingTheConfirmationReportsAnError() throws Exception {
        FantasyActivity activity = start("onestore");
        answers.put(PREFERRED, ITEMS);
        pay("p1");
        // The negative button cancels: one cancel log, and no billing starts.
        confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHarness.idle();
        assertEquals(1, logs("充值取消"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The failure text is passed on to the game with an "onIAPPurchaseFail, msg=" prefix.
        EFunSDK.onIAPPurchaseFail("canceled");
        assertEquals("onIAPPurchaseFail, msg=canceled", GameHarness.message("onPayFailed").getString("msg"));
    }

    @Test
    public void billingWithoutIapApiVersion5ReportsFailureAndCloses() throws Exception {
        FantasyActivity activity = start("onestore");
        PurchaseClient.setPaid(true);
        pay("p5");
        Intent intent = started(activity);
        // The meta-data is changed after pay but before the billing activity is built, so version
        // 4 is in place when the billing starts.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("iap:api_version", 4);

        OBillingActivity billing = Robolectric.buildActivity(OBillingActivity.class, intent).setup().get();
        // The billing closes during setup, logs one cancel and never reaches the purchase.
        assertTrue(billing.isFinishing());
        assertEquals(1, logs("充值取消"));
        assertFalse(GameHarness.logged("efunPay", "onestore purchase"));
    }

    @Test
    public void paidOnestorePurchaseReachesTheListenerOnce() throws Exception {
        OBillingActivity billing = paidOnestoreBilling(start("onestore"), "e1000");
        GameHarness.idleUntil(billing::isFinishing);
        // Back is pressed after the billing has finished. The counts below show it adds no cancel
        // to the one success.
        billing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(asked.contains(CHECK));
        assertTrue(GameHarness.logged("efunPay", "onestore consumed"));
        assertEquals(1, logs("充值成功o42"));
        assertEquals(0, logs("充值取消"));

        // Calls the SDK's success callback directly. The game receives the fixed text
        // "IAPPurchaseSuccess", not the order number.
        EFunSDK.onIAPPurchaseSuccess("o42", "p5");
        assertEquals("IAPPurchaseSuccess", GameHarness.message("onPaySuccess").getString("msg"));
    }

    @Test
    public void unpaidGooglePurchaseReportsCancel() throws Exception {
        FantasyActivity activity = start("google");
        pay("gem1");
        // No Google purchase is set paid, so billing reports a cancel and onPayFailed carries the
        // cancel text.
        Robolectric.buildActivity(GBillingActivity.class, started(activity)).setup();
        GameHarness.idle();
        assertEquals(1, logs("充值取消"));
        assertEquals(0, logs("充值成功"));
        assertEquals("充值取消", GameHarness.message("onPayFailed").getString("msg"));
        assertNull(GameHarness.message("onPaySuccess"));
    }

    @Test
    public void backKeyReportsFailureOnceAndCloses() throws Exception {
        // Keeps the order check unanswered, so back is pressed while billing still waits on the
        // server.
        holdCheck = true;
        OBillingActivity billing = paidOnestoreBilling(start("onestore"), "e1000");
        billing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(billing.isFinishing());
        assertEquals(1, logs("充值取消"));
        // Releasing the check lets consumption finish. The cancel from back is not repeated and no
        // success follows.
        hold.countDown();
        GameHarness.idleUntil(() -> GameHarness.logged("efunPay", "onestore consumed"));
        assertEquals(1, logs("充值取消"));
        assertEquals(0, logs("充值成功"));
    }

    @Test
    public void unverifiedPurchaseIsRestoredByTheNextBilling() throws Exception {
        FantasyActivity activity = start("onestore");
        // The e3000 answer fails the check: one cancel is logged and the purchase is left
        // unconsumed.
        OBillingActivity billing = paidOnestoreBilling(activity, "e3000");
        GameHarness.idleUntil(billing::isFinishing);
        assertEquals(1, logs("充值取消"));
        assertFalse(GameHarness.logged("efunPay", "onestore consumed"));

        // The next billing is unpaid but finds the earlier p5 purchase for o42. The check now
        // passes, so that purchase is consumed as a history purchase, with no success log.
        answers.put(CHECK, "{\"code\":\"e1000\"}");
        PurchaseClient.setPaid(false);
        pay("p5");
        Robolectric.buildActivity(OBillingActivity.class, started(activity)).setup();
        GameHarness.idleUntil(() -> logs("onestore历史购买消耗成功") > 0);
        assertTrue(GameHarness.logged("efunPay", "onestore consumed p5.o42"));
        assertEquals(0, logs("充值成功"));
    }

    @Test
    public void historyPurchaseThatFailsItsCheckAgainIsConsumed() throws Exception {
        FantasyActivity activity = start("onestore");
        // The check still answers e3000, yet the history purchase is consumed after its failure is
        // logged.
        OBillingActivity billing = paidOnestoreBilling(activity, "e3000");
        GameHarness.idleUntil(billing::isFinishing);

        PurchaseClient.setPaid(false);
        pay("p5");
        Robolectric.buildActivity(OBillingActivity.class, started(activity)).setup();
        GameHarness.idleUntil(() -> GameHarness.logged("efun", "历史购买发币失败"));
        assertTrue(GameHarness.logged("efunPay", "onestore consumed p5.o42"));
    }
}
