/*
 * Stand-in for the efun OneStore SDK's alert close callback.
 */
package com.talnora.tstore.pay.click;

public interface EfunAlertClick {
    void click();
}
