/*
 * Results of login and accountSwitch arrive later, not as return values.
 */
package com.peltetra.framework;

/**
 * A channel's user plug-in. Its results go to UserWrapper.onActionResult.
 */
public interface InterfaceUser {
	void login();

	void accountSwitch();
}
