/*
 * Passes the api key answer on only when its code is 0, after storing its switch through
 * WrapperUtil; every other outcome reaches the wrapped listener as onError.
 */
package com.peltetra.Util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The api key answer, {"code":0,"switch":"on"|"off"}: the switch is stored for a_getStatus, then
 * the caller hears of it. Another code, or no such answer, is an error.
 */
public class ApiKeyHttpListener implements SdkHttpListener {
	private final SdkHttpListener mListener;

	public ApiKeyHttpListener(SdkHttpListener listener, Context context) {
		mListener = listener;
	}

	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.optInt("code", -1) != 0) {
				mListener.onError();
				return;
			}
			// getString throws when "switch" is absent, and the catch turns that into onError, so
			// the caller never hears of success unless a switch was stored.
			WrapperUtil.c_setStatus(json.getString("switch"));
			mListener.onResponse(response);
		} catch (JSONException e) {
			mListener.onError();
		}
	}

	public void onError() {
		mListener.onError();
	}
}
