/*
 * Stand-in for the efun permission popup SDK's callback: told when the user confirms the popup.
 */
package com.talnora.permission.popup.callback;

public interface EfunPermissionPopupCallback {
    void onConfirm();
}
