/*
 * Shared base for one-store payment activities. It holds the order bean and a single progress
 * dialog, plus helpers for alerts, resource strings and setup checks. Subclasses build the bean
 * with initOrderBean and verify the manifest and key with checkProductAndManifest. They report the
 * outcome through finishPaymentCallback, which notifies every registered wallet listener on the UI
 * thread and then empties the listener list. Pressing back also reports a failure and closes the
 * activity.
 */
package com.talnora.tstore.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunReportListener;
import com.talnora.core.tools.EfunReportService;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.pay.click.EfunAlertClick;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.io.File;
import java.util.List;
import java.util.Vector;

class BaseActivity extends Activity {
	@Deprecated
	protected String aid; 
	private ProgressDialog pd;
	/**
	 * Null until initOrderBean runs. finishPaymentCallback reads it on success, so it must be set
	 * before a successful purchase is reported.
	 */
	protected OrderBean bean = null;
	
	protected void updateOrInstallOneStoreService() {
		PurchaseClient.launchUpdateOrInstallFlow(this);
	}

	/**
	 * A missing resource string and an empty one both fall back to defValue.
	 */
	protected String getLocalString(String key, String defValue){
		String tempValue = EfunResourceUtil.findStringByName(this, key);
		if (tempValue == null || "".equals(tempValue)) {
			tempValue = defValue;
		}
		return tempValue;
	}
	protected int getTestFile(){
		// Returns 0 when Korea/test.xml exists on mounted external storage, and 1 otherwise,
		// including when storage is absent or the check throws.
		int isDebuggable = 1;
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(exist){
			String xmlAddress = Environment.getExternalStorageDirectory().toString()+"/Korea/test.xml";
			try {
				File file =  new File(xmlAddress);
				if(file.exists()){
					isDebuggable = 0;
				}
			} catch (Exception e) {
			}
		}
		return isDebuggable;
	}
	private boolean testApplicationMetaData(){
		boolean isTrue = false;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	    	// True only when the manifest meta-data iap:api_version is exactly 5. Any exception,
	    	// such as a missing meta-data bundle, gives false.
	    	if(appInfo.metaData.getInt("iap:api_version")==5){
	    		isTrue = true;
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTrue;
	}
	
	protected void initOrderBean(String address1, String address2){
		// Each call replaces the previous bean, so any values set on the old one are lost.
		bean=new OrderBean();
		bean.setGameCode(EfunResConfiguration.getGameCode(BaseActivity.this));
		bean.setAddress1(address1);
		bean.setAddress2(address2);
		bean.setPackageName(getPackageName());
	}

	/**
	 * 支付结果回调，通知所有钱包监听者
	 */
	protected void finishPaymentCallback(final boolean isSuccess, final List<PurchaseData> datas){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Vector<EfunReportListener> wListeners = EfunReportService.getInstance().getWalletListeners();
				for (int i = wListeners.size()-1; i >= 0 ; i--) {
					EfunReportListener listener = wListeners.get(i);
					// A success with a non-empty list calls efunWallet once per purchase for each
					// listener. A success with null or empty data is reported as an error.
					if (isSuccess) {
						if (datas!=null&&datas.size()>0) {
							for (int j = 0; j < datas.size(); j++) {
								PurchaseData data = datas.get(j);
								listener.efunWallet(
										data.getDeveloperPayload(),
										bean.getPayMoney(),
										bean.getPayStone(),
										bean.getCreditId(),
										bean.getRemark(),
										data.getProductId(),
										null,
										null
										);
							}
						}else {
							listener.efunError();
						}
					}else{
						listener.efunError();
					}
				}
				// Emptying the shared list means each listener hears about only one payment and
				// must register again for the next.
				wListeners.clear();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as a cancelled payment: listeners get efunError before the activity
            // closes, and returning true stops the default back handling.
            finishPaymentCallback(false, null);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	protected void checkProductAndManifest(){
		if(!testApplicationMetaData()){
			Toast.makeText(this, "AndroidMainfest.xml.必须要有名字为iap:api_version的mate-date并且value为5!", Toast.LENGTH_LONG).show();
			finishPaymentCallback(false, null);
			finish();
		}
		// The one-store key comes from the string resource efunOstoreKey. An empty value fails the
		// same way as a wrong manifest value.
		String key = getLocalString("efunOstoreKey", "");
		if(key==null||"".equals(key)){
			Log.e("efun", "请配置baseKey");
			finishPaymentCallback(false, null);
			finish();
		}
		
		Log.i("efun", "this.getChangingConfigurations()=="+this.getChangingConfigurations());
	}
	
	
	/**
	 * 创建进度条
	 * 
	 * @param resId
	 *            进度条内容
	 */
	protected void createDialog(int resId,
			DialogInterface.OnCancelListener cancelListener) {
		// On the UI thread runOnUiThread runs the dismiss at once, so the old dialog closes before
		// pd points at the new one.
		dismissDialog();
		try {
			pd = new ProgressDialog(BaseActivity.this);
			pd.setMessage(getString(resId));
			pd.setCanceledOnTouchOutside(false);
			// The back key can cancel the dialog and fire cancelListener, but a touch outside it
			// cannot.
			pd.setCancelable(true);
			pd.setOnCancelListener(cancelListener);
			pd.show();
		} catch (Exception e) {
			Log.e("efun", "BaseActivity ProgressDialog create Exception:"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 创建进度条
	 * 
	 * @param resId
	 *            进度条内容
	 */
	protected void createDialog(String resId,
			DialogInterface.OnCancelListener cancelListener) {
		dismissDialog();
		try {
			pd = new ProgressDialog(BaseActivity.this);
			// Same as the int overload, but takes the message text directly.
			pd.setMessage(resId);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(cancelListener);
			pd.show();
		} catch (Exception e) {
			Log.e("efun", "BaseActivity ProgressDialog create Exception:"+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭进度条
	 */
	protected void dismissDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Does nothing when no dialog exists or it is already hidden. Errors from
					// dismiss are logged, not thrown.
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				} catch (Exception e) {
					Log.e("efun", "BaseActivity ProgressDialog dismiss Exception:"+e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	public void alert(final String txt, final EfunAlertClick click) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(BaseActivity.this);
				// txt is parsed as HTML, so any tags in it are rendered rather than shown as text.
				bld.setMessage(Html.fromHtml(txt)).setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Both the button and a cancel call click once, so the caller learns the
						// alert closed either way.
						click.click();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (dialog != null) {
							dialog.dismiss();
						}
						click.click();
					}
				}).create().show();
			}
		});
	}
	
	protected String getOnestoreKey(){
		// This is the same resource that checkProductAndManifest requires to be non-empty.
		return getLocalString("efunOstoreKey", "");
	}
	
	
}
