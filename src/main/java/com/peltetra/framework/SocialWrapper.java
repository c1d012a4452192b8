/*
 * Logs every social result at debug level with the plug-in's simple class name, the code and the
 * message.
 */
package com.peltetra.framework;

import android.util.Log;

/**
 * Where social plug-ins answer; the game has no social listener, so each answer is logged.
 */
public class SocialWrapper {
	public static void onSocialResult(InterfaceSocial plugin, int code, String msg) {
		Log.d("SocialWrapper", plugin.getClass().getSimpleName() + " result " + code + ": " + msg);
	}
}
