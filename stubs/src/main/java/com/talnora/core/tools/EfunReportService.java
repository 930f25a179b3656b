/*
 * Stand-in for the efun platform SDK's list of wallet report listeners.
 */
package com.talnora.core.tools;

import java.util.Vector;

public class EfunReportService {
    private static final EfunReportService INSTANCE = new EfunReportService();
    private final Vector<EfunReportListener> walletListeners = new Vector<EfunReportListener>();

    public static EfunReportService getInstance() {
        return INSTANCE;
    }

    public Vector<EfunReportListener> getWalletListeners() {
        return walletListeners;
    }

    public void addWalletListeners(EfunReportListener listener) {
        walletListeners.add(listener);
    }
}
