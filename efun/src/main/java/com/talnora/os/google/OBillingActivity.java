/*
 * Activity for the one-store payment path. It copies the payer's details from the launch Intent
 * extras into the inherited order bean, then starts the payment for the product given in
 * "skuPayId".
 */
package com.talnora.os.google;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tstore.pay.BaseBillingFragment;

public class OBillingActivity extends BaseBillingFragment {
	private String skuPayId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDK启动时 默认全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void setBundleValue() {
		EfunLogUtil.logI("initOrderBean");
		Bundle bundle = getIntent().getExtras();
		bean.setUserId(bundle.getString("userId"));
		bean.setCreditId(bundle.getString("creditId"));
		bean.setServerCode(bundle.getString("serverCode"));
		bean.setRemark(bundle.getString("remark"));
		bean.setEfunLevel(bundle.getString("level"));
		// The price extra is read as an int and stored as a string, so a missing "price" extra
		// gives 0 and is saved as "0".
		bean.setPayMoney(String.valueOf(bundle.getInt("price")));
		EfunLogUtil.logI("orderBean初始化完成");
		skuPayId = this.getIntent().getExtras().getString("skuPayId");
		startPayment(skuPayId);
	}

	@Override
	protected void setProductMessage() {
		// Fills the inherited app id from the string resource named TstoreAppId.
		aid = EfunResourceUtil.findStringByName(this, "TstoreAppId");
	}

	@Override
	protected boolean isDeveloper() {
		return false;
	}
}
