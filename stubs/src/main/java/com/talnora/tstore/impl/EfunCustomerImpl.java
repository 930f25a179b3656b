/*
 * Stand-in for the efun OneStore SDK's order verification callback.
 */
package com.talnora.tstore.impl;

import com.talnora.tstore.guide.bean.OrderBean;

public interface EfunCustomerImpl {
    /**
     * Runs on the request thread before the server is asked.
     */
    void beforeRequestInThread();

    void successResult(OrderBean bean);

    void errorResult(int code, String msg);
}
