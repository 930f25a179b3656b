/*
 * Stand-in for the efun Korea app comment SDK's callback: told when the rating window closes and
 * whether the user went to rate.
 */
package com.talnora.krappcomment.callback;

public interface OnAppCommentCallback {
    void onClose(boolean isComment);
}
