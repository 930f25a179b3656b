package com.talnora.tstore.pay;

import android.os.Bundle;
import android.util.Log;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.tstore.impl.EfunOnestoreImpl;
import com.talnora.tstore.request.EfunOnestoreRequest;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

/**
 * Sets up a OneStore screen: builds the order bean, checks the manifest and key, connects the
 * OneStore client, then restores past purchases and starts the subclass's payment.
 */
public abstract class BaseOneInit extends BaseActivity {
	protected PurchaseClient mPurchaseClient;
	protected EfunOnestoreRequest osRequest = new EfunOnestoreRequest();
	/**
	 * History results (1101 query, 1103 consume) are handled here. Every other request's result
	 * goes to onestoreResult.
	 */
	protected EfunOnestoreImpl onestoreImpl = new EfunOnestoreImpl() {
		@Override
		public void onestoreSuccess(int requestCode, List<PurchaseData> purchases) {
			if (requestCode == 1101) {
				if (purchases != null && purchases.size() > 0) {
					historyPurchaseCheck(purchases);
				}
			} else if (requestCode == 1103) {
				Log.i("efun", "onestore历史购买消耗成功");
			} else {
				onestoreResult(requestCode, purchases, 0, null);
			}
		}

		@Override
		public void onestoreError(int requestCode, int code, String msg) {
			if (requestCode == 1101 || requestCode == 1103) {
				// A failed history step must not end the current payment.
				Log.e("efun", "onestore历史购买失败(" + requestCode + "): " + code + " " + msg);
			} else {
				onestoreResult(requestCode, null, code, msg);
			}
		}
	};

	/** Sets aid (the OneStore app id). */
	protected abstract void setProductMessage();

	/** Fills bean from the launching intent and starts the payment. Runs once connected. */
	protected abstract void setBundleValue();

	protected abstract boolean isDeveloper();

	protected abstract void historyPurchase();

	protected abstract void historyPurchaseCheck(List<PurchaseData> purchases);

	/**
	 * Result of a request that is not a history one. purchases is null when it failed; code and
	 * msg then say why.
	 */
	protected abstract void onestoreResult(int requestCode, List<PurchaseData> purchases, int code, String msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No setContentView here: subclasses call requestWindowFeature after super.onCreate.
		setProductMessage();
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(this);
		if (urlBean != null) {
			initOrderBean(urlBean.getEfunPayPreferredUrl(), urlBean.getEfunPaySpareUrl());
		} else {
			initOrderBean(EfunResConfiguration.getEfunPayPreferredUrl(this),
					EfunResConfiguration.getEfunPaySpareUrl(this));
		}
		checkProductAndManifest();
		if (isFinishing()) {
			return;
		}
		mPurchaseClient = new PurchaseClient(this, getOnestoreKey());
		mPurchaseClient.connect(new PurchaseClient.IapListener<Void>() {
			@Override
			public void onSuccess(Void result) {
				historyPurchase();
				setBundleValue();
			}

			@Override
			public void onError(int code, String message) {
				Log.e("efun", "onestore连接失败，需要更新: " + code + " " + message);
				updateOrInstallOneStoreService();
				finishPaymentCallback(false, null);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPurchaseClient != null) {
			mPurchaseClient.terminate();
		}
	}
}
