/*
 * Stand-in for the efun KR UI SDK's user center listener: the login SDK's logout callback under
 * the UI SDK's name.
 */
package com.talnora.krui.callback;

import com.talnora.platform.login.comm.callback.EfunLogoutListener;

public interface EfunUserCenterListener extends EfunLogoutListener {
}
