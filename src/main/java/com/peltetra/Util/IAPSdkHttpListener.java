/*
 * Forwards answers unchanged, like ServerHttpListener, but calls WrapperUtil.destroy first on both
 * the success path and the error path.
 */
package com.peltetra.Util;

import android.content.Context;

/**
 * The order, payment and identity servers' answers, handed on as they came; the request's shared
 * NetworkUtil is dropped once it has answered.
 */
public class IAPSdkHttpListener extends ServerHttpListener {
	public IAPSdkHttpListener(Context context, SdkHttpListener listener) {
		super(listener);
	}

	@Override
	public void onResponse(String response) {
		WrapperUtil.destroy();
		super.onResponse(response);
	}

	@Override
	public void onError() {
		WrapperUtil.destroy();
		super.onError();
	}
}
