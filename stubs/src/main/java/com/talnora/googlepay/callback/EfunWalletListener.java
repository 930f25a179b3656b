/*
 * Stand-in for the efun Google pay SDK's purchase result listener.
 */
package com.talnora.googlepay.callback;

import com.talnora.googlepay.bean.EfunBaseWalletBean;

public interface EfunWalletListener {
    void efunWallet(EfunBaseWalletBean bean);
}
