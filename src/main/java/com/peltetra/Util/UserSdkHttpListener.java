/*
 * Adds nothing to ServerHttpListener and forwards both callbacks to the wrapped listener
 * unchanged.
 */
package com.peltetra.Util;

/**
 * The login server's answer, handed on as it came: UserWrapper reads it.
 */
public class UserSdkHttpListener extends ServerHttpListener {
	public UserSdkHttpListener(SdkHttpListener listener) {
		super(listener);
	}
}
