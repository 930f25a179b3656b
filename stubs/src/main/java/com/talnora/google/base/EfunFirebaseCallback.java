/*
 * Stand-in for the efun Firebase push SDK's request callback: told before a push setting is
 * saved, and then of its success or error.
 */
package com.talnora.google.base;

public interface EfunFirebaseCallback {
    void beforeRequest();

    void requestSuccess();

    void requestError(String code, String msg);
}
