/*
 * Stand-in for the efun Google pay SDK's billing screen: no Play billing. The purchase answers
 * unpaid unless a test has called setPaid(price); the result goes to every EfunWalletService
 * listener and the screen closes.
 */
package com.talnora.googlepay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.googlepay.bean.EfunWalletBean;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.googlepay.callback.EfunWalletService;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBillActivity extends Activity {
    private static final String TAG = "efunPay";
    private static String paidPrice;
    private String payPreferredUrl;
    private String paySpareUrl;
    private GoogleOrderBean googleOrderBean;

    /**
     * The SKU price the next purchases pay, or null (the default) for unpaid.
     */
    public static void setPaid(String skuPrice) {
        paidPrice = skuPrice;
    }

    protected abstract WebOrderBean initWebOrderBean();

    protected abstract GoogleOrderBean initGoogleOrderBean();

    protected abstract void initPay();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payPreferredUrl = EfunResConfiguration.getEfunPayPreferredUrl(this);
        paySpareUrl = EfunResConfiguration.getEfunPaySpareUrl(this);
        initPay();
        initWebOrderBean();
        googleOrderBean = initGoogleOrderBean();
    }

    protected void setPayPreferredUrl(String url) {
        payPreferredUrl = url;
    }

    protected void setPaySpareUrl(String url) {
        paySpareUrl = url;
    }

    /**
     * Runs the purchase once onCreate has finished, because subclasses call this while they
     * build the order.
     */
    protected void startPurchaseWithoutDialog(final String sku) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                purchase(sku);
            }
        });
    }

    private void purchase(String sku) {
        Log.i(TAG, "purchase sku=" + sku + " order=[" + googleOrderBean + "] preferred=" + payPreferredUrl
                + " spare=" + paySpareUrl);
        String price = paidPrice;
        EfunWalletBean result = new EfunWalletBean(price != null, googleOrderBean.getRemark(),
                "GPA." + sku + "." + googleOrderBean.getCreditId() + "." + System.currentTimeMillis(), price);
        Log.i(TAG, "purchase " + (result.isPurchaseSuccess() ? "paid " + price : "unpaid") + " orderId="
                + result.getOrderId());
        // Listeners added while the result is delivered are kept for the next purchase.
        List<EfunWalletListener> listeners = new ArrayList<EfunWalletListener>(
                EfunWalletService.getInstance().getWalletListeners());
        EfunWalletService.getInstance().getWalletListeners().removeAll(listeners);
        for (EfunWalletListener listener : listeners) {
            listener.efunWallet(result);
        }
        finish();
    }
}
