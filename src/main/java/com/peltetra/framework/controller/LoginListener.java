/*
 * The game's login callbacks.
 */
package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

/**
 * The results of login, of the anti-addiction query that follows it, and of account switches.
 */
public interface LoginListener {
	/**
	 * Called for a login success; an account switch success calls onAccountSwitchSuccess with the
	 * raw account JSON instead of a UserInfo.
	 */
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFail(String desc);

	void onLoginCancel(String desc);

	void onAntiAddictionQueryNoCertification(String desc);

	void onAntiAddictionQueryAdult(String desc);

	void onAntiAddictionQueryNoAdult(String desc);

	void onAccountSwitchSuccess(String desc);

	void onAccountSwitchFail(String desc);

	void onAccountSwitchCancel(String desc);
}
