package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.peltetra.framework.Wrapper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends GameTest {
	/**
	 * Matched with contains(), so the line may go on past channelId with any firstexperienceStep;
	 * registTime is empty, and userId 10001 is the first account number a fresh backend issues.
	 */
	private static final String LOGIN_REPORT = "PTPlatform analyticsUser 0 gameUserName=Hero gameUserId=r1 serverId=s1"
			+ " userId=10001 registTime= channelId=100012001";
	private static final String HEARTBEAT = "PTPlatform analyticsBI 12";

	@Before
	public void login() throws Exception {
		// Lua function 1 receives the login; printed() then drops the login's lines so they cannot
		// satisfy a later check.
		PlatformQitian.login(1);
		printed();
	}

	/**
	 * Sends role r1 named Hero on server s1 at level 10 with the given action and step, and
	 * returns everything printed once Console.settle() has let requests finish.
	 */
	private String submit(String action, String step) throws Exception {
		PlatformQitian.submitLoginInfo(action, "r1", "Hero", "s1", "Server1", "10", "0", step);
		return printed();
	}

	@Test
	public void createRoleRegistersThenLogsIn() throws Exception {
		// A new role both registers with GDT and is reported as a login, and the heartbeat report
		// is printed with it.
		String printed = submit("createRole", "1");
		assertTrue(printed.contains("GDTTracker logEvent MOBILEAPP_REGISTER\n"));
		assertTrue(printed.contains(LOGIN_REPORT));
		assertTrue(printed.contains(HEARTBEAT));
	}

	@Test
	public void loginSuccessLogsInUnlessItsStepIsZero() throws Exception {
		// Step 0 prints no PTPlatform line at all, while step 1 prints the login report.
		assertFalse(submit("loginSuccess", "0").contains("PTPlatform"));
		assertTrue(submit("loginSuccess", "1").contains(LOGIN_REPORT));
	}

	@Test
	public void levelUpReachesTheAnalyticsPlugins() throws Exception {
		submit("levelUp", "1");
		// The level-up event is searched in Android's log under tag AnalyticsPttracker, not in the
		// printed lines.
		assertTrue(ShadowLog.getLogsForTag("AnalyticsPttracker").stream()
				.anyMatch(item -> item.msg.startsWith("logEvent( level_achieved, ") && item.msg.contains("role_level=10")));
	}

	@Test
	public void aClosedActivateSwitchActivatesTheAppInsteadOfRegistering() throws Exception {
		// put hands back the old value, which finally puts back, because the developer info is
		// shared by every test that runs after this one.
		String open = Wrapper.getDeveloperInfo().put("gdt_activate_switch", "close");
		String printed;
		try {
			printed = submit("createRole", "1");
		} finally {
			Wrapper.getDeveloperInfo().put("gdt_activate_switch", open);
		}
		// With the switch at close, createRole calls activateApp and prints no register event.
		assertTrue(printed.contains("GDTTracker activateApp\n"));
		assertFalse(printed.contains("MOBILEAPP_REGISTER"));
	}

	@Test
	public void theHeartbeatStopsWithTheGameAndResumesWithIt() throws Exception {
		// Trackers of earlier tests keep their activity callbacks, so only role r9's beats count.
		String heartbeat = HEARTBEAT + " gameUserName=null gameUserId=r9 ";
		// Two logins for r9, yet one beat is expected in each five-minute window below, so a
		// repeated login must not double the heartbeat.
		for (int login = 0; login < 2; login++) {
			PlatformQitian.submitLoginInfo("loginSuccess", "r9", "Hero", "s1", "Server1", "10", "0", "1");
		}
		printed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		// split with limit -1 keeps trailing empty pieces, so pieces minus one counts matches: one
		// beat in the text gives two pieces, and 2 - 1 = 1.
		assertEquals(1, printed().split(heartbeat, -1).length - 1);
		// Pausing and resuming must neither stop the beat nor add a second one.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(1, printed().split(heartbeat, -1).length - 1);
		controller.pause().stop();
		// After stop, ten quiet minutes print no heartbeat for any role.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertFalse(printed().contains(HEARTBEAT));
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertTrue(printed().contains(HEARTBEAT));
	}

	@Test
	public void theTrackerAsksForPhoneStateWhenOnlyContactsAreGranted() throws Exception {
		// Only READ_CONTACTS is granted, and the empty loop drains activities started earlier so
		// the next one read is the request that this initPlatform call causes.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		while (shadowOf(game).getNextStartedActivity() != null) {
		}
		PlatformQitian.initPlatform(game);
		printed();
		// idle() runs what initPlatform posted to the main looper before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(game).getNextStartedActivity();
		// The permission request names READ_PHONE_STATE alone, leaving out the contacts permission
		// that is already granted.
		assertEquals(List.of(Manifest.permission.READ_PHONE_STATE),
				List.of(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
	}
}
