/*
 * Recovers one-store purchases left over from earlier sessions. historyPurchase asks the store for
 * past purchases. historyPurchaseCheck sends each one to the server through EfunCustomer, using an
 * order bean built from the current bean's addresses and the purchase data. Whether the server
 * check succeeds or fails, the purchase is then consumed through historyCustomer. The store
 * client, request helper and result handler are inherited.
 */
package com.talnora.tstore.pay;

import android.util.Log;

import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCustomerImpl;
import com.talnora.tstore.request.EfunCustomer;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

public abstract class BaseOneHistory extends BaseOneInit{
	protected void historyPurchase() {
		Log.i("efun", "onestore历史购买检测");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 1101: 历史购买查询请求码
				osRequest.checkHistory(1101,mPurchaseClient, onestoreImpl);
			}
		});
	}

	protected void historyPurchaseCheck(final List<PurchaseData> purchases) {
		Log.i("efun", "进行历史购买服务端检测");
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// bean must already hold the addresses and package name, because every recovered
				// order copies them.
				for (int i = 0; i < purchases.size(); i++){
					final PurchaseData purchase = purchases.get(i);
					OrderBean orderBean=new OrderBean();
					orderBean.setAddress1(bean.getAddress1());
					orderBean.setAddress2(bean.getAddress2());
					orderBean.setPackageName(bean.getPackageName());
					// The developer payload is used as the server order id.
					orderBean.setEfunOrderId(purchase.getDeveloperPayload());
					orderBean.setTstoreOrderId(purchase.getOrderId());
					orderBean.setPurchaseId(purchase.getPurchaseId());
					orderBean.setPurchaseTime(purchase.getPurchaseTime()+"");
					orderBean.setProductId(purchase.getProductId());
					orderBean.setPurchaseData(purchase);
					customer.customer(BaseOneHistory.this, orderBean, new EfunCustomerImpl() {
						@Override
						public void beforeRequestInThread() {}
						@Override
						public void successResult(OrderBean bean) {
							customerImpl.successResult(bean);
						}
						@Override
						public void errorResult(int code, String msg) {
							// A failed check is logged, and the purchase is still consumed below.
							customerImpl.errorResult(code, msg);
							//////////////////////
							//历史验证失败  接入消耗/////
							//////////////////////
							historyCustomer(purchase);
						}
					});
				}
			}
		});
	}

	private EfunCustomer customer=new EfunCustomer();
	private EfunCustomerImpl customerImpl=new EfunCustomerImpl() {
		@Override
		public void beforeRequestInThread() {}
		@Override
		public void successResult(OrderBean bean) {
			//////////////////////
			//历史验证成功  接入发币//////////
			////////////////////////
			historyCustomer(bean.getPurchaseData());
		}
		@Override
		public void errorResult(int code, String msg) {
			BaseOneHistory.this.dismissDialog();
			Log.e("efun", "历史购买发币失败："+msg);
		}
	};
	protected synchronized void historyCustomer(final PurchaseData purchaseData) {
		Log.i("efun", "onestore历史购买消费");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 1103: 历史购买消耗请求码
				osRequest.cunsume(1103,mPurchaseClient, purchaseData, onestoreImpl);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the request helper after the base teardown; both fields are null from here on.
		customer.destory();
		customer=null;
		customerImpl=null;
	}
}
