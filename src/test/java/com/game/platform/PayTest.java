package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.peltetra.framework.Wrapper;
import com.peltetra.framework.WxzfbmergeWrapper;
import com.peltetra.framework.controller.RSDKStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PayTest extends GameTest {
	private static void pay() {
		PlatformQitian.pay(2, "ORDER-7", "6", "Gems", "60", "r1", "Hero", "10", "s1", "Server1", "0");
	}

	@Test
	public void payOpensThePageWithTheServersOrderAndAnswersLuaWhenItCloses() throws Exception {
		PlatformQitian.login(1);
		printed();
		pay();
		printed();
		IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("RO1", page.intent.getStringExtra("order_id"));
		assertEquals("Gems", page.intent.getStringExtra("product_name"));
		assertTrue(RSDKStatus.isPaying && RSDKStatus.isPayUIShowing);

		shadowOf(game).callOnActivityResult(page.requestCode, Activity.RESULT_CANCELED, null);
		String printed = printed();
		assertTrue(printed.contains("Lua function 2 <- success\n"));
		assertTrue(printed.contains("GDTTracker logEvent MOBILEAPP_COST\n"));
		assertFalse(RSDKStatus.isPaying || RSDKStatus.isPayUIShowing);
	}

	@Test
	public void anOrderWhoseTokenTheServerRefusesGivesLuaFaild() throws Exception {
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
		assertNotEquals(WxzfbmergeWrapper.getInstance().PAYACTIVITY, shadowOf(game).getNextStartedActivityForResult().requestCode);
		assertFalse(RSDKStatus.isPaying);
	}
}
