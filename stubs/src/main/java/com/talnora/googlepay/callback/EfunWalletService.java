/*
 * Stand-in for the efun Google pay SDK's list of purchase result listeners.
 */
package com.talnora.googlepay.callback;

import java.util.Vector;

public class EfunWalletService {
    private static final EfunWalletService INSTANCE = new EfunWalletService();
    private final Vector<EfunWalletListener> walletListeners = new Vector<EfunWalletListener>();

    public static EfunWalletService getInstance() {
        return INSTANCE;
    }

    public void addWalletListeners(EfunWalletListener listener) {
        walletListeners.add(listener);
    }

    public Vector<EfunWalletListener> getWalletListeners() {
        return walletListeners;
    }
}
