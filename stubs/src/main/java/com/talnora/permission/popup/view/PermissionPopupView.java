/*
 * Stand-in for the efun permission popup SDK's view: only the confirm button position is used.
 */
package com.talnora.permission.popup.view;

public class PermissionPopupView {

    public enum ConfirmPosition { CENTER }
}
