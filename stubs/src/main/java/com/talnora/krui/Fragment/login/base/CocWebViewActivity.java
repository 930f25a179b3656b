/*
 * Stand-in for the efun KR UI SDK's web page screen: a WebView showing the intent extra "url".
 * The callback set through setActivityCallback (by EfunManager.efunOpenUrl) hears every
 * lifecycle step and is dropped when the screen is destroyed.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.krui.callback.EfunActivityCallback;

public class CocWebViewActivity extends Activity {
    private static EfunActivityCallback activityCallback;

    public static void setActivityCallback(EfunActivityCallback callback) {
        activityCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        Log.i("efun", "web page: " + url);
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    @Override
    public void finish() {
        if (activityCallback != null) {
            activityCallback.finish();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityCallback != null) {
            activityCallback.onDestory();
        }
        activityCallback = null;
    }
}
