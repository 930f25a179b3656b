/*
 * Stand-in for the efun OneStore SDK's order verification: asks the efun pay server's
 * checkOnestoreOrder.shtml (address1, then address2 when address1 gives no answer) on a new
 * thread and answers on the main thread; "e1000" means verified.
 */
package com.talnora.tstore.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCustomerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EfunCustomer {
    private static final String TAG = "efunPay";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;

    public void customer(Activity activity, final OrderBean bean, final EfunCustomerImpl impl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                impl.beforeRequestInThread();
                Map<String, String> params = new HashMap<String, String>();
                params.put("gameCode", bean.getGameCode());
                params.put("packageName", bean.getPackageName());
                params.put("efunOrderId", bean.getEfunOrderId());
                params.put("tstoreOrderId", bean.getTstoreOrderId());
                params.put("purchaseId", bean.getPurchaseId());
                params.put("purchaseTime", bean.getPurchaseTime());
                params.put("productId", bean.getProductId());
                params.put("userId", bean.getUserId());
                params.put("creditId", bean.getCreditId());
                params.put("serverCode", bean.getServerCode());
                params.put("remark", bean.getRemark());
                String body = check(bean.getAddress1(), params);
                if (body == null || body.length() == 0) {
                    body = check(bean.getAddress2(), params);
                }
                answer(body, bean, impl);
            }
        }).start();
    }

    /**
     * Results that arrive after this are dropped.
     */
    public void destory() {
        destroyed = true;
    }

    private String check(String address, Map<String, String> params) {
        if (address == null || address.length() == 0) {
            return null;
        }
        String url = address + (address.endsWith("/") ? "" : "/") + "checkOnestoreOrder.shtml?";
        String body = HttpRequest.get(url, params);
        Log.i(TAG, "checkOnestoreOrder " + url + " -> " + body);
        return body;
    }

    private void answer(String body, final OrderBean bean, final EfunCustomerImpl impl) {
        int code = -1;
        String msg = "no answer from the pay server";
        if (body != null && body.length() > 0) {
            try {
                JSONObject json = new JSONObject(body);
                String result = json.getString("code");
                code = "e1000".equals(result) ? 0 : 1;
                msg = json.optString("message");
                if (msg.length() == 0) {
                    msg = result;
                }
            } catch (JSONException e) {
                msg = "bad answer from the pay server: " + body;
            }
        }
        final int errorCode = code;
        final String errorMsg = msg;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    Log.i(TAG, "checkOnestoreOrder result dropped after destory()");
                } else if (errorCode == 0) {
                    impl.successResult(bean);
                } else {
                    impl.errorResult(errorCode, errorMsg);
                }
            }
        });
    }
}
