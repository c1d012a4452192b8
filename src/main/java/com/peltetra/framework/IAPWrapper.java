/*
 * Clears the paying flags before the game's PayListener hears the result.
 */
package com.peltetra.framework;

import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.impl.RSDKPlatform;

/**
 * Hands an IAP plug-in's pay result to the PayListener of that pay, and ends the pay in RSDKStatus.
 */
public class IAPWrapper {
	/** 0 is the code the channel wrappers answer a closed pay page with. */
	public static final int PAYRESULT_SUCCESS = 0;
	/**
	 * RSDKPlatform treats any code other than PAYRESULT_SUCCESS as a failure.
	 */
	public static final int PAYRESULT_FAIL = 1;

	public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
		// Both flags are cleared before the listener runs, so a new pay started from inside the
		// PayListener is not marked as ended straight away.
		RSDKStatus.isPaying = false;
		RSDKStatus.isPayUIShowing = false;
		RSDKPlatform.getInstance().onPayResult(code, msg);
	}
}
