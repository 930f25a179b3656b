/*
 * Stand-in for the efun KR UI SDK's Instagram share result callback.
 */
package com.talnora.krui.callback;

import android.os.Bundle;

public interface EfunInstagramCallback {
    void efunShareSuccess(Bundle bundle);

    void efunShareError(Bundle bundle);
}
