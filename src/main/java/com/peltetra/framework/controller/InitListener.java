/*
 * RSDKPlatform.init calls one of these once the api key request answers or fails.
 */
package com.peltetra.framework.controller;

public interface InitListener {
	void onInitSuccess(String msg);

	void onInitFail(String msg);
}
