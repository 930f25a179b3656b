/*
 * Base fragment for Facebook third-party login. On creation it only checks the manifest meta-data
 * for a Facebook application id and logs what it finds. startFbLogin reuses a Facebook user id
 * cached in shared preferences under "efunfbid". Without a cached id, it runs the SDK login and
 * then requests a business id, caching the user id only after that second call succeeds.
 * Subclasses get the outcome by overriding fbLoginResult. The efp proxy is created lazily by
 * startFbLogin and shared with onActivityResult and onDestroy.
 */
package com.talnora.krui.Fragment.login.base;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.facebook.efun.EfunFacebookProxy;

/**
 * 第三方登录使用的基类
 *
 */

public class CocBaseThirdLoginFragment extends CocBaseFragment {

    /**
     * 是否是调用Fb登录
     */
    protected boolean isFBLogin = false;
    /**
     * Stays null until startFbLogin runs a fresh login, which is why onActivityResult and
     * onDestroy check it before use.
     */
    EfunFacebookProxy efp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkApplication();
    }

    public void startFbLogin() {
        final String userFbId = getSharedPreferences(getActivity(), "efunfbid");
        // With a cached id the SDK is never initialised and the result is reported at once.
        if (isEmpt(userFbId)) {
            efp = new EfunFacebookProxy(getContext());
            efp.initFbSdk(getContext());
            efp.fbLogin(getActivity(), new EfunFacebookProxy.EfunFbLoginCallBack() {
                @Override
                public void onSuccess(final EfunFacebookProxy.User user) {
                    // A null user or user id ends the flow with no call to fbLoginResult.
                    if (user != null && user.getUserId() != null) {
                        efp.requestBusinessId(getActivity(), new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
                            @Override
                            public void onSuccess(String businessId) {
                                Log.i("efun", "success:" + businessId);
                                // The business id is saved before the user id is cached. If the
                                // business-id request fails, nothing is cached, so the next
                                // startFbLogin runs the full SDK login again.
                                EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "EFUN_APP_BUSINESS_IDS", businessId);
                                saveSharedPreferences(getActivity(), "efunfbid", user.getUserId());
                                fbLoginResult(user.getUserId(), null);
                            }
                            @Override
                            public void onError() {
                                // On this error the user only sees a toast; fbLoginResult is not
                                // called.
                                Log.i("efun", "error:");
                                Toast.makeText(getContext(), "Fb login failed.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorCode) {
                    // The SDK error code is passed as errorMsg with a null user id.
                    fbLoginResult(null, errorCode);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            fbLoginResult(userFbId, null);
        }
    }

    /**
     * Hook for subclasses. Every call made from this class passes exactly one non-null argument:
     * the user id on success, or the error code on failure.
     */
    public void fbLoginResult(String userId, String errorMsg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("efun", "requestCode:" + requestCode);
        // isFBLogin is never set to true in this class, so a subclass must set it or the login
        // result never reaches the Facebook proxy.
        if (isFBLogin) {
            if (efp != null) {
                efp.onActivityResult(getActivity(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (efp != null) {
            efp.onDestroy(getActivity());
        }
    }

    /**
     * 检查Application上是否添加了fb的mate-data数据
     * 仅作提示，没有强制需求
     */
    private void checkApplication() {
        PackageManager packageManager = getContext().getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            // If the application has no meta-data bundle at all, nothing is logged; an entry that
            // is missing or empty logs the error message.
            if (appInfo != null && appInfo.metaData != null) {
                Object obj = appInfo.metaData.get("com.facebook.sdk.ApplicationId");
                if (obj == null || obj.toString().equals("")) {
                    Log.e("efun", "请在Application中添加fb的mate-data数据");
                } else {
                    Log.i("efun", "成功的在Application中添加了fb的mate-data");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("efun", "请在Application中添加fb的mate-data数据");
        }
    }
}
