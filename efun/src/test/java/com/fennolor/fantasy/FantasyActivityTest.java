/*
 * Robolectric tests that launch FantasyActivity through GameHarness and check what it sets up:
 * battery reports in the Unity log, immersive flags, the accelerometer listener and adid, the
 * chained crash handler, input gating before InitFinish, clipboard, files dir and media scan, and
 * the storage and record permission dialogs. Permission tests fake a denial with request code 2,
 * pick the dialog text through the shadow rationale flag, then press dialog buttons and read the
 * permission request or settings intent that follows. Static fields such as fantasyAdid,
 * SDKBase.INSTANCE and MediaProvider.scanned are set by the tests themselves.
 */
package com.fennolor.fantasy;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.param.OrderParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class FantasyActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String RECORD = Manifest.permission.RECORD_AUDIO;

    @Test
    public void launchStartsPlatformBatteryImmersiveSensorsAndAdid() throws Exception {
        // The level is sent as a sticky broadcast before launch, so the receiver the activity
        // registers gets level 50 straight away.
        battery(50);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        // This is cleared so that the idleUntil at the end waits for this launch's adid and not a
        // value left by another test.
        FantasyActivity.fantasyAdid = "";
        FantasyActivity activity = GameHarness.launch();
        // Once from EFunSDK.onCreate, once from FantasyActivity.onCreate.
        assertEquals(2, ShadowLog.getLogsForTag("efunPush").stream().filter(i -> i.msg.startsWith("onCreate")).count());
        assertTrue(GameHarness.logged("Unity", "EntryPoint.SetBatteryByAndroid 50"));
        // From a last report of 50, a level of 52 is not forwarded but 55 is, which pins a change
        // of 2 as too small and 5 as enough.
        battery(52);
        assertFalse(GameHarness.logged("Unity", "SetBatteryByAndroid 52"));
        battery(55);
        assertTrue(GameHarness.logged("Unity", "SetBatteryByAndroid 55"));
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Masking with the three flags checks only that they are set; other visibility bits may be
        // on as well.
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
        // The accelerometer added above has exactly one listener, and the event sent next goes to
        // it.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {1, 2, 3}).build());
        // The adid is set off the main thread, so the test polls up to 200 rounds of 25 ms (5 s)
        // instead of asserting at once.
        GameHarness.idleUntil(() -> !FantasyActivity.fantasyAdid.isEmpty());
        // The value exposed to the game must match the one stored in the igaw_adid preferences.
        assertEquals(activity.getSharedPreferences("igaw_adid", 0).getString("adid", null), FantasyActivity.fantasyAdid);
        // Destroying the activity must unregister the sensor listener.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void uncaughtExceptionsGoOnToTheHandlerThatWasThere() {
        // The previous default handler is saved and restored in finally so that later tests keep
        // it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        // This handler is installed before launch, so the handler the activity sets up during
        // launch wraps it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed.add(ex));
        try {
            GameHarness.launch();
            RuntimeException crash = new RuntimeException("ui");
            // This calls whichever handler is the default after launch; the list proves the crash
            // reached the earlier handler exactly once.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), handed);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void inputWaitsForInitFinishThenGoesToTheChannelAndClipboardAndFilesDirWork() {
        FantasyActivity activity = GameHarness.launch();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Before InitFinish, each of the four input paths returns true.
        assertTrue(activity.dispatchKeyEvent(key) && activity.dispatchTouchEvent(touch)
                && activity.onTouchEvent(touch) && activity.onGenericMotionEvent(touch));
        activity.InitFinish();
        // After InitFinish these paths return false while no channel consumes the key.
        assertFalse(activity.dispatchKeyEvent(key) || activity.onTouchEvent(touch) || activity.onGenericMotionEvent(touch));
        // A channel whose onKeyDown takes KEYCODE_A makes dispatchKeyEvent return true, showing
        // that keys now reach SDKBase.INSTANCE.
        SDKBase.INSTANCE = new AKeyChannel();
        assertTrue(activity.dispatchKeyEvent(key));
        // The clipboard starts out empty, and GetClipboard returns an empty string rather than
        // null.
        assertEquals("", activity.GetClipboard());
        activity.SetClipboard("쿠폰 A1");
        assertEquals("쿠폰 A1", activity.GetClipboard());
        // The overload that takes no argument returns the absolute path of
        // getExternalFilesDir(null).
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), activity.getExternalFilesDir());
    }

    /** A channel SDK that consumes the A key and does nothing else. */
    private static class AKeyChannel extends SDKBase {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event, CompleteCallBack callBack) {
            // Only KEYCODE_A is consumed; the members below just return empty values so that the
            // class is concrete.
            return keyCode == KeyEvent.KEYCODE_A;
        }

        public int getChannelId() { return 0; }
        public String getChannelName() { return ""; }
        public String getChannelAppid() { return ""; }
        protected String getVersion() { return ""; }
        protected ConfigReader getConfigReader() { return null; }
        protected void initImpl() { }
        protected void doLoginImpl() { }
        protected void doLogoutImpl() { }
        protected void doPayImpl(OrderParams orderParams) { }
    }

    @Test
    public void pleaseScanMediaAsksTheMediaProviderToScanTheFile() throws Exception {
        // This is reset because the field is static and idleUntil waits for it to become non-null.
        MediaProvider.scanned = null;
        // The provider is registered under the authority media so that the scan request lands
        // here.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        GameHarness.launch().pleaseScanMedia("/sdcard/shot.png");
        GameHarness.idleUntil(() -> MediaProvider.scanned != null);
        // The scan arrives as a call with method scan_file and the file path as its argument.
        assertEquals("scan_file /sdcard/shot.png", MediaProvider.scanned);
    }

    @Test
    public void grantShowsTheExplanationAndOkRequestsCode2() {
        FantasyActivity activity = GameHarness.launch();
        // Nothing is granted by default in the test environment, so the check starts out false.
        assertFalse(activity.isExternalStoragePermissionGranted());
        activity.grantExternalStoragePermission();
        // Each grant call first shows an explanation dialog; its positive button issues the
        // request with code 2.
        pressAndExpectRequest(activity, "grant_sdcard_permission", STORAGE);
        activity.grantRecordPermission();
        pressAndExpectRequest(activity, "grant_record_permission", RECORD);
        shadowOf(activity).grantPermissions(STORAGE);
        assertTrue(activity.isExternalStoragePermissionGranted());
        // Once storage is granted, asking again must add no dialog, so the shown count stays the
        // same.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.grantExternalStoragePermission();
        GameHarness.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedStorageAsksAgainOrSendsToSettingsAndRechecksOnReturn() {
        FantasyActivity activity = GameHarness.launch();
        ShadowActivity shadow = shadowOf(activity);
        // With rationale true, the refusal dialog offers to ask again.
        rationale(activity, STORAGE, true);
        refuse(activity, STORAGE);
        pressAndExpectRequest(activity, "refuse_sdcard_permission", STORAGE);
        // With rationale false, the refusal is treated as permanent and the dialog's positive
        // button leads to the app's settings page.
        rationale(activity, STORAGE, false);
        refuse(activity, STORAGE);
        press(dialog(activity, "refuse_sdcard_permission_forever"), BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        // For storage, settings are opened for a result with code 1, so the return from settings
        // can be caught.
        assertEquals(1, settings.requestCode);
        assertSettings(activity, settings.intent);
        ShadowActivity.PermissionsRequest before = shadow.getLastRequestedPermission();
        // Coming back from settings, even with RESULT_CANCELED, issues a new storage request;
        // assertNotSame proves it is a fresh request and not the earlier one.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(before, shadow.getLastRequestedPermission());
        assertArrayEquals(new String[] {STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void refusedRecordAsksAgainOrSendsToSettingsOrContinues() {
        FantasyActivity activity = GameHarness.launch();
        rationale(activity, RECORD, true);
        refuse(activity, RECORD);
        pressAndExpectRequest(activity, "refuse_record_permission", RECORD);
        rationale(activity, RECORD, false);
        refuse(activity, RECORD);
        press(dialog(activity, "refuse_record_permission_forever"), BUTTON_POSITIVE);
        // For record, settings are started without a result, unlike the storage flow.
        assertSettings(activity, shadowOf(activity).getNextStartedActivity());
        refuse(activity, RECORD);
        AlertDialog dialog = dialog(activity, "refuse_record_permission_forever");
        // The negative button on the permanent-refusal dialog only dismisses it.
        press(dialog, BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    /**
     * Sends a sticky battery-changed broadcast carrying only EXTRA_LEVEL, then runs queued
     * main-looper work so the activity's receiver handles it.
     */
    private static void battery(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
        GameHarness.idle();
    }

    private static void rationale(Activity activity, String permission, boolean show) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
    }

    private static void refuse(FantasyActivity activity, String permission) {
        // Fakes a denied result: request code 2 and grant result -1, which is PERMISSION_DENIED.
        activity.onRequestPermissionsResult(2, new String[] {permission}, new int[] {-1});
    }

    /**
     * Returns the latest dialog after asserting that its message equals the string resource with
     * that name, and fails the test otherwise.
     */
    private static AlertDialog dialog(Activity activity, String message) {
        AlertDialog dialog = GameHarness.dialog();
        int id = activity.getResources().getIdentifier(message, "string", activity.getPackageName());
        assertEquals(activity.getString(id), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        GameHarness.idle();
    }

    /**
     * Presses the positive button and asserts that it led to a request with code 2 for exactly
     * that one permission.
     */
    private static void pressAndExpectRequest(Activity activity, String message, String permission) {
        press(dialog(activity, message), BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {permission}, request.requestedPermissions);
    }

    /**
     * The settings intent must open this app's own details page through a package: URI.
     */
    private static void assertSettings(Activity activity, Intent intent) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    /** The media provider's scan call, as MediaScannerConnection makes it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * This field is volatile so that the polling test thread sees a value written from another
         * thread.
         */
        static volatile String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the method and argument as one space-joined string for the test to compare.
            scanned = method + " " + arg;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations are stubs returning null or 0; only call matters for these
         * tests.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
