/*
 * Stand-in for the efun KR UI SDK's Facebook login screen: EfunManager adds it to the game
 * activity when the third-party login is chosen. It runs CocBaseThirdLoginFragment's Facebook
 * login, removes itself and hands the Facebook id or the error to EfunManager's result.
 */
package com.talnora.krui.Fragment.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.talnora.krui.Fragment.login.base.CocBaseThirdLoginFragment;

public class EfunFbLoginFragment extends CocBaseThirdLoginFragment {
    private static final String TAG = "efun_fb_login";

    public interface Result {
        void onResult(String userId, String errorMsg);
    }

    private Result result;

    /** Replaces a login left up by a cancel, then starts the Facebook login. */
    public static void start(Activity activity, Result result) {
        EfunFbLoginFragment fragment = new EfunFbLoginFragment();
        fragment.result = result;
        fragment.isFBLogin = true;
        FragmentManager manager = activity.getFragmentManager();
        Fragment old = manager.findFragmentByTag(TAG);
        FragmentTransaction transaction = manager.beginTransaction();
        if (old != null) {
            transaction.remove(old);
        }
        transaction.add(fragment, TAG).commit();
        manager.executePendingTransactions();
        fragment.startFbLogin();
    }

    @Override
    public void fbLoginResult(String userId, String errorMsg) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        result.onResult(userId, errorMsg);
    }
}
