/*
 * Checks pay from the order request to the pay page closing, and the signed payment report,
 * against the backend, which accepts a token only when it was made with the developer's private
 * key.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.WxzfbmergeWrapper;
import com.peltetra.framework.controller.RSDKStatus;

import java.util.Hashtable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PayTest extends GameTest {
	private static void pay() {
		// Every pay test answers Lua function 2, so that is the id the checks look for.
		PlatformQitian.pay(2, "ORDER-7", "6", "Gems", "60", "r1", "Hero", "10", "s1", "Server1", "0");
	}

	@Test
	public void payOpensThePageWithTheServersOrderAndAnswersLuaWhenItCloses() throws Exception {
		PlatformQitian.login(1);
		printed();
		pay();
		printed();
		// The page carries the backend's order id RO1, the first it issues, not the game's
		// ORDER-7.
		IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("RO1", page.intent.getStringExtra("order_id"));
		assertEquals("Gems", page.intent.getStringExtra("product_name"));
		// Both flags stay up while the pay page is open.
		assertTrue(RSDKStatus.isPaying && RSDKStatus.isPayUIShowing);

		shadowOf(game).callOnActivityResult(page.requestCode, Activity.RESULT_CANCELED, null);
		String printed = printed();
		assertTrue(printed.contains("Lua function 2 <- success\n"));
		assertTrue(printed.contains("GDTTracker logEvent MOBILEAPP_COST\n"));
		assertFalse(RSDKStatus.isPaying || RSDKStatus.isPayUIShowing);
	}

	@Test
	public void anOrderWhoseTokenTheServerRefusesGivesLuaFaild() throws Exception {
		// A wrong private key makes the order's token fail the backend's check; finally restores
		// the shared developer info for the tests that follow.
		String key = Wrapper.getDeveloperInfo().put("private_key", "not the developer's key");
		String printed;
		try {
			pay();
			printed = printed();
		} finally {
			Wrapper.getDeveloperInfo().put("private_key", key);
		}
		assertTrue(printed.contains("backend /order -> {\"code\":1,\"msg\":\"token refused\"}"));
		assertTrue(printed.contains("Lua function 2 <- faild\n"));
		// The pay page's request code must not appear, so no pay page was started.
		assertNotEquals(WxzfbmergeWrapper.getInstance().PAYACTIVITY, shadowOf(game).getNextStartedActivityForResult().requestCode);
		assertFalse(RSDKStatus.isPaying);
	}

	@Test
	public void thePaymentReportIsAcceptedOnlyWithTheDevelopersKey() throws Exception {
		Hashtable<String, String> report = new Hashtable<String, String>();
		// The report goes to the backend's /payment through the standby domain.
		report.put("server_url", "http://" + Wrapper.getDeveloperInfo().get("standby_domain_name") + "/payment");
		report.put("order_id", "RO1");
		report.put("amount", "6");
		SdkHttpListener ignored = new SdkHttpListener() {
			public void onResponse(String response) {
			}

			public void onError() {
			}
		};
		// The first send gets a copy, which leaves report as it was built for the second send.
		WrapperUtil.sendPaymentToServer(game, new Hashtable<String, String>(report), false, ignored);
		assertTrue(printed().contains("backend /payment -> {\"code\":0}"));
		String key = Wrapper.getDeveloperInfo().put("private_key", "not the developer's key");
		try {
			// The same report, signed this time with the wrong key, is refused.
			WrapperUtil.sendPaymentToServer(game, report, false, ignored);
			assertTrue(printed().contains("backend /payment -> {\"code\":1,\"msg\":\"token refused\"}"));
		} finally {
			Wrapper.getDeveloperInfo().put("private_key", key);
		}
	}
}
