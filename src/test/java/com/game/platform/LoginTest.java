/*
 * Checks login, the anti-addiction answers and account switching against the backend, reading what
 * Lua's callbacks received and what the bridge logged.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class LoginTest extends GameTest {
	@Test
	public void loginGivesLuaTheAccountThatTheServerIssued() throws Exception {
		PlatformQitian.login(7);
		// Lua gets success, the account id and the token, joined by bars: 10001 is a fresh
		// backend's first account, and the token is a UUID with its dashes removed, 32 hex digits.
		assertTrue(printed().matches("(?s).*Lua function 7 <- success\\|10001\\|[0-9a-f]{32}\n.*"));
	}

	@Test
	public void loginFailsWhenTheLoginServerIsDown() throws Exception {
		server.stop();
		PlatformQitian.login(7);
		// With no backend, the callback gets LoginFail instead of an account.
		assertTrue(printed().contains("Lua function 7 <- LoginFail\n"));
	}

	@Test
	public void antiAddictionAnswersFollowTheServersIdentityRecords() throws Exception {
		// Three logins in a row; the three anti-addiction answers are expected in login order, so
		// each one follows the identity record of the account that login was given.
		for (int luaFunc = 1; luaFunc <= 3; luaFunc++) {
			PlatformQitian.login(luaFunc);
			printed();
		}
		List<String> answers = bridgeLog().stream().filter(msg -> msg.startsWith("AntiAddiction")).collect(Collectors.toList());
		assertEquals(List.of("AntiAddictionQueryAdult", "AntiAddictionQueryNoAdult", "AntiAddictionQueryNoCertification"), answers);
	}

	@Test
	public void accountSwitchAnswersTheLuaCallbackThatAskedForIt() throws Exception {
		PlatformQitian.login(1);
		// switchAccount answers its own function id 2, not the id 1 that the login used.
		PlatformQitian.switchAccount(2);
		assertTrue(printed().contains("Lua function 2 <- success\n"));
		assertTrue(bridgeLog().contains("AccountSwitchSuccess"));
		server.stop();
		// With the server down, logout reports faild to Lua function 3 and logs AccountSwitchFail.
		PlatformQitian.logout(3);
		assertTrue(printed().contains("Lua function 3 <- faild\n"));
		assertTrue(bridgeLog().contains("AccountSwitchFail"));
	}
}
