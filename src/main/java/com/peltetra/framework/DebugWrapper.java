/*
 * A lazily created singleton whose initSDK only logs the channel id and the context, then reports
 * success; it ignores the plug-in and the callback.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * The wrapper of the debug channel that test plug-ins such as SocialTest2 start; it has no server
 * and no sign-in of its own, so starting it only logs what it was given.
 */
public class DebugWrapper {
	private static DebugWrapper sInstance = null;

	public static synchronized DebugWrapper getInstance() {
		if (sInstance == null) {
			sInstance = new DebugWrapper();
		}
		return sInstance;
	}

	/**
	 * Always returns true, so callers never see a failed start; devInfo must not be null.
	 */
	public boolean initSDK(Context context, Hashtable<String, String> devInfo, Object plugin, ILoginCallback callback) {
		Log.d("DebugWrapper", "initSDK for channel " + devInfo.get("channel_id") + " with " + context);
		return true;
	}
}
