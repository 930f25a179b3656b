package com.fennolor.sdk.core.open;

import java.util.HashMap;

/**
 * Callbacks the SDK layer hands results through.
 */
public interface SDKInterface {

	/**
	 * Tells the caller that a lifecycle hook or a request has finished.
	 */
	interface CompleteCallBack {
		void onComplete();
	}

	/**
	 * Carries a channel's custom event, by name, with its data, back to the game.
	 */
	interface CustomActionCallBack {
		void onAction(String action, HashMap<String, String> args);
	}
}
