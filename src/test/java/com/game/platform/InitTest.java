/*
 * Checks the SDK init that GameTest's setup already ran against the backend, and a second init run
 * with the backend stopped.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltetra.Util.WrapperUtil;
import com.rgame.Console;

import org.junit.Test;

public class InitTest extends GameTest {
	@Test
	public void initSucceedsFromTheServersAnswerAndKeepsItsSwitch() {
		// The backend's /apikey answer is logged whole; its switch value is what a_getStatus
		// returns from the switch preferences, so clearing those preferences gives off.
		assertTrue(bridgeLog().contains("init success: {\"code\":0,\"switch\":\"on\"}"));
		assertEquals("on", WrapperUtil.a_getStatus());
		game.getSharedPreferences("switch", 0).edit().clear().commit();
		assertEquals("off", WrapperUtil.a_getStatus());
	}

	@Test
	public void initFailsWithoutTheServer() throws Exception {
		server.stop();
		// initPlatform is called again by hand because the init in setup has already succeeded.
		PlatformQitian.initPlatform(game);
		Console.settle();
		assertTrue(bridgeLog().contains("init fail: the api key request got no answer"));
	}
}
