/*
 * Single callback that receives an invite's outcome as one string.
 */
package com.talnora.google.invite;

/**
 * firebase邀请回调
 */
public interface EfunFirebaseInviteCallback {
    void inviteSuccess(String result);
}
