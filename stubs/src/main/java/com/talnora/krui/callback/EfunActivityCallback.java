/*
 * Stand-in for the efun KR UI SDK's web page lifecycle callback: CocWebViewActivity reports each
 * of its lifecycle steps here.
 */
package com.talnora.krui.callback;

import android.content.Intent;
import android.os.Bundle;

public interface EfunActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onStop();

    void finish();

    void onDestory();
}
