/*
 * Hosts the game's Android activity, which starts the native libraries and platform SDK, forwards
 * battery levels to the game scene, and keeps the screen in immersive full-screen mode. It also
 * asks for storage and recording permissions through dialogs, scans saved images into the media
 * library, fetches the advertising ID in the background, and reads and writes the clipboard. Setup
 * runs in onCreate and is undone in onDestroy. Key and touch input is swallowed until InitFinish
 * sets bEnableInput. Request code 2 marks every permission request made here. Request code 1 marks
 * the settings screen, whose return re-requests storage through code 2.
 */
package com.fennolor.fantasy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import com.talnora.os.entrance.EfunPlatform;
import com.igaworks.core.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.CInterface.ZLPlayerActivity;
import com.fennolor.sdk.core.open.SDKBase;

import java.io.File;
import java.lang.reflect.Method;

public class FantasyActivity extends ZLPlayerActivity
{
    /**
     * Runs once when the class is loaded, before any instance exists, so both native libraries are
     * in memory before onCreate runs; a library that cannot be found throws UnsatisfiedLinkError
     * here.
     */
    static
    {
        System.loadLibrary("xlsdk");
        System.loadLibrary("AngelicaMobile");
    }

    @Override
    protected void onCreate( Bundle _kSavedInstanceState )
    {
        // The base activity must be created first; the platform SDK then receives this activity
        // and the launch intent before any other setup.
        super.onCreate( _kSavedInstanceState );
        EfunPlatform.getInstance().onCreate(this, getIntent());
        // Replaces the default handler for every thread: uncaught exceptions are logged, then go on
        // to the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));

        // Starts far from any real percentage, so the first battery broadcast always differs by
        // more than 2 and is always sent: a level of 0 gives a difference of 10.
        RecentBatteryRatio = -10;
        mBatteryBroadcastReceiver = new BatteryBroadcastReceiver();
        IntentFilter iBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after registering, not only on the next change.
        registerReceiver(mBatteryBroadcastReceiver, iBatteryFilter);
        // The visibility listener is set before the first SetImmersiveMode call, so the bars are
        // hidden again whenever the system brings them back.
        SetUIVisibleListener();
        SetImmersiveMode();

        // Kept in a field for SetClipboard and GetClipboard; SetClipboard uses it without a null
        // check, so it relies on onCreate having run.
        clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // Paired with AngelicaSensorManager.Release in onDestroy.
        AngelicaSensorManager.Init( this );
        // Returns at once; the ID arrives later on another thread and is stored in fantasyAdid.
        GetADID();
    }

    @Override
    protected void onActivityResult(int _nRequestCode, int _nResultCode, Intent _kData)
    {
        super.onActivityResult(_nRequestCode, _nResultCode, _kData);
        // Every listener registered in AppUtils sees each result first, whatever the request code.
        for (PreferenceManager.OnActivityResultListener listener : AppUtils.getOnActivityResultListeners())
        {
            listener.onActivityResult(_nRequestCode, _nResultCode, _kData);
        }

        //permission
        if (_nRequestCode == 1 && bGrantAlerting == false)
        {
            // Request code 1 is the app-settings screen opened from the storage dialog in
            // onRequestPermissionsResult. On return, storage is asked for again with code 2 if it
            // is still denied, which leads back into onRequestPermissionsResult. This is skipped
            // while a grantPermission dialog is showing, because that dialog makes its own
            // request.
            int nCheckSDCard = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (nCheckSDCard != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        Log.i("ZLPlayerActivity","onDestroy called");
        // For the rest of the teardown, an uncaught exception logs and then ends the process
        // instead of reaching the handler set in onCreate.
        CrashExceptionHandler crashHandler = CrashExceptionHandler.getInstance();
        // init saves the current default handler before replacing it, so restore can put it back.
        crashHandler.init( getApplicationContext() );
        AngelicaSensorManager.Release();
        unregisterReceiver(mBatteryBroadcastReceiver);
        super.onDestroy();
        // Runs after super.onDestroy, so the crash handler covers the whole base-class teardown
        // and the earlier default comes back only afterwards.
        crashHandler.restore();
    }

    /**
     * Returns the absolute path of the app's external files directory, or an empty string if it
     * never becomes available. It tries at most 10 times and sleeps one second after each null
     * result, so it can block its caller for about ten seconds.
     */
    public String getExternalFilesDir()
    {
        String sFilePath = "";
        int nNum = 0;
        // nNum is counted after the compare, so attempts happen while nNum is 0 to 9, ten in all.
        while (sFilePath == "" && nNum++ < 10)
        {
            try
            {
                // A null result means the storage is not ready yet; it is retried after the sleep.
                File mFile = getExternalFilesDir(null);
                if (mFile != null)
                    sFilePath = mFile.getAbsolutePath();
                else
                    Thread.sleep(1000);
            }
            catch (Exception _kError)
            {
                // An exception clears the path and the loop tries again at once, with no sleep,
                // until the ten attempts are used up.
                sFilePath = "";
                _kError.printStackTrace();
            }
        }
        return sFilePath;
    }

    /**
     * Turns battery broadcasts into a whole-number percentage and sends it to the Unity scene only
     * when it has moved by more than 2 points.
     */
    class BatteryBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED))
            {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0); //electric quantity
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // The missing-value defaults are level 0 and scale 100. For example, level 57 on
                // scale 100 gives 57, and level 120 on scale 200 gives 60 through integer
                // division.
                int BatteryRatio = level * 100 / scale;
                // Small changes are dropped. If 50 was last sent, 52 is not sent, while 53 and 47
                // are sent and become the new reference.
                if (Math.abs(BatteryRatio - RecentBatteryRatio) > 2)
                {
                    RecentBatteryRatio = BatteryRatio;
                    // Calls SetBatteryByAndroid on the EntryPoint object in the Unity scene,
                    // passing the percentage as a decimal string.
                    UnityPlayer.UnitySendMessage("EntryPoint", "SetBatteryByAndroid", Integer.toString(RecentBatteryRatio));
                }
            }
        }
    }

    /**
     * A single shared handler that, once installed, logs an uncaught exception and ends the
     * process. onDestroy installs it with init and removes it with restore.
     */
    static class CrashExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        public final String TAG = CrashExceptionHandler.class.getSimpleName();
        private Thread.UncaughtExceptionHandler mDefaultHandler;
        private Context mContext;
        /**
         * Built eagerly when the class loads; the private constructor means getInstance is the
         * only way to reach it.
         */
        private static final CrashExceptionHandler INSTANCE = new CrashExceptionHandler();
        private CrashExceptionHandler()
        {}

        public static CrashExceptionHandler getInstance()
        {
            return INSTANCE;
        }

        /**
         * Saves the handler that is default right now, then replaces it with this one. Calling
         * init a second time before restore would save this same instance as the earlier handler.
         */
        public void init(Context ctx)
        {
            mContext = ctx;
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            Log.i(TAG, "crashException initial");
        }

        /**
         * Logs the message and stack trace, then kills its own process, so the saved earlier
         * handler is never called from here.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex)
        {
            // 打印异常信息
            Log.i(TAG,"uncaughtException called:"+ex.getMessage());
            ex.printStackTrace();
            // 杀死该进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        /**
         * Puts back the handler saved by the last init; onDestroy calls it last.
         */
        public void restore()
        {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }

    /**
     * Logs the throwable, then hands it on to the default handler that was set before it (not to
     * an earlier activity's handler). Its TAG uses CrashExceptionHandler's name, so both handlers
     * log under the same tag.
     */
    class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        public final String TAG = CrashExceptionHandler.class.getSimpleName();
        private Context con_;
        /**
         * Runs when the handler is built, which in onCreate is before it is installed, so this
         * holds the default that was in place before.
         */
        private Thread.UncaughtExceptionHandler previous_ = Thread.getDefaultUncaughtExceptionHandler();

        public UncaughtExceptionHandler(Context con)
        {
            con_ = con;
            // Skips exactly one level. An older instance of this class is never itself stored as
            // previous_, so the chain stays one level deep.
            if (previous_ instanceof UncaughtExceptionHandler)
                previous_ = ((UncaughtExceptionHandler) previous_).previous_;
        }

        public void uncaughtException(Thread thread, Throwable ex)
        {
            Log.d(TAG,"Exception caught by ZLPlayerActivity:"+ex.getMessage());
            ex.printStackTrace();
            // With no earlier handler the exception is only logged, and the thread still ends.
            if (previous_ != null)
                previous_.uncaughtException(thread, ex);
        }
    }

    /**
     * Asks the media library to index one image file. The work is posted to the UI thread, so this
     * may be called from any thread and returns before the scan is done.
     */
    public void pleaseScanMedia(String filePath)
    {
        this.runOnUiThread(new Runnable()
        {
            Context mContext;
            String mFilePath;

            // Copies the values into the Runnable and returns it, so the anonymous class can hold
            // them as fields; it must be called before the Runnable is handed on, as it is here.
            public Runnable init(Context context, String filePath)
            {
                mContext = context;
                mFilePath = filePath;
                return this;
            }

            public void run()
            {
                try
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        MediaScanner ms = new MediaScanner(mContext);
                        String filePaths[] = new String[] { mFilePath };
                        // The MIME type is always the one registered for the png extension,
                        // whatever the file actually is.
                        String mediaTypes[] = new String[] { MimeTypeMap.getSingleton().getMimeTypeFromExtension("png")};
                        ms.scanFiles(filePaths, mediaTypes);
                    }
                    else
                    {
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mFilePath)));
                    }
                }
                catch( Exception _kError )
                {
                    // A failure to scan is only logged; the caller is not told.
                    _kError.printStackTrace();
                }
            }
        }.init(this, filePath));
    }

    /**
     * Advertising ID filled in by GetADID. It stays empty until the callback delivers a non-null
     * result, and it is shared by every instance because it is static.
     */
    static public String fantasyAdid = "";
    /**
     * Starts a new thread that asks AdvertisingIdClient for the ID, passing the activity held by
     * SDKBase, so onCreate does not wait for the lookup.
     */
    private void GetADID()
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    AdvertisingIdClient.getAdvertisingIdInfo(SDKBase.getActivity(), new AdvertisingIdClient.ADIDCallbackListener()
                    {
                        @Override
                        public void onResult(AdvertisingIdClient.AdInfo adInfo)
                        {
                            Log.d("FantasyActivity","onResult");
                            // A null result leaves fantasyAdid unchanged.
                            if (adInfo != null)
                            {
                                fantasyAdid = adInfo.getId();
                                Log.d("FantasyActivity",fantasyAdid);
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Looks up the grant_record_permission string by name at runtime and shows the grant dialog
     * for RECORD_AUDIO through grantPermission.
     */
    public void grantRecordPermission()
    {
        try
        {
            Context con = getApplicationContext();
            // getIdentifier returns 0 when no string of that name exists in this package.
            int grant_record_permission_msg = con.getResources().getIdentifier("grant_record_permission", "string", con.getPackageName());
            grantPermission(grant_record_permission_msg, Manifest.permission.RECORD_AUDIO);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether storage writing is allowed right now; it only checks and never asks the
     * user.
     */
    public boolean isExternalStoragePermissionGranted()
    {
        // Starts as true, so an exception thrown before the check assigns it makes the method
        // report the permission as granted.
        boolean bISGrant = true;
        try
        {
            // Before Marshmallow, permissions are granted at install time, so no runtime check is
            // needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                int nCheckSDCard = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                bISGrant = nCheckSDCard == PackageManager.PERMISSION_GRANTED;
            } else {
                bISGrant = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bISGrant;
    }

    /**
     * Same flow as grantRecordPermission, for WRITE_EXTERNAL_STORAGE with the
     * grant_sdcard_permission message.
     */
    public void grantExternalStoragePermission()
    {
        try
        {
            Context con = getApplicationContext();
            int grant_sdcard_permission_msg = con.getResources().getIdentifier("grant_sdcard_permission", "string", con.getPackageName());
            grantPermission(grant_sdcard_permission_msg, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog explaining the permission, then requests it with code 2 when OK is tapped. It
     * runs on the UI thread and does nothing below Marshmallow or when the permission is already
     * held.
     */
    public void grantPermission(int _messageid, String _permission)
    {
        runOnUiThread(new Runnable()
        {
            Activity mActivity;
            String mPermission;
            int mMessageID;

            public Runnable init(Activity _contextImpl, String _permission, int _messageid)
            {
                mActivity = _contextImpl;
                mPermission = _permission;
                mMessageID = _messageid;
                return this;
            }

            public void run()
            {
                try
                {
                    // Below Marshmallow the Runnable does nothing at all.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        Context con = mActivity.getApplicationContext();
                        int nCheckPermission = ContextCompat.checkSelfPermission(mActivity, mPermission);
                        // The explanation dialog is shown only when the permission is still
                        // missing.
                        if (nCheckPermission != PackageManager.PERMISSION_GRANTED)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(con.getResources().getIdentifier("permission_title_grant", "string", con.getPackageName()));
                            builder.setMessage(mMessageID);
                            // The dialog cannot be dismissed with back or an outside tap, so OK,
                            // and with it the request, is the only way out.
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Code 2 sends the user's answer to
                                        // onRequestPermissionsResult. bGrantAlerting is cleared
                                        // only here, when OK is tapped.
                                        ActivityCompat.requestPermissions(mActivity, new String[] { mPermission }, 2);
                                        bGrantAlerting = false;
                                    }
                                }
                            );
                            builder.create().show();
                            // Set right after show, so onActivityResult does not start a second
                            // storage request while this dialog is open.
                            bGrantAlerting = true;
                        }
                    }
                }
                catch(Exception _kError)
                {
                    _kError.printStackTrace();
                }
            }
        }.init(this, _permission, _messageid));
    }

    /**
     * Handles only code 2 on Marshmallow and above. For each permission denied among storage and
     * recording, it shows a dialog chosen by whether Android would still show the system prompt.
     * After the loop, the AppUtils callbacks are called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are passed to the base class only, and the AppUtils
        // callbacks are not called.
        if (requestCode == 2)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Context con = getApplicationContext();
                for (int i = 0; i < permissions.length; i++)
                {
                    // permissions and grantResults are read at the same index, one pair per
                    // requested permission.
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    {
                        // false after a denial means the system prompt will not be shown again, so
                        // the user is sent to the app settings instead.
                        if (!shouldShowRequestPermissionRationale(permissions[i]))
                        {
                            final Context context = con;
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(con.getResources().getIdentifier("permission_title_alert", "string", con.getPackageName()));
                            builder.setMessage(con.getResources().getIdentifier("refuse_sdcard_permission_forever", "string", con.getPackageName()));
                            builder.setCancelable(false);
                            // The settings screen is opened with request code 1, so coming back
                            // runs the storage re-check in onActivityResult.
                            builder.setPositiveButton(con.getResources().getIdentifier("permission_btn_gotosetting", "string", con.getPackageName()), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                                        startActivityForResult(intent, 1);
                                    }
                                }
                            );
                            // Refusing storage here ends the whole process at once; the dialog
                            // cannot be cancelled, so the user must choose a button.
                            builder.setNegativeButton(con.getResources().getIdentifier("permission_btn_cancel", "string", con.getPackageName()), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }
                                });
                            builder.create().show();

                        }
                        else
                        {
                            // The prompt can still be shown, so the positive button asks again
                            // with code 2. This can repeat for as long as the user keeps refusing.
                            final Activity mContext = this;
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(con.getResources().getIdentifier("permission_title_alert", "string", con.getPackageName()));
                            builder.setMessage(con.getResources().getIdentifier("refuse_sdcard_permission", "string", con.getPackageName()));
                            builder.setCancelable(false);
                            builder.setPositiveButton(con.getResources().getIdentifier("permission_btn_gotosetting", "string", con.getPackageName()), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Checked again at click time, since the state may have
                                        // changed while the dialog was open.
                                        int nCheckSDCard = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        if (nCheckSDCard != PackageManager.PERMISSION_GRANTED)
                                        {
                                            ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                                        }
                                    }
                                });
                            builder.create().show();
                        }
                    }
                    else if(permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    {
                        // Same two cases as for storage, but recording is optional: these dialogs
                        // can be cancelled, and "continue" just dismisses them.
                        if (!shouldShowRequestPermissionRationale(permissions[i]))
                        {
                            final Context context = con;
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(con.getResources().getIdentifier("permission_title_alert", "string", con.getPackageName()));
                            builder.setMessage(con.getResources().getIdentifier("refuse_record_permission_forever", "string", con.getPackageName()));
                            builder.setPositiveButton(con.getResources().getIdentifier("permission_btn_gotosetting", "string", con.getPackageName()), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                                        // Opened with startActivity, not for a result, so
                                        // returning from settings does not re-check recording.
                                        startActivity(intent);
                                    }
                                }
                            );
                            // Declining recording only closes the dialog; the game goes on without
                            // it.
                            builder.setNegativeButton(con.getResources().getIdentifier("permission_btn_continue", "string", con.getPackageName()), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }
                            );
                            builder.create().show();

                        }
                        else
                        {
                            final Activity mContext = this;
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(con.getResources().getIdentifier("permission_title_alert", "string", con.getPackageName()));
                            builder.setMessage(con.getResources().getIdentifier("refuse_record_permission", "string", con.getPackageName()));
                            builder.setPositiveButton(con.getResources().getIdentifier("permission_btn_gotosetting", "string", con.getPackageName()), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        int nCheckSDCard = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
                                        if (nCheckSDCard != PackageManager.PERMISSION_GRANTED)
                                        {
                                            ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.RECORD_AUDIO }, 2);
                                        }
                                    }
                                }
                            );
                            builder.setNegativeButton(con.getResources().getIdentifier("permission_btn_continue", "string", con.getPackageName()), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }
                            );
                            builder.create().show();
                        }
                    }
                }

                // Runs after the dialogs are shown, not after the user answers them; each callback
                // gets the same arrays as this method.
                for (ActivityCompat.OnRequestPermissionsResultCallback callback : AppUtils.getOnRequestPermissionsResultCallback())
                {
                    callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
            else
            {
                return;
            }
        }
        return;
    }

    /**
     * Focus can come back after a dialog or the settings screen, and the system bars may be
     * showing by then, so the flags are applied again.
     */
    @Override
    public void onWindowFocusChanged(boolean _focused)
    {
        super.onWindowFocusChanged( _focused );
        if (_focused)
        {
            SetImmersiveMode();
        }
    }

    /**
     * Hides the status and navigation bars. It does nothing when CanSetImmersiveMode is false,
     * which includes devices judged to have no on-screen navigation bar.
     */
    public void SetImmersiveMode()
    {
        if (CanSetImmersiveMode(this))
        {
            // The LAYOUT flags keep the content laid out as if the bars were hidden, so the game
            // view does not resize when they show or hide.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // Sticky immersive lets the bars appear over the content after a swipe and hide
                // again by themselves.
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Guesses whether the device shows a software navigation bar. No physical back or menu key
     * means yes. Otherwise the framework's config_showNavigationBar value decides, then the
     * qemu.hw.mainkeys property. A still-false answer is finally overridden for one brand and two
     * product names.
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasNavigationBar = true;
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Neither physical key, so the device must have an on-screen bar and no other checks run.
        if(!hasMenuKey&&!hasBackKey){
            hasNavigationBar = true;
        }else{
            hasNavigationBar = false;
            Resources rs = activity.getResources();
            // Looked up by name in the framework package; an id of 0 means the resource is absent
            // and the answer stays false.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            if (hasNavigationBar){
                hasNavigationBar = true;
            }else{
                //通过系统属性qemu.hw.mainkeys判断
                try {
                    // SystemProperties is a hidden class, so it is reached through reflection; any
                    // failure is logged and the answer so far is kept.
                    Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    Method m = systemPropertiesClass.getMethod("get", String.class);
                    String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                    // "1" forces no bar and "0" forces a bar; any other value, including empty,
                    // leaves the answer unchanged.
                    if ("1".equals(navBarOverride)) {
                       hasNavigationBar = false;
                    } else if ("0".equals(navBarOverride)) {
                       hasNavigationBar = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!hasNavigationBar)
                {
                    //通过系统属性判断nubia机型
                    try
                    {
                        // Reached only while the answer is false. Each match sets it to true, and
                        // an exception while reading a property leaves the answer unchanged.
                        String productName = getSystemProperty("ro.product.name").toLowerCase();
                        if (productName.equals("nx609j") || productName.equals("z17s"))
                        {
                            hasNavigationBar = true;
                        }
                        String productBrand = getSystemProperty("ro.product.brand").toLowerCase();
                        if (productBrand.equals("nubia"))
                        {
                            hasNavigationBar = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return hasNavigationBar;
    }

    /**
     * Reads one system property through the reflected SystemProperties.get(String); failures are
     * thrown, and every caller here catches them.
     */
    private static String getSystemProperty(String name) throws Exception {
        Class systemPropertyClass = Class.forName("android.os.SystemProperties");
        return (String) systemPropertyClass.getMethod("get", new Class[] {String.class})
                .invoke(systemPropertyClass, new Object[] {name});
    }

    /**
     * Immersive flags are used only on KitKat and above, and only when checkDeviceHasNavigationBar
     * reports a bar.
     */
    public static boolean CanSetImmersiveMode(Context activity)
    {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar(activity);
    }

    /**
     * Under the same condition as SetImmersiveMode, any change in system UI visibility, such as
     * the bars showing after a swipe, applies the immersive flags again.
     */
    private void SetUIVisibleListener()
    {
        if (CanSetImmersiveMode(this))
        {
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SetImmersiveMode();
                }
            });
        }
    }

    /**
     * Replaces the primary clip with one plain-text item labelled "data".
     */
    public void SetClipboard(String str)
    {
        ClipData textCd = ClipData.newPlainText("data", str);
        clipboard.setPrimaryClip(textCd);
    }

    /**
     * Returns the text of the first clip item when the clip is plain text; in every other case,
     * including no clip, it returns an empty string.
     */
    public String GetClipboard()
    {
        if(clipboard!=null&&clipboard.hasPrimaryClip())
        {
            // Only the primary clip's description is checked, so clips such as HTML or URIs return
            // an empty string.
            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
            {
                // item为剪切板中复制的内容，或者此次要粘到app的内容。
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                return item.getText().toString();
            }
        }
        return "";
    }

    /**
     * Opens input gating: until this is called, every key, touch and motion handler below consumes
     * its event.
     */
    public void InitFinish()
    {
        bEnableInput = true;
    }

    /**
     * Returning true marks the event as handled, so neither the base activity nor any view
     * receives it while input is disabled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if( !bEnableInput )
        {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (!bEnableInput) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (!bEnableInput) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if( !bEnableInput )
            return true;
        return super.onTouchEvent( event );
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        if( !bEnableInput )
        {
            return true;
        }

        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (!bEnableInput)
        {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts false on each new instance, so input is blocked after every activity creation until
     * InitFinish runs.
     */
    private boolean bEnableInput = false;
    private ClipboardManager clipboard = null;
    private CInterface mCInterface = null;
    /**
     * Last battery percentage sent to the game; the receiver compares against it.
     */
    private int RecentBatteryRatio;
    private BatteryBroadcastReceiver mBatteryBroadcastReceiver;
    /**
     * True from when a grantPermission dialog is shown until its OK is tapped.
     */
    private boolean bGrantAlerting = false;

    /**
     * Connects to the media scanner, scans each requested path with its MIME type, and disconnects
     * once every scan has reported completion. A new instance is built for each pleaseScanMedia
     * call.
     */
    public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private String[] filePaths;
        private String[] mimeTypes;
        private MediaScannerConnection mediaScanConn = null;
        private int scanTimes = 0;

        public MediaScanner(Context context) {
            // The connection is created here but not opened; scanFiles opens it.
            mediaScanConn = new MediaScannerConnection(context, this);
        }

        /**
         * Both arrays are used by index in onMediaScannerConnected, so mimeTypes needs at least as
         * many entries as filePaths.
         */
        public void scanFiles(String[] filePaths, String[] mimeTypes) {
            this.filePaths = filePaths;
            this.mimeTypes = mimeTypes;
            mediaScanConn.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // Runs once connect completes; each scan reports back through onScanCompleted.
            for (int i=0; i<filePaths.length; i++) {
                mediaScanConn.scanFile(filePaths[i], mimeTypes[i]);
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanTimes++;
            // Disconnects only after the last path finishes; with one path, the first completion
            // closes the connection. The counter then goes back to 0 so later scans start fresh.
            if (scanTimes == filePaths.length) {
                mediaScanConn.disconnect();
                scanTimes = 0;
            }
        }
    }
}
