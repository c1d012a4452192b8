package com.qq.e.track;

import android.content.Context;

/**
 * Stand-in for the GDT conversion tracking SDK: it prints what it receives.
 */
public class GDTTracker {
	public static void activateApp(Context context) {
		System.out.println("GDTTracker activateApp");
	}

	public static void logEvent(Context context, String event) {
		System.out.println("GDTTracker logEvent " + event);
	}
}
