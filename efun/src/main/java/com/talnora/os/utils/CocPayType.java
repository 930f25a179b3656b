/*
 * Integer codes for the payment channels: Google Play and one-store.
 */
package com.talnora.os.utils;

/**
 * 付款方式
 *
 */
public class CocPayType {
	public static final int PAY_GOOGLE =1;  //google
	public static final int PAY_ONESTORE =3; //韩国线
}
