/*
 * Stand-in for the efun KR UI SDK's entry point: a sign-in dialog (account field plus the account
 * flows, the third-party one through EfunFbLoginFragment), a user center dialog, Instagram share
 * through the Instagram app, and web pages shown in CocWebViewActivity. Accounts are not checked
 * anywhere: the user id is derived from the account name and the login is stored with
 * EfunLoginHelper.
 */
package com.talnora.krui.inter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.EfunFbLoginFragment;
import com.talnora.krui.Fragment.login.base.CocWebViewActivity;
import com.talnora.krui.callback.EfunActivityCallback;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.callback.EfunInstagramCallback;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class EfunManager {
    private static final String TAG = "efun";
    private static final int INSTAGRAM_REQUEST = 3685;
    private static final String[] FLOWS = {"Login", "Register", "Third-party login", "Change password",
            "Find password", "Bind account", "Bind device"};
    private static EfunManager instance;

    private Context context;
    private EfunInstagramCallback instagramCallback;

    public enum UrlOpenType { URL_SDK_VIEW }

    private EfunManager() {
    }

    public static EfunManager init(Context context) {
        if (instance == null) {
            instance = new EfunManager();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Shows the sign-in dialog; listener hears a login or register (code "1000") or a cancel
     * (code "1101").
     */
    public void efunBaseLogin(OnEfunLoginListener listener, boolean b) {
        showLogin(context, listener);
    }

    private AlertDialog showLogin(final Context ctx, final OnEfunLoginListener listener) {
        final EfunBaseCommon common = loadCommon(ctx);
        final EditText account = new EditText(ctx);
        account.setHint("account");
        final int[] flow = {0};
        return new AlertDialog.Builder(ctx)
                .setTitle("efun")
                .setView(account)
                .setSingleChoiceItems(FLOWS, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flow[0] = which;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString();
                        if (flow[0] == 2) {
                            thirdLogin(ctx, common, listener);
                        } else if (!finishFlow(ctx, common, listener, flow[0],
                                name.length() == 0 ? null : newLogin(flow[0], name), "account is empty")) {
                            showLogin(ctx, listener);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginParameters params = new LoginParameters();
                        params.setCode("1101");
                        params.setMessage("cancel");
                        listener.onFinishLoginProcess(params);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The sign-in dialog stays up under Facebook's, for when that login is cancelled; a Facebook
     * error shows its message and the sign-in dialog again.
     */
    private void thirdLogin(final Context ctx, final EfunBaseCommon common, final OnEfunLoginListener listener) {
        final AlertDialog signIn = showLogin(ctx, listener);
        EfunFbLoginFragment.start((Activity) ctx, new EfunFbLoginFragment.Result() {
            @Override
            public void onResult(String userId, String errorMsg) {
                signIn.dismiss();
                if (!finishFlow(ctx, common, listener, 2, userId == null ? null : newLogin(2, userId), errorMsg)) {
                    showLogin(ctx, listener);
                }
            }
        });
    }

    /**
     * Runs the flow through the app's account hooks (error when params is null) and, for a
     * login or register that succeeds, stores the login and hands it to listener.
     */
    private static boolean finishFlow(Context ctx, EfunBaseCommon common, OnEfunLoginListener listener,
                                      int flow, LoginParameters params, String errorMsg) {
        if (params != null && flow <= 2) {
            EfunLoginHelper.saveLoginResponse(ctx, params);
        }
        boolean ok = common != null ? common.runFlow(ctx, flow, params, errorMsg) : params != null;
        Log.i(TAG, FLOWS[flow] + ": " + (ok ? "success" : "error"));
        if (ok && flow <= 2) {
            listener.onFinishLoginProcess(params);
        }
        return ok;
    }

    public void efunUserCenter(Activity activity, final EfunLogoutListener impl, String roleId, String roleName,
                               String serverCode, String vipLevel) {
        final Activity act = activity;
        LoginParameters user = EfunCallbackManager.getUser(act);
        String message = "userId: " + (user == null ? "" : user.getUserId())
                + "\nroleId: " + roleId + "\nroleName: " + roleName
                + "\nserverCode: " + serverCode + "\nvipLevel: " + vipLevel;
        new AlertDialog.Builder(act)
                .setTitle("User center")
                .setMessage(message)
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EfunLoginHelper.clearLoginResponse(act);
                        Log.i(TAG, "logout");
                        if (impl != null) {
                            impl.afterLogout();
                        }
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }

    public void efunInstagramShare(Activity activity, String fileUri, EfunInstagramCallback callback) {
        instagramCallback = callback;
        Uri uri = Uri.parse(fileUri);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(fileUri));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.instagram.android");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            activity.startActivityForResult(intent, INSTAGRAM_REQUEST);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Instagram is not installed");
            efunInstagramResult(INSTAGRAM_REQUEST, Activity.RESULT_CANCELED);
        }
    }

    public void efunInstagramResult(int requestCode, int resultCode) {
        EfunInstagramCallback callback = instagramCallback;
        if (callback == null) {
            return;
        }
        instagramCallback = null;
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("resultCode", resultCode);
        if (resultCode == Activity.RESULT_OK) {
            callback.efunShareSuccess(bundle);
        } else {
            callback.efunShareError(bundle);
        }
    }

    public void efunStartBindPhoneNumberActivityWebView(String serverCode, String roleId) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("serverCode", serverCode);
        query.put("roleId", roleId);
        LoginParameters user = EfunCallbackManager.getUser(context);
        if (user != null && user.getUserId() != null) {
            query.put("userId", user.getUserId().toString());
        }
        Intent intent = new Intent(context, CocWebViewActivity.class);
        intent.putExtra("url", HttpRequest.withQuery(EfunResourceUtil.findStringByName(context, "efunBindPhoneUrl"), query));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void efunOpenUrl(Activity activity, String url, Map<String, String> params, boolean b,
                            UrlOpenType type, EfunActivityCallback callback) {
        CocWebViewActivity.setActivityCallback(callback);
        Intent intent = new Intent(activity, CocWebViewActivity.class);
        intent.putExtra("url", HttpRequest.withQuery(url, params));
        activity.startActivity(intent);
    }

    private static EfunBaseCommon loadCommon(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString("efun_user_common");
            if (name == null || name.length() == 0) {
                Log.i(TAG, "no efun_user_common meta-data");
                return null;
            }
            return (EfunBaseCommon) Class.forName(name).newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "cannot load efun_user_common: " + e);
            return null;
        }
    }

    private static LoginParameters newLogin(int flow, String account) {
        long now = System.currentTimeMillis();
        LoginParameters params = new LoginParameters();
        params.setCode("1000");
        params.setUserId(Math.abs((long) account.hashCode()));
        params.setTimestamp(now);
        params.setSign(sha1Hex(account + "$" + now));
        String label = flow == 1 ? "register" : flow == 2 ? "login" : FLOWS[flow].toLowerCase();
        params.setMessage(label + " success: " + account);
        return params;
    }

    private static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte d : digest) {
                hex.append(String.format("%02x", d & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
