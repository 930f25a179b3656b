/*
 * Stand-in for the Baidu game SDK (sign-in and billing service): sign-in, account switch, pay and
 * announcement are dialogs on the game's activity, the login is kept in SharedPreferences
 * "bdgame", and the floating menu is a small button over the activity's content. Tag "BDGameSDK".
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

    private static final String TAG = "BDGameSDK";
    private static final String PREFS = "bdgame";
    private static final String FLOAT_TAG = "bdgame_float_view";

    private static Activity activity;
    private static int appId;
    private static String appKey;
    private static IResponse<Void> sessionInvalidListener;
    private static IResponse<Void> changeAccountListener;
    private static boolean paid = false;

    public static void init(Activity act, BDGameSDKSetting setting, IResponse<Void> response) {
        activity = act;
        appId = setting.getAppID();
        appKey = setting.getAppKey();
        Log.d(TAG, "init " + setting);
        if (appId > 0 && appKey != null && appKey.length() > 0) {
            response.onResponse(0, "init success", null);
        } else {
            response.onResponse(-10, "app id or app key missing", null);
        }
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void login(IResponse<Void> response) {
        if (activity == null) {
            response.onResponse(-10, "not initialised", null);
            return;
        }
        signIn(activity, "百度登录", response);
    }

    public static String getLoginUid() {
        return activity == null ? null : prefs(activity).getString("uid", null);
    }

    public static String getLoginAccessToken() {
        return activity == null ? null : prefs(activity).getString("token", null);
    }

    public static void logout() {
        Log.d(TAG, "logout " + getLoginUid());
        if (activity != null) {
            prefs(activity).edit().clear().commit();
        }
    }

    public static void showFloatView(final Activity act) {
        FrameLayout content = (FrameLayout) act.findViewById(android.R.id.content);
        if (content.findViewWithTag(FLOAT_TAG) != null) {
            return;
        }
        Button button = new Button(act);
        button.setTag(FLOAT_TAG);
        button.setText("百度");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x2F, 0x6F, 0xE4));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(act);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START);
        content.addView(button, params);
    }

    public static void closeFloatView(Activity act) {
        FrameLayout content = (FrameLayout) act.findViewById(android.R.id.content);
        View view = content.findViewWithTag(FLOAT_TAG);
        if (view != null) {
            content.removeView(view);
        }
    }

    public static void pay(final PayOrderInfo order, String notifyUrl, final IResponse<PayOrderInfo> response) {
        Log.d(TAG, "pay " + order + " notifyUrl=" + notifyUrl);
        // In this stub, the pay outcome depends only on the static flag set by setPaid. That flag
        // starts false, so OK gives -31 until a test calls setPaid(true). No order reaches a
        // billing service, unlike the real SDK, which charges through Baidu.
        new AlertDialog.Builder(activity)
                .setTitle("百度支付")
                .setMessage(order.getProductName() + "\n" + order.getTotalPriceCent() + " 分")
                .setCancelable(false)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (paid) {
                            response.onResponse(0, "paid", order);
                        } else {
                            response.onResponse(-31, "not paid", order);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        response.onResponse(-30, "cancelled", order);
                    }
                })
                .show();
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * The stub always shows a fixed "no new announcement" text naming the app id, instead of
     * announcements from Baidu's service.
     */
    public static void getAnnouncementInfo(Activity act) {
        new AlertDialog.Builder(act)
                .setTitle("公告")
                .setMessage("应用 " + appId + " 暂无新公告")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static void showMenu(final Activity act) {
        new AlertDialog.Builder(act)
                .setItems(new String[] {"切换账号", "注销"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (changeAccountListener != null) {
                                signIn(act, "切换账号", changeAccountListener);
                            }
                        } else {
                            logout();
                            if (sessionInvalidListener != null) {
                                sessionInvalidListener.onResponse(0, "session ended", null);
                            }
                        }
                    }
                })
                .show();
    }

    /** Sign-in dialog: an account keeps a new login (0), an empty one gives -21, Cancel -20. */
    private static void signIn(final Activity act, String title, final IResponse<Void> response) {
        final EditText account = new EditText(act);
        account.setHint("account");
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setView(account)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.length() == 0) {
                            response.onResponse(-21, "no account", null);
                            return;
                        }
                        // The stub derives the uid locally from the typed name's hashCode, so the
                        // same name always gives the same uid. The token is a fresh UUID built
                        // from the uid, the app key and the time. The real SDK gets both from
                        // Baidu's account service.
                        String uid = String.valueOf(Math.abs((long) name.hashCode()));
                        String token = UUID.nameUUIDFromBytes(
                                (uid + appKey + System.currentTimeMillis()).getBytes()).toString();
                        prefs(act).edit().putString("uid", uid).putString("token", token).commit();
                        Log.d(TAG, "logged in uid=" + uid);
                        response.onResponse(0, "login success", null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        response.onResponse(-20, "cancelled", null);
                    }
                })
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
