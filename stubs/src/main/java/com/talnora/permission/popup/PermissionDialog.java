/*
 * Stand-in for the efun permission popup SDK's dialog: lists the permissions the app requests and
 * reports the confirm through the callback.
 */
package com.talnora.permission.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.permission.popup.view.PermissionPopupView;

public class PermissionDialog {

    public static void popupPermissionDialog(Activity activity, PermissionPopupView.ConfirmPosition position,
            final EfunPermissionPopupCallback cb) {
        StringBuilder message = new StringBuilder();
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    message.append(permission).append('\n');
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        // CENTER is the only position, so the confirm is always the neutral button.
        new AlertDialog.Builder(activity)
                .setMessage(message.toString().trim())
                .setCancelable(false)
                .setNeutralButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb.onConfirm();
                    }
                })
                .show();
    }
}
