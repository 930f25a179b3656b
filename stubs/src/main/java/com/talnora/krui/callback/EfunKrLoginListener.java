/*
 * Stand-in for the efun KR UI SDK's login listener: the login SDK's login callback under the UI
 * SDK's name.
 */
package com.talnora.krui.callback;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

public interface EfunKrLoginListener extends OnEfunLoginListener {
}
