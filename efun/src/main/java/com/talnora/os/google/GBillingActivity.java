/*
 * Activity that takes order details from its launch Intent extras and runs a Google Play purchase
 * through the inherited billing flow. The base class asks it for an order bean and for the payment
 * URLs. Building the Google order also starts the purchase for the product in the "skuPayId"
 * extra, and no web order is supplied.
 */
package com.talnora.os.google;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;

public class GBillingActivity extends BaseBillActivity {
	private String skuPayId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EfunLogUtil.enableDebug(true);
		EfunLogUtil.enableInfo(true);

		// SDK启动时 默认全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the title bar and status bar so the billing screen covers the whole display.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected WebOrderBean initWebOrderBean() {
		// No web order is built here, so the base class gets null for that path.
		return null;
	}

	@Override
	protected GoogleOrderBean initGoogleOrderBean() {
		EfunLogUtil.logI("initOrderBean");
		Bundle bundle = getIntent().getExtras();
		GoogleOrderBean orderBean = new GoogleOrderBean();
		orderBean.setUserId(bundle.getString("userId"));
		orderBean.setCreditId(bundle.getString("creditId"));
		orderBean.setServerCode(bundle.getString("serverCode"));
		orderBean.setRemark(bundle.getString("remark"));
		orderBean.setEfunRole(bundle.getString("roleId"));
		orderBean.setEfunLevel(bundle.getString("level"));
		EfunLogUtil.logI("orderBean初始化完成");
		skuPayId = this.getIntent().getExtras().getString("skuPayId");

		// The purchase starts here, before the bean is returned to the caller. trim removes any
		// spaces around the product id taken from the extra.
		startPurchaseWithoutDialog(skuPayId.trim());
		return orderBean;
	}

	@Override
	protected void initPay() {
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(this);
		// When no URL bean is found, the pay URLs stay as the base class had them.
		if (urlBean != null) {
			setPayPreferredUrl(urlBean.getEfunPayPreferredUrl());
			setPaySpareUrl(urlBean.getEfunPaySpareUrl());
		}
	}

}
