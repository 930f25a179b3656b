/*
 * Stand-in for efun's Facebook SDK proxy: sign-in is a dialog asking for an account, the user id
 * and business id are derived from it, and sharing starts an ACTION_SEND intent. Tag
 * "EfunFacebookProxy".
 */
package com.facebook.efun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EfunFacebookProxy {

    private static final String TAG = "EfunFacebookProxy";

    public static class User {
        private final String userId;

        User(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String errorCode);

        void onCancel();
    }

    public interface EfunFbBusinessIdCallBack {
        void onSuccess(String businessId);

        void onError();
    }

    public interface EfunFbShareCallBack {
        void onCancel();

        void onError(String message);

        void onSuccess();
    }

    private User user;

    public EfunFacebookProxy(Context context) {
        Log.i(TAG, "created for " + context.getPackageName());
    }

    public void initFbSdk(Context context) {
        Log.i(TAG, "initFbSdk " + context.getPackageName());
    }

    public void fbLogin(Activity activity, final EfunFbLoginCallBack callBack) {
        final EditText account = new EditText(activity);
        account.setHint("account");
        new AlertDialog.Builder(activity)
                .setTitle("Facebook")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.length() == 0) {
                            callBack.onError("1001");
                            return;
                        }
                        // The stub derives the user id locally from the typed name's hashCode, so
                        // the same name always gives the same id. Facebook login would return the
                        // account's own id instead.
                        user = new User(String.valueOf(Math.abs((long) name.hashCode())));
                        Log.i(TAG, "logged in as " + user.getUserId());
                        callBack.onSuccess(user);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancel();
                    }
                })
                .show();
    }

    public void requestBusinessId(Activity activity, EfunFbBusinessIdCallBack callBack) {
        if (user != null) {
            // No request is sent here: the business id is built as "biz_" plus the user id from
            // the last stub login, and an error is reported if there was none.
            callBack.onSuccess("biz_" + user.getUserId());
        } else {
            callBack.onError();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void shareLocalPhoto(Activity activity, EfunFbShareCallBack callBack, Bitmap bitmap) {
        if (bitmap == null) {
            callBack.onError("no picture");
            return;
        }
        File file = new File(activity.getCacheDir(), "fb_share_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            callBack.onError(e.getMessage());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(intent);
        // The stub reports success as soon as the share intent starts, before anything is actually
        // shared, rather than on the outcome of a share dialog.
        callBack.onSuccess();
    }

    public void shareLocalPhoto(Activity activity, EfunFbShareCallBack callBack, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(uri));
        activity.startActivity(intent);
        callBack.onSuccess();
    }
}
