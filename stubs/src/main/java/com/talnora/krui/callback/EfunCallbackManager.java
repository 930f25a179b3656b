/*
 * Stand-in for the efun KR UI SDK's callback registry: the login result listener and the stored
 * user.
 */
package com.talnora.krui.callback;

import android.content.Context;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

public class EfunCallbackManager {
    private static final EfunCallbackManager INSTANCE = new EfunCallbackManager();
    private static OnEfunLoginListener loginResults;

    private EfunCallbackManager() {
    }

    public static EfunCallbackManager getInstands() {
        return INSTANCE;
    }

    public static void setLoginResults(OnEfunLoginListener listener) {
        loginResults = listener;
    }

    public static OnEfunLoginListener getLoginResults() {
        return loginResults;
    }

    /**
     * The stored login, or null when there is none.
     */
    public static LoginParameters getUser(Context context) {
        return EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(context));
    }
}
