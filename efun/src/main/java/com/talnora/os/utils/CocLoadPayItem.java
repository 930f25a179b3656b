/*
 * Fetches the game's pay items from the pay server on a background thread and caches them in the
 * private preferences file "gamerecharge". getPayItems shows a progress dialog and queries the
 * preferred URL, then the spare one. It stores each item under PAY_ITEM_TITLE plus the product id,
 * then dismisses the dialog and calls the callback on the main thread. getValue reads the cache,
 * and clear wipes it.
 */
package com.talnora.os.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从Efun后台加载冲值项目的类
 *
 */
public class CocLoadPayItem {

	private static final String TAG_NAME = "gamerecharge";
	public static final String PAY_ITEM_TITLE="kr_paydialog_";// 用于从本地获取商品的前缀
	

	public static String getValue(Context context,String key){
		SharedPreferences coc = context.getSharedPreferences(TAG_NAME, Activity.MODE_PRIVATE);
		// Item values are stored as "originAmount,content"; "-1" marks a key that was never saved
		// or has been cleared.
		return coc.getString(key, "-1");
	}
	
	public static void clear(Context context){
		SharedPreferences coc = context.getSharedPreferences(TAG_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=  coc.edit();
		editor.clear();
		// commit writes synchronously, so a getValue made right after this sees the emptied file.
		editor.commit();
	}

	/**
	 * 拉取储值列表
	 */
	public static void getPayItems(final Context context,final HttpRequestCallback callback) {
		final String spareUrl = EfunResConfiguration.getEfunPaySpareUrl(context);
		final String preferredUrl = EfunResConfiguration.getEfunPayPreferredUrl(context);
		final String gameCode = EfunResConfiguration.getGameCode(context);
		final String appPlatform = EfunResConfiguration.getAppPlatform(context);

		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("Loading...");
		pd.show();
		// Bound to the main looper, so the dialog dismissal and the callback run on the UI thread
		// whichever thread sends the message.
		final Handler handler = new Handler(Looper.getMainLooper()){
			public void handleMessage(android.os.Message msg) {
				if(pd != null){
					pd.dismiss();
				}
				if(callback!=null){
					callback.requestFinish();
				}
			};
		};
		
		Thread httpThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The preferred URL is tried first. The spare URL is only used when the
					// preferred gives an empty or non-JSON result or no "code".
					String[] urls = new String[] { preferredUrl, spareUrl };
					for (int i = 0; i < urls.length; i++) {

						String apiUrl = null;
						// Adds the endpoint name with exactly one slash between the base URL and
						// the path.
						if (urls[i].endsWith("/")) {
							apiUrl = urls[i]+ "listPayItemsByGameCodeAndCashType.shtml?";
						} else {
							apiUrl = urls[i]+ "/listPayItemsByGameCodeAndCashType.shtml?";
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("cashType", appPlatform);
						map.put("gameCode", gameCode);
						String result = HttpRequest.get(apiUrl, map);

						if (result != null && !"".equals(result)) {
							EfunLogUtil.logI("获取储值列表:" + result);
							JSONObject job;
							try {
								job = new JSONObject(result);
							} catch (JSONException e) {
								// Not JSON: the next URL is tried.
								e.printStackTrace();
								continue;
							}
							if (job.has("code")) {
								// Only the code e1000 stores anything; any other code ends the
								// request without saving.
								if ("e1000".equals(job.getString("code"))) {
									if (job.has("data")) {
										JSONArray data = job.getJSONArray("data");
										int size = data.length();
										// One extra slot holds the marker key PAY_ITEM_TITLE with
										// "true". For example, two items fill indexes 0 and 1 and
										// the marker goes at index 2.
										String[] keys = new String[size+1];
										String[] values = new String[size+1];
										for (int j = 0; j < size; j++) {
											JSONObject item = data.getJSONObject(j);
											String productId = item.getString("productId");
											String productMoney =item.getString("originAmount");
											String productName =item.getString("content");
											
											keys[j] = PAY_ITEM_TITLE+productId;
											values[j] = productMoney+","+productName;
										}
										keys[size] = PAY_ITEM_TITLE;
										values[size] = "true";
										
										// Keys already in the file but missing from this list are
										// kept; only clear removes them.
										saveValue(context, keys, values);
										
									} else{
										// With no data array only the marker is written, so a list
										// that loaded empty can be told apart from one that never
										// loaded.
										String[] keys = new String[1];
										String[] values = new String[1];
										keys[0] = PAY_ITEM_TITLE;
										values[0] = "true";
										saveValue(context, keys, values);
									}
								} 
								// 服务器已返回结果码，不再尝试下一个地址
								return;
							}
						}

					}
				} catch (Exception e) {
					// The catch sits outside the loop, so an error in the items also skips any
					// remaining URL.
					e.printStackTrace();
				}finally{
					// Runs on every exit path, including the early return and exceptions. The
					// dialog is therefore dismissed and the callback called once per getPayItems
					// call.
					handler.sendMessage(handler.obtainMessage());
				}
			}
		});
		httpThread.start();
	}

	private static void saveValue(Context context, String[] keys, String[] values) {
		SharedPreferences coc = context.getSharedPreferences(TAG_NAME, Activity.MODE_PRIVATE);

		SharedPreferences.Editor sp = coc.edit();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			// A null or empty key is skipped, and its value is dropped with it.
			if(key!=null&&key.length()>0)
				sp.putString(key, values[i]);
		}
		// 提交
		sp.commit();
	}
	
	/**
	 * 服务器处理完毕的接口
	 *
	 */
	public interface HttpRequestCallback{
		/**
		 * Called on the main thread after the request ends, whether or not anything was saved.
		 */
		void requestFinish();
	}
}
