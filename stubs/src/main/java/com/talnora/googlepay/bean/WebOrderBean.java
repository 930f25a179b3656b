/*
 * Stand-in for the efun Google pay SDK's web order; the app never fills one.
 */
package com.talnora.googlepay.bean;

public class WebOrderBean {
}
