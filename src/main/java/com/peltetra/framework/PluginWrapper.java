/*
 * A static registry shared by all plug-ins. init stores the game context, and runOnMainThread
 * posts work to the main looper. Activity callbacks are kept in registration order and never
 * removed. The plug-in id and name are looked up under "plugin.<className>" in the developer info
 * and split on commas.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * What plug-ins share: the game's context, the main thread, the activity callbacks that they
 * register (the host activity hands its onResume, onStop and onActivityResult here), and the
 * plug-in table of the developer info ("plugin.<class>=<id>,<name>").
 */
public class PluginWrapper {
	public static Handler sMainThreadHandler = new Handler(Looper.getMainLooper());
	private static Context sContext = null;
	/**
	 * Callbacks are never removed, so a plug-in registered twice is called twice.
	 */
	private static final List<IActivityCallback> sActivityCallbacks = new ArrayList<IActivityCallback>();

	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	public static void runOnMainThread(Runnable runnable) {
		sMainThreadHandler.post(runnable);
	}

	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallbacks.add(callback);
	}

	public static void onResume() {
		// Iterates over a snapshot, so a callback that registers another during the loop causes no
		// ConcurrentModificationException; the new callback is called from the next event on.
		for (IActivityCallback callback : new ArrayList<IActivityCallback>(sActivityCallbacks)) {
			callback.onResume();
		}
	}

	public static void onStop() {
		for (IActivityCallback callback : new ArrayList<IActivityCallback>(sActivityCallbacks)) {
			callback.onStop();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : new ArrayList<IActivityCallback>(sActivityCallbacks)) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static String getSuportPluginId(String className) {
		return getPluginEntry(className, 0);
	}

	public static String getSuportPluginname(String className) {
		return getPluginEntry(className, 1);
	}

	private static String getPluginEntry(String className, int index) {
		String entry = Wrapper.getDeveloperInfo().get("plugin." + className);
		// For an entry "plugin.UserFoo" = "12,Foo", index 0 gives "12" and index 1 gives "Foo"; a
		// missing entry gives null.
		return entry == null ? null : entry.split(",")[index];
	}
}
