/*
 * An analytics plug-in. RSDKPlatform calls only the two-argument logEvent on it.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * An analytics plug-in. RSDKPlatform hands every analytics event to each one as
 * logEvent(eventId, params).
 */
public interface InterfaceAnalytics {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void startSession();

	void stopSession();

	void setSessionContinueMillis(int millis);

	void logEvent(String eventId);

	/**
	 * params is a new table for each plug-in call, so a plug-in may change it without affecting
	 * the others.
	 */
	void logEvent(String eventId, Hashtable<String, String> params);

	void logTimedEventBegin(String eventId);

	void logTimedEventEnd(String eventId);

	void logError(String errorId, String message);

	void setDebugMode(boolean debug);

	void setCaptureUncaughtException(boolean enabled);
}
