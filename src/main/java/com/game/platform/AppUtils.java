/*
 * Reads and writes the system clipboard text through the game activity held by PlatformQitian.
 */
package com.game.platform;

import android.content.Context;
import android.text.ClipboardManager;

public class AppUtils {
	
	/**
	 * Runs on the calling thread and turns an empty clipboard, where getText gives null, into an
	 * empty string.
	 */
	public static String getClipText() {
		ClipboardManager cmb=(ClipboardManager)PlatformQitian.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = cmb.getText();
		return text == null ? "" : text.toString();
    }
	
	public static void setClipText(final String content){
		// The write is posted to the UI thread, and any exception there is only printed.
		PlatformQitian.getGameActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager cmb=(ClipboardManager)PlatformQitian.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			        cmb.setText(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
