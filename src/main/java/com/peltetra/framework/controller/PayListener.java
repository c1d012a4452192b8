/*
 * RSDKPlatform sends PAYRESULT_SUCCESS here as onPaySuccess and every other code as onPayFail.
 */
package com.peltetra.framework.controller;

public interface PayListener {
	void onPaySuccess(String msg);

	void onPayFail(String msg);

	void onPayCancel(String msg);
}
