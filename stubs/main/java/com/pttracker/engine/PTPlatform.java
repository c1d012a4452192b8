package com.pttracker.engine;

import android.content.Context;

import com.pttracker.manager.AnalyticsManager;

/**
 * Stand-in for the PT tracker SDK's entry point: init answers 0 (done) at once, and its analytics
 * manager prints what it receives.
 */
public class PTPlatform {
	public interface PlatformInitCompleteCallback {
		void onPlatformInitComplete(int resultcode);
	}

	private static final PTPlatform sInstance = new PTPlatform();
	private final AnalyticsManager mAnalyticsManager = new AnalyticsManager();

	public static void init(Context context, PlatformInitCompleteCallback callback) {
		System.out.println("PTPlatform init");
		callback.onPlatformInitComplete(0);
	}

	public static PTPlatform getInstance() {
		return sInstance;
	}

	public AnalyticsManager getAnalyticsManager() {
		return mAnalyticsManager;
	}
}
