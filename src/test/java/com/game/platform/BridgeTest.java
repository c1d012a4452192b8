/*
 * Checks bridge calls whose effects show on screen or reach Lua: the exit dialog, the
 * change-account tip, the clipboard and the splash layout.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rgame.Console;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BridgeTest extends GameTest {
	@Test
	public void exitGameShowsTheGamesOwnDialog() throws Exception {
		PlatformQitian.exitGame(3);
		// settle() runs the main looper so the dialog has been built and shown before it is read.
		Console.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void changeAccountTipsButtonCallsLuasSwitchAccount() throws Exception {
		PlatformQitian.changeAccountTip();
		// Pressing the tip's positive button calls Lua's global switchAccount with an empty
		// string.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(printed().contains("Lua switchAccount <- \n"));
	}

	@Test
	public void clipTextRoundTrips() throws Exception {
		// Non-ASCII text is set and read back, with settle() in between so the set has run first.
		AppUtils.setClipText("邀请码 42");
		Console.settle();
		assertEquals("邀请码 42", AppUtils.getClipText());
	}

	@Test
	public void theSplashLayoutIsTheRgameOne() {
		// getResourceEntryName turns the layout id back into its name, so the check does not
		// depend on the id's number.
		assertEquals("sevenga_fragment_login_two", game.getResources().getResourceEntryName(PlatformConfig.getLayoutSplash()));
	}
}
