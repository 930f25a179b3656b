/*
 * Wires one purchase through the shared OneStore result router. A 1102 result is sent for server
 * checking through EfunCustomer, whose success issues a 1104 consume, and that consume's result is
 * reported and closes the screen. The bean filled by the subclass feeds both the buy payload and
 * every field of the verification order.
 */
package com.talnora.tstore.pay;

import android.util.Log;

import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCustomerImpl;
import com.talnora.tstore.request.EfunCustomer;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

/**
 * Buys one OneStore product: purchase (1102), server verification, then consume (1104). Only a
 * consumed purchase is reported as a success.
 */
public abstract class BaseBillingFragment extends BaseOneHistory {
	/**
	 * There is one verification client per screen, and it is released in onDestroy.
	 */
	private EfunCustomer payCustomer = new EfunCustomer();

	/**
	 * bean must be filled first: its remark is the developer payload (the efun order id).
	 */
	protected void startPayment(String sku) {
		Log.i("efun", "onestore购买: " + sku);
		// 1102: 购买请求码
		osRequest.buy(1102, mPurchaseClient, this, sku, bean.getRemark(), onestoreImpl);
	}

	@Override
	protected void onestoreResult(int requestCode, List<PurchaseData> purchases, int code, String msg) {
		// This check comes before the request-code branches, so a failed or empty result of either
		// code ends here as a failure.
		if (purchases == null || purchases.size() == 0) {
			Log.e("efun", "onestore购买失败(" + requestCode + "): " + code + " " + msg);
			payFailed();
		} else if (requestCode == 1102) {
			// Only the first purchase is verified; any further entries in the list are ignored.
			checkPurchase(purchases.get(0));
		} else if (requestCode == 1104) {
			// The whole purchase list from the consume result is handed to the callback before the
			// screen closes.
			finishPaymentCallback(true, purchases);
			finish();
		}
	}

	private void checkPurchase(PurchaseData purchase) {
		Log.i("efun", "进行购买服务端检测");
		OrderBean orderBean = new OrderBean();
		orderBean.setGameCode(bean.getGameCode());
		orderBean.setAddress1(bean.getAddress1());
		orderBean.setAddress2(bean.getAddress2());
		orderBean.setPackageName(bean.getPackageName());
		orderBean.setUserId(bean.getUserId());
		orderBean.setCreditId(bean.getCreditId());
		orderBean.setServerCode(bean.getServerCode());
		orderBean.setRemark(bean.getRemark());
		orderBean.setEfunLevel(bean.getEfunLevel());
		orderBean.setPayMoney(bean.getPayMoney());
		// The efun order id is read back from the payload that startPayment sent as bean's remark,
		// next to the store's own order and purchase ids.
		orderBean.setEfunOrderId(purchase.getDeveloperPayload());
		orderBean.setTstoreOrderId(purchase.getOrderId());
		orderBean.setPurchaseId(purchase.getPurchaseId());
		orderBean.setPurchaseTime(purchase.getPurchaseTime() + "");
		orderBean.setProductId(purchase.getProductId());
		// The raw PurchaseData is carried along so the success callback consumes exactly the
		// purchase that was verified.
		orderBean.setPurchaseData(purchase);
		payCustomer.customer(this, orderBean, new EfunCustomerImpl() {
			@Override
			public void beforeRequestInThread() {}

			@Override
			public void successResult(OrderBean orderBean) {
				// 1104: 购买消耗请求码
				osRequest.cunsume(1104, mPurchaseClient, orderBean.getPurchaseData(), onestoreImpl);
			}

			@Override
			public void errorResult(int code, String msg) {
				// Not consumed: the history check verifies it again next time.
				Log.e("efun", "onestore购买服务端检测失败: " + code + " " + msg);
				payFailed();
			}
		});
	}

	private void payFailed() {
		finishPaymentCallback(false, null);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// payCustomer is released only after super.onDestroy has run.
		payCustomer.destory();
	}
}
