/*
 * Stand-in for the efun login SDK's logout callback.
 */
package com.talnora.platform.login.comm.callback;

public interface EfunLogoutListener {
    void afterLogout();
}
