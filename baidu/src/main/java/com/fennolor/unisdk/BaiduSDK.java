/*
 * Connects the Baidu game SDK to the SDKBase channel framework. initImpl builds the SDK settings
 * from the BaiduConfigReader statics, so the config must already have been read. It also registers
 * the listeners for init, invalid sessions and account switches from the floating window. Login,
 * logout and payment are passed to BDGameSDK, and its numeric result codes become SDKBase success,
 * failure or cancel calls. The switch_account_ flag links the account-switch listener to the
 * doLogout and doLogin calls that follow it.
 */
package com.fennolor.unisdk;

import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.android.common.logging.Log;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.util.LogUtil;

public final class BaiduSDK extends SDKBase {

    private static final String TAG = BaiduSDK.class.getName();

    private static final String VERSION = "0.0.1";
    private static final String CHANNEL_NAME = "Baidu";
    private static final int CHANNEL_ID = 13;

    public int getChannelId() {
        return CHANNEL_ID;
    }

    public String getChannelName() {
        return CHANNEL_NAME;
    }

    protected String getVersion() {
        return VERSION;
    }

    /**
     * This is set when a login or account switch succeeds and cleared to null on every failed
     * login.
     */
    private String mCurrentUserID = null;
    
    /**
     * When true, an account switch has already signed in a new Baidu user. The next doLogoutImpl
     * then skips BDGameSDK.logout, and the next doLoginImpl reports success without showing
     * Baidu's login UI.
     */
    private boolean switch_account_ = false;
    
    /**
     * Returns the raw appId string from the map that BaiduConfigReader built.
     */
    public String getChannelAppid() {
        return getInitConfig().get("appId").getStringValue();
    }

    protected ConfigReader getConfigReader() {
        return new BaiduConfigReader(getActivity());
    }

    protected void initImpl() {
        LogUtil.d(TAG, "sdk init");

        BDGameSDKSetting appInfo = new BDGameSDKSetting();
        // 设置APPID
        appInfo.setAppID(BaiduConfigReader.CHANNEL_APPID);
        // 设置APPKEY
        appInfo.setAppKey(BaiduConfigReader.CHANNEL_APPKEY);
        // The SDK is set to the release environment in landscape orientation.
        appInfo.setDomain(BDGameSDKSetting.Domain.RELEASE);
        appInfo.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        BDGameSDK.init(getActivity(), appInfo, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only codes -10 and 0 end the init. Any other code is logged but never calls
                // initSucceed or initFailed.
                switch (resultCode) {
                    case -10:
                        Log.d("BDGameSDK", "Initialize the BDGameSDK failed!");
                        initFailed("sdk init failed info");
                        break;

                    case 0:
                        Log.d("BDGameSDK", "Initialize the BDGameSDK successfully!");
                        initSucceed("sdk init success info");
                        break;

                    default:
                        break;
                }
                Log.d("BDGameSDK", resultDesc);
            }
        });

        // When Baidu reports an invalid session, the framework is told the user logged out,
        // without calling BDGameSDK.logout.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                logoutSucceed();
            }
        });
        
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String param, Void extraData) {
              // -21 forces a full logout, and -20 only clears the flag. On 0 the new credentials
              // are stored first; for example, uid 123, token abc and appId 456 give "123$baidu"
              // and "abc$456". The flag is then set before doLogout, so the logout and the next
              // login reuse these credentials.
              switch (resultCode) {
                case -21:
                    switch_account_ = false;
                    doLogout();
                    break;
                case -20:
                    switch_account_ = false;
                    break;
                case 0:
                    String userID =  BDGameSDK.getLoginUid();
                    String sessionID = BDGameSDK.getLoginAccessToken();
                    mCurrentUserID = BDGameSDK.getLoginUid();
                    getAccount().setUserId(userID + "$baidu");
                    getAccount().setToken(sessionID + "$" + BaiduConfigReader.CHANNEL_APPID);
                    switch_account_ = true;
                    doLogout();
                    break;
                }
             
            }
        });

    }

    /**
     * On code 0 the user id becomes uid + "$baidu" and the token becomes accessToken + "$" +
     * appId, so uid 7 with appId 99 gives "7$baidu". The floating view is shown only on success
     * and closed in every other case.
     */
    protected void onLoginResult(int resultCode) {
        boolean showToolBar = true;

        switch (resultCode) {
            case 0:
                String userID =  BDGameSDK.getLoginUid();
                String sessionID = BDGameSDK.getLoginAccessToken();
                String strUserID = userID + "$baidu";
                String strSessionID = sessionID + "$" + BaiduConfigReader.CHANNEL_APPID;
                mCurrentUserID = strUserID;
                getAccount().setUserId(strUserID);
                getAccount().setToken(strSessionID);
                showToolBar = true;

                loginSucceed("login success info");
                break;
            case -20:
                // These getters are called, but their results are discarded.
                BDGameSDK.getLoginUid();
                BDGameSDK.getLoginAccessToken();
                mCurrentUserID = null;
                loginFailed("login failed info");
                showToolBar = false;
                break;

            default:
                showToolBar = false;
                mCurrentUserID = null;
                loginFailed("login failed info");
                break;
        }
        // Any exception from showing or hiding the floating view is caught and ignored, so it
        // cannot affect the login result already reported.
        if (showToolBar) {
            try {
                BDGameSDK.showFloatView(getActivity());
            } catch (Exception e) {
            }
        }else {
            try {
                BDGameSDK.closeFloatView(getActivity());
            } catch (Exception e) {
            }
        }
    }

    protected void doLoginImpl() {
        LogUtil.d(TAG, "user login");

        // After an account switch, success is reported at once with the credentials stored by the
        // switch listener, and the flag is cleared so that later logins go through Baidu again.
        if (!switch_account_) {
            BDGameSDK.login(new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String param, Void extraData) {
                  onLoginResult(resultCode);
                }
            });
        } else {
            loginSucceed("");
            switch_account_ = false;
        }
    }

    protected void doLogoutImpl() {
        LogUtil.d(TAG, "user logout");

        // During a switch the Baidu session already belongs to the new account, so only the
        // framework side is logged out.
        if (!switch_account_) {
            BDGameSDK.logout();
        }
        logoutSucceed();
    }

    protected void doPayImpl(OrderParams _orderParams) {
        LogUtil.d(TAG, "doPayImpl begin");

        LogUtil.d(TAG, "commonOrderId: " + this.getCommonOrderId() + ", commonOrderMsg: " + this.getCommonOrderMsg());
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(this.getCommonOrderId());
        payOrderInfo.setProductName(_orderParams.getProductName());
        // The price is cast to a whole number and sent as a total in cents with a ratio of 1. The
        // common order id, not a Baidu one, is the cooperator serial.
        long productPrice = (long)_orderParams.getPrice();
        payOrderInfo.setTotalPriceCent(productPrice);
        payOrderInfo.setRatio(1);
        payOrderInfo.setExtInfo(_orderParams.getExt());
        BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                String strMsg;
                // Codes 0, -31 and -30 map to success, failure and cancel. Any other code reports
                // no payment result.
                switch (resultCode) {
                    case 0:
                        strMsg = "支付成功:" + resultDesc;
                        paySucceed(strMsg);
                        break;
                    case -31:
                        strMsg = "支付失败："+ resultDesc;
                        payFailed(strMsg);
                        break;

                    case -30:
                        strMsg = "取消支付";
                        payCancelled(strMsg);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void submitUserInfo(SDKBase.UserInfoType userInfoType, UserInfo userInfo, SDKInterface.CompleteCallBack completeCallBack) {
        super.submitUserInfo(userInfoType, userInfo, completeCallBack);
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _data, SDKInterface.CompleteCallBack _callBack) {
        super.onActivityResult(_requestCode, _resultCode, _data, _callBack);
    }

    @Override
    public void onCreate(SDKInterface.CompleteCallBack _callBack) {
        super.onCreate(_callBack);
    }
    
    /**
     * Returns false for every key, so key events are never consumed here.
     */
    public boolean onKeyDown(int _actionCode, KeyEvent _action, SDKInterface.CompleteCallBack _callBack) {
      return false;
    }
    
    public void onNewIntent(Intent intent, SDKInterface.CompleteCallBack _callBack) {
        // The Baidu announcement is fetched only when the intent carries update_complete=true.
        // This method does not call super or the callback.
        boolean update_complete = intent.getBooleanExtra("update_complete", false);
        if (update_complete) {
            //获取公告
            BDGameSDK.getAnnouncementInfo(getActivity());
        }
    }

    @Override
    public void onPause(SDKInterface.CompleteCallBack _callBack) {
        super.onPause(_callBack);
    }

    @Override
    public void onRestart(SDKInterface.CompleteCallBack _callBack) {
        super.onRestart(_callBack);
    }

    @Override
    public void onResume(SDKInterface.CompleteCallBack _callBack) {
        super.onResume(_callBack);
    }

    @Override
    public void onStart(SDKInterface.CompleteCallBack _callBack) {
        super.onStart(_callBack);
    }

    @Override
    public void onStop(SDKInterface.CompleteCallBack _callBack) {
        super.onStop(_callBack);
    }



}
