/*
 * Forwards both callbacks unchanged to the wrapped listener; subclasses override them to add steps
 * before forwarding.
 */
package com.peltetra.Util;

/**
 * Hands the server's answer on to the caller's listener as it came.
 */
public class ServerHttpListener implements SdkHttpListener {
	private final SdkHttpListener mListener;

	public ServerHttpListener(SdkHttpListener listener) {
		mListener = listener;
	}

	public void onResponse(String response) {
		mListener.onResponse(response);
	}

	public void onError() {
		mListener.onError();
	}
}
