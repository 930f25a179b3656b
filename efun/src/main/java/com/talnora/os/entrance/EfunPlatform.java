/*
 * Gives a game one entry object for login, the user center, payment, ad walls and notices, rating,
 * sharing, customer service, the cafe and push messages, and hands each call to the SDK helper
 * classes. The host activity must forward its lifecycle calls (onCreate, onResume, onNewIntent,
 * onPause, onDestroy, onActivityResult) here. onCreate sets up dynamic URLs, the ad trackers, the
 * Facebook proxy and Firebase, and it registers the login result listener. The proxy field is the
 * state these methods share: onCreate creates it, and sharing, onActivityResult and onDestroy use
 * it, so those do nothing before onCreate has run. A payment registers a wallet listener and then
 * opens a Google or OneStore billing activity. The listener sends the result on to ad purchase
 * events and to the caller's EfunReportListener.
 */
package com.talnora.os.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunReportListener;
import com.talnora.core.tools.EfunReportService;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.google.EfunFirebaseManager;
import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.bean.EfunWalletBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.krappcomment.callback.OnAppCommentCallback;
import com.talnora.krui.Fragment.login.base.CocWebViewActivity;
import com.talnora.krui.callback.EfunActivityCallback;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.callback.EfunInstagramCallback;
import com.talnora.krui.db.DBLocalBean;
import com.talnora.krui.db.DbLocalManager;
import com.talnora.krui.inter.EfunManager;
import com.talnora.os.ads.AdsAdjustUtil;
import com.talnora.os.ads.AdsEfunUtil;
import com.talnora.os.ads.AdsFBUtil;
import com.talnora.os.ads.AdsGradeUtil;
import com.talnora.os.ads.AdsIgawUtil;
import com.talnora.os.ads.AdsTNKUtil;
import com.talnora.os.common.EfunKrEventListener;
import com.talnora.os.google.GBillingActivity;
import com.talnora.os.google.OBillingActivity;
import com.talnora.os.listener.EfunCocShareListener;
import com.talnora.os.utils.CocLoadPayItem;
import com.talnora.os.utils.CocPayType;
import com.talnora.permission.popup.PermissionDialog;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.permission.popup.view.PermissionPopupView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.web.ads.EfunAdsWallEntrance;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.facebook.efun.EfunFacebookProxy;
import com.naver.glink.android.sdk.Glink;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class EfunPlatform {

	/**
	 * Holds the instance that getInstance returns. It is created on the first call and kept from
	 * then on.
	 */
	private static EfunPlatform egPL = null;

	private EfunPlatform(){
		
	}

	/**
	 * Returns the cached instance, or creates and caches one on the first call, so every caller
	 * shares the same proxy field.
	 */
	public static EfunPlatform getInstance(){
		if(egPL != null){
			return egPL;
		}else{
			egPL = new EfunPlatform();
			return egPL;
		}
	}
	/**
	 * 登陆接口
	 * 
	 * */
	public void efunLogin(Activity ctx, OnEfunLoginListener onEfunLoginListener) {
		// Login starts first. The signature hashing below only writes to the log and cannot change
		// the login flow.
		EfunManager.init(ctx).efunBaseLogin(onEfunLoginListener, true);

		// For each signing certificate of this app, logs a Base64 SHA digest of its bytes. This is
		// the key-hash form that Facebook login setups ask for. Both checked exceptions are
		// swallowed, so a missing package or algorithm only skips the log line.
		try {
	         PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
	         for (Signature signature : info.signatures) {
	              MessageDigest md;
	              // "SHA" is the standard JCA alias for SHA-1, so each hash is a 20-byte digest
	              // before Base64 encoding.
	              md = MessageDigest.getInstance("SHA");
	              md.update(signature.toByteArray());
	              Log.i("efunLog", "hashkey=" +Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}

	/**
	 * 用户中心
	 * */	
	public void efunUserCenter(Activity ctx, EfunLogoutListener impl, String roleId, String roleName, String serverCode, String vipLevel){
		EfunManager.init(ctx).efunUserCenter(ctx, impl, roleId, roleName, serverCode, vipLevel);
	}

	/**
	 * 广告
	 * */
	private void efunAds(Activity act) {
		// Called only from onCreate. It starts S2S ad reporting and clears the cached unify switch
		// before the dynamic URLs are resolved.
		EfunAdsPlatform.initEfunAdsS2S(act);
		// 统一域名
		EfunSwitchHelper.cleanUnifySwitch(act);
		// Resolves the dynamic URLs from the game code and from the pre and spa URL string
		// resources. The callback only logs the result, so nothing here waits for the URLs to
		// arrive.
		EfunDynamicUrl.initDynamicUrl(act, 
				EfunResourceUtil.findStringByName(act, "efunGameCode"), 
				EfunResourceUtil.findStringByName(act, "efunDynamicPreUrl"), 
				EfunResourceUtil.findStringByName(act, "efunDynamicSpaUrl"), 
				new EfunCommandCallBack() {

					@Override
					public void cmdCallBack(EfunCommand arg0) {
						Log.i("efun", "从cdn获取动态域名成功");

					}
				});
	}
	
	/**
	 * 权限弹窗
	 * */
	
	public void efunPermissionDialog(Activity activity,EfunPermissionPopupCallback callback){	
		// Always shows the permission popup with its confirm button centered, and passes the
		// caller's callback straight through.
		PermissionDialog.popupPermissionDialog(activity, PermissionPopupView.ConfirmPosition.CENTER, callback);		
	}

	/**
	 * 系统公告
	 * 
	 * */
	public void efunAdsSystem(Activity act, EfunAdsWeb.CloseCallBack closeCallBack) {
		// Passing true selects the system notice layout in efunOpenAdsWall: back button shown,
		// daily hint hidden.
		this.efunOpenAdsWall(act, closeCallBack, true);
	}

	/**
	 * 广告墙
	 * 
	 * */
	public void efunAdsWall(Activity act, EfunAdsWeb.CloseCallBack closeCallBack) {
		// Passing false selects the ad wall layout: back button hidden, daily "stop for today"
		// hint shown, and a set close button height.
		this.efunOpenAdsWall(act, closeCallBack, false);
	}

	/**
	 * tnk广告墙
	 * 
	 * */
	public void efunTNKWall(Activity act, final EfunAdsWeb.CloseCallBack closeCallBack, String title, String serverCode, String roleId) {
		// A new AdsTNKUtil is created for each call, and the title, server and role values go to
		// it unchanged.
		new AdsTNKUtil().efunTNKAdsWall(act, closeCallBack, title, serverCode, roleId);
	}
	/**
	 * 评分
	 * */
	public void efunGradeWindow(Activity activity,OnAppCommentCallback appCommentCallback){
		AdsGradeUtil grade = new AdsGradeUtil();
		// The rating window opens only when the grade util allows it. Otherwise the callback is
		// never invoked.
		if(grade.allowOpen(activity)){
			grade.efunOpenGrade(activity, appCommentCallback);
		}
	}

	/**
	 *广告墙打开方法
	 * */
	private void efunOpenAdsWall(Activity act, EfunAdsWeb.CloseCallBack closeCallBack, boolean isSystem) {
		// Builds the wall config. The branch sets the parts that differ by wall type, and the
		// lines after it set values shared by both. The daily hint size, text and color are set
		// even for the system notice, where the hint stays hidden.
		EfunAdsWallConfigEntity entity = new EfunAdsWallConfigEntity();
		if (isSystem) {
			entity.setAdsWallType(EfunAdsWallEntrance.AdsWallType.SYSTEM_NOTICE);
			entity.setShowBackBtn(true);
			entity.setShowDailyHint(false); 
		} else {
			entity.setAdsWallType(EfunAdsWallEntrance.AdsWallType.ADVERTISE_WALL);
			entity.setShowBackBtn(false);
			entity.setShowDailyHint(true);
			// The close button height is given as a fraction of the wall height (0.0706 is about
			// 7%), and only the ad wall sets it.
			entity.setCloseButtonHeightPercentage(0.0706f);
		}

		entity.setShowCloseBtn(true);
		entity.setUnauthorize(false);

		// The hint bar takes 8% of the height, and its color is black at alpha 192 of 255, about
		// 75% opaque.
		entity.setDailyHintHeightPercentage(0.08f);
		entity.setDailyHintText("오늘은 그만보기");
		entity.setDailyHintBackgroundColor(Color.argb(192, 0, 0, 0));

		// 1 参数: 传入当前act
		// 2 参数: 当前打开广告墙的配置
		// 3 参数: 当前广告墙关闭时回调
		EfunAdsWallEntrance.efunOpenAdsWall(act, entity, closeCallBack);
	}

	// 以下为 各平台统一调用方法
	private static final String tag = EfunPlatform.class.getSimpleName();
	
	/**
	 * Must receive the launching intent. efunAds runs first so the dynamic URLs start loading, and
	 * each tracker is initialized only when its allowOpen check passes.
	 */
	public void onCreate(Activity context, Intent intent) {
		efunAds(context);
		
		AdsAdjustUtil adjust = new AdsAdjustUtil();
		if(adjust.allowOpen(context)){
			adjust.efunInit(context);
		}
		AdsFBUtil fb = new AdsFBUtil();
		if(fb.allowOpen(context)){
			fb.efunInit(context);
		}
		AdsGradeUtil grade = new AdsGradeUtil();
		if(grade.allowOpen(context)){
			grade.efunInit(context);
		}
		AdsIgawUtil igaw = new AdsIgawUtil();
		if(igaw.allowOpen(context)){
			// Sets the activity's intent to the one passed in, because registerReffer receives
			// only the activity and must see the current intent when it reads the referrer.
			context.setIntent(intent);
			igaw.registerReffer(context);
		}
		EfunKrAdsUtils.getInstance().onCreate(context, new Bundle());

		// The proxy is created only once. Later onCreate calls keep the first proxy, which was
		// built with the first activity.
		if (proxy == null) {
			proxy = new EfunFacebookProxy(context);
		}
		// Drops cached pay item data at startup. getPayInfo later checks the cached
		// "kr_paydialog_" marker to decide whether to fetch the items again.
		CocLoadPayItem.clear(context);
		EfunFirebaseManager manager = new EfunFirebaseManager();
		// intent must not be null here, because its extras are read directly and handed to
		// Firebase for push handling.
		manager.onCreate(context, intent.getExtras());
		//注册回调
		EfunCallbackManager.setLoginResults(new EfunKrEventListener());

	}

	/**
	 * Igaw resume runs only when allowed, while Adjust resume is called every time without an
	 * allowOpen check. The same split appears in onPause.
	 */
	public void onResume(Activity context) {
		AdsIgawUtil igaw = new AdsIgawUtil();
		if(igaw.allowOpen(context)){
			igaw.onResume(context);
		}
		AdsAdjustUtil adjust = new AdsAdjustUtil();
		adjust.onResume(context);


	}

	/**
	 * A new intent can carry a new referrer or push payload, so Igaw registration is repeated with
	 * it and Firebase receives it too.
	 */
	public void onNewIntent(Activity context, Intent intent) {
		AdsIgawUtil igaw = new AdsIgawUtil();
		if(igaw.allowOpen(context)){
			context.setIntent(intent);
			igaw.registerReffer(context);
		}
		EfunFirebaseManager manager = new EfunFirebaseManager();
		manager.onNewIntent(context, intent);

	}

	public void onPause(Activity context) {
		AdsIgawUtil igaw = new AdsIgawUtil();
		if(igaw.allowOpen(context)){
			igaw.onPause(context);
		}
		AdsAdjustUtil adjust = new AdsAdjustUtil();
		adjust.onPause(context);

	}

	/**
	 * Only the Facebook proxy is told about destruction. The field is not cleared, so the proxy
	 * stays in place for a later activity.
	 */
	public void onDestroy(Activity context) {
        if (proxy != null) {
            proxy.onDestroy(context);
        }
	}

	/**
	 * Request code 3685 goes to the Instagram share handler. Every other code goes to the Facebook
	 * proxy, and is dropped when onCreate has not created one.
	 */
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		// Instagram 分享的请求码
		if (requestCode == 3685) {
			EfunManager.init(context).efunInstagramResult(requestCode, resultCode);
		}else {
            if (proxy != null) {
                proxy.onActivityResult(context, requestCode, resultCode, data);
            }
        }
	}
	
	public void efunInstagramShare(Activity activity,String fileUri,EfunInstagramCallback callback){
		EfunManager.init(activity).efunInstagramShare(activity, fileUri, callback);
	}
	
	/**
	 * Sends one named event to Adjust, the Efun tracker and Facebook, each only if allowed. The
	 * argument order differs per tracker: Adjust takes (event, level), the Efun tracker takes
	 * (userId, level, event), and Facebook takes only the event.
	 */
	public void efunAdsOfEvent(final Activity context, final String level,final String event) {
		String userId = null;
		
		// Any failure reading the stored user is swallowed and leaves userId null, so the Efun
		// tracker then gets a null user.
		try {
			LoginParameters user = EfunCallbackManager.getUser(context);
			if(user != null){
				userId = user.getUserId() + "";
			}
		} catch (Exception e) {

		}

		AdsAdjustUtil adjust = new AdsAdjustUtil();
		if(adjust.allowOpen(context)){
			adjust.efunEventBase(context,event,level);
		}
		AdsEfunUtil ef = new AdsEfunUtil();
		if(ef.allowOpen(context)){
			ef.efunEventBase(context,userId, level, event);
		}
		
		AdsFBUtil fb = new AdsFBUtil();
		if(fb.allowOpen(context)){
			fb.efunEventBase(context, event);
		}
	}
	
	/**
	 * Reports a completed purchase to Facebook and Adjust. Adjust gets the amount as a string, so
	 * 1100.0 is sent as "1100.0".
	 */
	private void efunAdsPurchasOfEvent(final Activity activity,String productId,double money) {		
		AdsFBUtil fb = new AdsFBUtil();
		if(fb.allowOpen(activity)){
			fb.efunEventPurchase(activity, money, productId);
		}
		AdsAdjustUtil adjust = new AdsAdjustUtil();
		if(adjust.allowOpen(activity)){
			adjust.efunPurchase(activity, money + "");
		}
	}

	/**
	 * Routes by cocPayType: PAY_GOOGLE and PAY_ONESTORE start a purchase. Any other value only
	 * logs an error, and the listener gets no callback at all.
	 */
	public void efunPay(Activity ctx,int cocPayType,String creditId, String serverCode,
			String efunLevel, String remark, String skuPayId
			,EfunReportListener listener) {
		// Only one wallet listener should answer a purchase, so earlier ones are dropped before
		// each payment.
		EfunWalletService.getInstance().getWalletListeners().clear();


			EfunCallbackManager.getInstands();
			String userId = null;
			// userId stays null when no user is stored, and that null goes into the billing
			// intent's extras.
			LoginParameters parameters = EfunCallbackManager.getUser(ctx);
			if(parameters != null){
				userId = parameters.getUserId() + "";
			}
			// 1: google 储值, 3: onestore 储值
			if(cocPayType == CocPayType.PAY_GOOGLE){
				payGoogle(ctx, userId, creditId, serverCode, efunLevel, remark, skuPayId, listener);
			}else if(cocPayType == CocPayType.PAY_ONESTORE){
				payOnestore(ctx, userId, creditId, serverCode, efunLevel, remark, skuPayId, listener);
			}else {
				Log.e("efun", "传入了错误的cocPayType[CocPayType.PAY_GOOGLE|CocPayType.PAY_ONESTORE]");
			}




	}

	/**
	 * Registers the result listener before the billing activity starts, so the result cannot
	 * arrive with no listener in place. The caller's listener gets either efunWallet or efunError
	 * for each result.
	 */
	private void payGoogle(final Activity ctx, final String userId,
			final String creditId, String serverCode, final String efunLevel,
			final String remark, final String skuPayId,final EfunReportListener listener) {
		EfunWalletService.getInstance().addWalletListeners(new EfunWalletListener() {            

            @Override
            public void efunWallet(EfunBaseWalletBean bean) {
                // Only a non-null bean that reports purchase success counts as success. A null
                // bean or a failed purchase both lead to efunError.
                if(bean != null && bean.isPurchaseSuccess()){
                    Log.i("efun", "储值回调成功");

                    if(bean instanceof EfunWalletBean){
                    	EfunWalletBean walletBean = (EfunWalletBean)bean;
                    	try {
                    		// The SKU price string is parsed and multiplied by 1.1 before the
                    		// purchase event. For example, "1000" is reported as 1100.0. A parse
                    		// failure is caught, so the caller's listener below is still called.
                    		double money = Double.parseDouble(walletBean.getSkuPrice());
                        	efunAdsPurchasOfEvent(ctx, skuPayId, money * 1.1);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}
                    }
                    if(listener != null){
                    	// On success only the Efun order id and the store order id are passed on;
                    	// the other six arguments are null.
                    	listener.efunWallet(bean.getEfunOrderId(), bean.getOrderId(), null, null, null, null, null, null);
                    }
                    
                }else{
                    Log.i("efun", "储值回调失败  " + ((bean == null) ? "bean为null" : "bean不为null"));
                    if(listener != null){
                    	listener.efunError();
                    }
                }
            }
        });
		// The checkout event is sent with level "0" as soon as the Google billing screen is
		// requested, before the user has confirmed anything.
		efunAdsOfEvent(ctx, "0", "initiated_checkout");
		Intent intent = new Intent(ctx,GBillingActivity.class);
		// SINGLE_TOP reuses a billing activity that is already on top of the stack instead of
		// stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle b = new Bundle();
		b.putString("userId", userId);
		b.putString("creditId", creditId);
		b.putString("serverCode", serverCode);
		b.putString("remark", remark);
		b.putString("roleId", creditId);
		b.putString("level", efunLevel);
		b.putString("skuPayId", skuPayId);
		b.putString("paystore", "google");
		intent.putExtras(b);
		ctx.startActivity(intent);
	}

	/**
	 * Replaces every registered report listener with one that forwards to the caller. It then
	 * loads pay item info and shows a confirmation dialog, or opens the OneStore billing screen
	 * directly.
	 */
	private void payOnestore(final Activity ctx, final String userId,
			final String creditId, String serverCode, String efunLevel,
			String remark, final String skuPayId,final EfunReportListener listener) {
		EfunReportService.getInstance().getWalletListeners().clear();
		EfunReportService.getInstance().addWalletListeners(new EfunReportListener(){
		    /**
		     * 壹商店充值成功回调
		     * */
		    @Override
		    public void efunWallet(String efunOrderId,String orderId, String amount, String currency,
		            String productId, String items, String cpData, String serverId) {
		    	Log.i("efun", "0:" + efunOrderId + "  1:" + orderId + "  2:" + amount + "  3:" + currency
	                    + "  4:" + productId + "  5:" + items
	                    + "  6:" + cpData + "  7:" + serverId);
	    		try {
	    			// The purchase event is attempted from the parsed value. Any parse failure is
	    			// caught, and the finally block still passes efunOrderId on to the caller.
	    			double money = Double.parseDouble(orderId);
	    			efunAdsPurchasOfEvent(ctx, skuPayId, money);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}finally{
					
					if(listener != null){
						listener.efunWallet(efunOrderId, null, null, null, null, null, null, null);
					}
				}
	    		
		    }

		    /**
		     * 壹商店充值失败回调
		     * */
		    @Override
		    public void efunError() {
		        // A OneStore failure is passed straight to the caller's listener, if there is one.
		        if(listener != null){
                    listener.efunError();
                }
		    }
		    
		});
		// The bundle is filled here and then captured by the callback, which adds "price" before
		// the billing activity is started.
		Bundle b = new Bundle();
		b.putString("userId", userId);
		b.putString("creditId", creditId);
		b.putString("serverCode", serverCode);
		b.putString("remark", remark);
		b.putString("level", efunLevel);
		b.putString("skuPayId", skuPayId);
		getPayInfo(ctx, new CocLoadPayItem.HttpRequestCallback() {
			
			@Override
			public void requestFinish() {
				// The cached value for a SKU has the form "price,product". For example,
				// "3300.5,Gems" gives money 3300 after the int cast and product "Gems". A value
				// without a comma leaves money 0 and product null.
				String value = CocLoadPayItem.getValue(ctx, "kr_paydialog_" + skuPayId);
				int money = 0;
				String product = null;
				if(value != null && value.contains(",")){
					String[] str = value.split(",");
					try {
						// A non-numeric price is caught and leaves money at 0, but the product
						// name is still used.
						money = (int)Double.parseDouble(str[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}

					product = str[1];
				}
				b.putInt("price", money);
				showDialog(ctx, money, product, b, listener);
			}
		});
		
		
		
	}

	/**
	 * With a product name it asks for confirmation first. Buy sends the checkout event and opens
	 * OneStore billing, and Cancel reports efunError. Without a product name it sends the event
	 * and opens billing at once.
	 */
	private void showDialog(final Activity ctx,int money, String product, Bundle bundle,final EfunReportListener listener) {
		final Intent intent = new Intent(ctx,OBillingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(bundle);
		if(product != null && product.length() > 0){
			AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
			// The text goes through Html.fromHtml so that the &nbsp; entities become non-breaking
			// spaces.
			dialog.setMessage(Html.fromHtml(money + "원으로&nbsp;" + product +"을(를)&nbsp;구매하시겠습니까?"));
			dialog.setNeutralButton("구매", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					efunAdsOfEvent(ctx, "0", "initiated_checkout");
					ctx.startActivity(intent);
				}
			});
			dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(listener != null){
						listener.efunError();
					}
				}
			});
			dialog.show();
		}else{
			efunAdsOfEvent(ctx, "0", "initiated_checkout");
			ctx.startActivity(intent);
		}
		
	}

	/**
	 * Pay items are fetched only when the "kr_paydialog_" marker is "-1", and the callback then
	 * comes from getPayItems. Otherwise the callback runs at once, on the caller's thread.
	 */
	private void getPayInfo(Context ctx,CocLoadPayItem.HttpRequestCallback callback) {
		String check = CocLoadPayItem.getValue(ctx, "kr_paydialog_");
		if("-1".equals(check)){
			CocLoadPayItem.getPayItems(ctx, callback);
		}else{
			callback.requestFinish();
		}
	}

	/**
	 * Shows the message with the current time appended as dd/MM/yyyy HH:mm:ss, centered and short.
	 * It also stores PROXY_READ as true in Efun.db on every call.
	 */
	private void efunShowToast(final Context context,String value) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String time = formatter.format(curDate);
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "PROXY_READ", true);
		Toast toast = Toast.makeText(context,value + "\n" + time, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

    /**
     * A non-null bitmap shares a screenshot. Otherwise shareUrl is parsed as a Uri and shared
     * through the Uri overload. With no proxy (before onCreate) neither branch does anything, and
     * the listener is never called.
     */
    public void efunFbShare(final Activity context, Bitmap bitmap, String shareUrl, final EfunCocShareListener listener) {
        if (bitmap != null) {
            EfunLogUtil.logI(tag, "facebook截图分享");
            if (proxy != null) {
                proxy.shareLocalPhoto(context, new EfunFacebookProxy.EfunFbShareCallBack() {
                    @Override
                    public void onCancel() {
                        // Cancel and error both report false, so the listener cannot tell the two
                        // apart.
                        EfunLogUtil.logE(tag, "facebook截图分享错误 -- > cancel");
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        EfunLogUtil.logE(tag, "facebook截图分享错误 -- > " + s);
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        EfunLogUtil.logI(tag, "facebook截图分享成功了");
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                }, bitmap);
            }
        } else {
            EfunLogUtil.logI(tag, "facebook一般分享");
            if (proxy != null) {
                proxy.shareLocalPhoto(context, new EfunFacebookProxy.EfunFbShareCallBack() {
                    @Override
                    public void onCancel() {
                        EfunLogUtil.logE(tag, "facebook一般分享错误 -- > cancel");
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        EfunLogUtil.logE(tag, "facebook一般分享错误 -- > " + s);
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        EfunLogUtil.logI(tag, "facebook一般分享成功了");
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                }, Uri.parse(shareUrl));
            }
        }
    }
    /**
     * Package-private and set only in onCreate. Sharing, onActivityResult and onDestroy check it
     * for null before use.
     */
    EfunFacebookProxy proxy = null;

    public void efunBindPhone(final Context ctx, String serverCode, String roleId) {
        // Opens the web page for binding a phone number with the given server and role. The
        // context is only used to get the manager.
        EfunManager.init(ctx).efunStartBindPhoneNumberActivityWebView(serverCode, roleId);
    }
    public void efunService(final Activity context, String roleId, String roleName, String serverCode, String vipLevel) {
        // Logs the main looper next to the current thread's looper, which shows which thread the
        // caller is on.
        Log.i("efun", "独立客服接口:" + Looper.getMainLooper() + "   " + Looper.myLooper());
        // Requests the service, cafe and social switches together, but only the service bean is
        // used. When it is null, no page opens.
        EfunSwitchHelper.switchInitByTypeNames(context,"service,cafe,social",new OnEfunSwitchCallBack() {

            @Override
            public void switchCallBack(SwitchParameters switchParameters) {
                SwitchKRplatformBean serviceBean = switchParameters.getSwitchServiceBean();
                if(serviceBean != null){
                    Log.i("efun",   "service [ url:" + serviceBean.getUrl()
                    + "  code:" +serviceBean.getCode()
                    + "  artificial:" +serviceBean.getArtificial()
                    + "  audited:" +serviceBean.getAudited()
                    + "  rawdata" +serviceBean.getRawdata() + "]");

                    String addressKefu = serviceBean.getUrl();

                    // Boolean.valueOf is true only for "true" in any letter case. Null or any
                    // other text gives false.
                    boolean audited_service = Boolean.valueOf(serviceBean.getAudited());

                    Intent intent = new Intent(context, CocWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gameCode", EfunResourceUtil.findStringByName(context, "efunGameCode"));
                    bundle.putString("language", EfunResourceUtil.findStringByName(context, "efunLanguage"));
                    bundle.putString("roleId", roleId);
                    bundle.putString("roleName", roleName);
                    bundle.putString("serverCode", serverCode);
                    // No stored user (before login) gives a null userId.
                    LoginParameters user = EfunCallbackManager.getUser(context);
                    bundle.putString("userId", user != null ? user.getUserId() + "" : null);
                    bundle.putString("vipLel", vipLevel);
                    bundle.putString("otherURL", "");
                    bundle.putString("url", addressKefu);
                    bundle.putBoolean("audited", audited_service);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            }
        });


    }

	public void efunLogout(final Activity activity, final EfunLogoutListener listener) {
		if(listener != null){
			// Does nothing at all when listener is null. new Handler() binds to the calling
			// thread's looper, so this must be called from a thread that has one, such as the UI
			// thread. The clearing steps and afterLogout then run later, on that looper.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					// Clears the stored Facebook id, marks the logout, and empties the login type
					// before the caller is notified, so afterLogout already sees the logged-out
					// state.
					saveSharedPreferences(activity, "efunfbid", "");
					EfunDatabase.saveSimpleInfo(activity, "Efun.db", "IS_LOGINOUT", true);
					EfunDatabase.saveSimpleInfo(activity, "Efun.db", "LOGIN_TYPE", "");
					listener.afterLogout();
				}
			});
		}
	}

	/**
	 * Stores the pair in the local DB with both key and value Base64-encoded. A null or empty key
	 * is ignored, and a null or empty value is stored as "". An existing key is updated in place;
	 * otherwise a new row is added.
	 */
	private void saveSharedPreferences(Context context,String key,String value) {
		if(isEmpt(key)){
			return;
		}
		DbLocalManager manager = new DbLocalManager(context);
		// The lookup must use the same encoding as the stored key. Base64.DEFAULT adds a line
		// break, so the same flag has to be used when adding.
		DBLocalBean bean = manager.queryByKey(Base64.encodeToString(key.getBytes(), Base64.DEFAULT));
		if(bean != null){
			bean.setValue(isEmpt(value) ? "" : Base64.encodeToString(value.getBytes(), Base64.DEFAULT));
			manager.updateAge(bean);
		}else{
			DBLocalBean bean1 = new DBLocalBean();
			bean1.setKey(Base64.encodeToString(key.getBytes(), Base64.DEFAULT));
			bean1.setValue(isEmpt(value) ? "" : Base64.encodeToString(value.getBytes(), Base64.DEFAULT));
			manager.add(bean1);
		}
	}

	/**
	 * Treats null and "" as empty; whitespace-only strings are not empty.
	 */
	private boolean isEmpt(String str) {
		return str == null || "".equals(str);
	}


    //以下为cafe的view接口
    private void cafeInit(final Activity activity, String roleId) {
        String cafeId = EfunResourceUtil.findStringByName(activity, "efun_cafe_id");
        String clientId = EfunResourceUtil.findStringByName(activity, "efun_cafe_clientId");
        String clientSecret = EfunResourceUtil.findStringByName(activity, "efun_cafe_clientSecret");
        try {
            // cafeId must be a decimal integer. A parse or init failure is logged, and the method
            // returns before the role is synced and the listeners are set.
            Glink.init(activity, clientId, clientSecret, Integer.parseInt(cafeId));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("efun", "初始化cafe失败:" + e.getMessage());
            return;
        }

        // Links the cafe session to the role and enables video recording. When a recording ends,
        // the video post editor opens; when the widget screenshot is tapped, the image post editor
        // opens.
        Glink.syncGameUserId(activity, roleId); // 角色id
        Glink.setUseVideoRecord(activity, true); // 开启原生视频录像
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {

            @Override
            public void onRecordFinished(String uri) {
                // 录像结束时调用。
                // 参数为 录像文件的路径。
                Glink.startVideoWrite(activity, uri); // 在录像结束后，启动视频写作界面
            }
        });
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {

            @Override
            public void onScreenshotClick() {
                Glink.startWrite(activity); // 在截屏完成后，启动图文导向写作界面
            }
        });
    }

    /**
     * 打开cafe网页
     * */
    public void efunCafeHome(Activity activity,String roleId) {
        // The cafe is initialized again on every call. If that fails, startHome is still called.
        cafeInit(activity, roleId);
        Glink.startHome(activity);
    }

    public void efunActivies(Activity activity, String url, Map<String, String> params, EfunManager.UrlOpenType urlType, EfunActivityCallback callback){
        // Always passes true for the fourth argument of efunOpenUrl; the URL, params, open type
        // and callback are passed unchanged.
        EfunManager.init(activity).efunOpenUrl(activity, url, params, true, urlType, callback);
    }

    /**
     * 推送
     * */
    public void efunPushRoleLogin(Activity activity,String userId, String serverCode, String roleId) {
        // Each push method creates a new EfunFirebaseManager, so no manager state is kept between
        // calls.
        EfunFirebaseManager manager = new EfunFirebaseManager();
        manager.efunLoginRole(activity, userId, serverCode, roleId);
    }

    public boolean efunPushGetNoticeState(Activity activity) {
        EfunFirebaseManager manager = new EfunFirebaseManager();
        return manager.efunNoticeGetState(activity);
    }

    public void efunPushSetNoticeState(final Activity context, boolean isOpen,final EfunFirebaseCallback callback,final boolean allowToast) {
        // The user id comes from the saved login response. With no saved login it returns
        // silently, and the callback gets no call.
        LoginParameters loginParameters = EfunLoginHelper
                .paresLoginResult(EfunLoginHelper.fetchLoginReponse(context));
        if (loginParameters == null) {
            return;
        }
        String userId = "" + loginParameters.getUserId();

        if(userId == null || userId.length() < 1){
            return;
        }

        EfunFirebaseManager manager = new EfunFirebaseManager();
        // Wraps the caller's callback. Each event is forwarded when a callback exists, and after a
        // success the toast is shown only when allowToast is set.
        manager.efunNoticeResetState(context, userId,isOpen,  new EfunFirebaseCallback() {

            @Override
            public void beforeRequest() {
                if(callback != null){
                    callback.beforeRequest();
                }
            }

            @Override
            public void requestSuccess() {
                if(callback != null){
                    callback.requestSuccess();
                }
                if(allowToast){
                    // isOpen picks the consent message or the refusal message, and the toast also
                    // records PROXY_READ.
                    if(isOpen){
                        efunShowToast(context, "광고성 push  수신에 동의 하였습니다.");
                    }else{
                        efunShowToast(context, "광고성 push 수신을 거부하였습니다.");
                    }
                }

            }

            @Override
            public void requestError(String code, String msg) {

                if(callback != null){
                    callback.requestError(code, msg);
                }
            }

        });
    }


    public boolean efunPushGuildInit(Activity context, String userId, String serverCode, String roleId, String guildId) {
        EfunFirebaseManager manager = new EfunFirebaseManager();
        // Returns whatever the Firebase manager reports for setting up the guild push.
        return manager.efunGuildInit(context, userId, serverCode, roleId, guildId);
    }

    public boolean efunPushGetGuildState(Activity context, String userId, String serverCode, String roleId, String guildId) {
        EfunFirebaseManager manager = new EfunFirebaseManager();
        return manager.efunGuildGetState(context, userId, serverCode, roleId, guildId);
    }

    public void efunPushSetGuildState(Context context, String userId, String serverCode, String roleId, String guildId,
            boolean guildState, boolean isQuitGuild, EfunFirebaseCallback callback) {
        EfunFirebaseManager manager = new EfunFirebaseManager();
        // All arguments, including the guild state and the quit flag, go unchanged to the Firebase
        // manager, which reports back through the callback.
        manager.efunGuildResetState(context, userId, serverCode, roleId, guildId, guildState, isQuitGuild, callback);
    }

    public void efunPushGroupJoin(Activity context, String userId, String serverCode, String roleId, String topicName) {
        EfunFirebaseManager manager = new EfunFirebaseManager();
        // Joins the push group named by topicName for this user, server and role.
        manager.efunGroupJoin(context, userId, serverCode, roleId, topicName);
    }

    //local notice

    public void efunLocalNoticeSendMessage(final Activity context,EfunLocalPushEntity entity) {
        EfunFirebaseManager impl = new EfunFirebaseManager();
        // Local notices are scheduled, checked and removed by the entity passed in. Check and
        // remove find the notice by the entity's key.
        impl.efunLocalNoticeSendMessage(context, entity);
    }

    public void efunLocalNoticeCheckByKey(final Activity context, EfunLocalPushEntity entity) {
        EfunFirebaseManager impl = new EfunFirebaseManager();
        impl.efunLocalNoticeCheckByKey(context, entity);
    }

    public void efunLocalNoticeRemoveByKey(final Activity context, EfunLocalPushEntity entity) {
        EfunFirebaseManager impl = new EfunFirebaseManager();
        impl.efunLocalNoticeRemoveByKey(context, entity);
    }


}
