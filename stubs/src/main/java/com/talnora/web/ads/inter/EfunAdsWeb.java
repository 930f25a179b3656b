/*
 * Stand-in for the efun ads wall SDK's web view interface: only its close callback is used.
 */
package com.talnora.web.ads.inter;

public interface EfunAdsWeb {

    interface CloseCallBack {
        void webViewClosed();
    }
}
