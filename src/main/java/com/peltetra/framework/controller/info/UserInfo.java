/*
 * Both values are fixed by the constructor and only read afterwards; the constructor stores
 * whatever it is given and checks nothing.
 */
package com.peltetra.framework.controller.info;

/**
 * The signed-in account: its id and the access token that the login server issued.
 */
public class UserInfo {
	private final String mUserId;
	private final String mToken;

	public UserInfo(String userId, String token) {
		mUserId = userId;
		mToken = token;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getToken() {
		return mToken;
	}
}
