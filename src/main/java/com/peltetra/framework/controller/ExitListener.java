/*
 * RSDKPlatform.exit decides between these two and always calls onGameExit.
 */
package com.peltetra.framework.controller;

public interface ExitListener {
	/** The channel has no exit page: the game asks the player itself. */
	void onGameExit();

	/** The channel's exit page has asked the player already. */
	void onSdkExit();
}
