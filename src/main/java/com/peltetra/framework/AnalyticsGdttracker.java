/*
 * Analytics plugin that passes two game events, registration and payment, to GDTTracker. Every
 * other interface method does nothing. The context is kept in a static field, so the most recently
 * built instance supplies it to all instances.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.qq.e.track.GDTTracker;

import java.util.Hashtable;

public class AnalyticsGdttracker implements InterfaceAnalytics {

    public static final String LOG_TAG = "GDTTRACKER";
    private static Context mContext = null;
    private static final String PLUGINID = "700011";
    private static final String VERSION = "1.0";

    public AnalyticsGdttracker(Context context) {
        mContext = context;
    }

    public String getPluginId() {
        return PLUGINID;
    }

    public String getPluginVersion() {
        return VERSION;
    }

    public String getSDKVersion() {
        return VERSION;
    }

    public void startSession() {
    }

    public void stopSession() {
    }

    public void setSessionContinueMillis(int millis) {
    }

    public void logEvent(String eventId) {
    }

    /**
     * params are only logged. A null eventId throws NullPointerException.
     */
    public void logEvent(String eventId, Hashtable<String, String> params) {

        Log.d(LOG_TAG, "logEvent(String, Hashtable) invoked!");
        Log.d(LOG_TAG, "eventId = " + eventId);
        Log.d(LOG_TAG, "events = " + params);

        if (eventId.equals("completed_registration")) {
            // 注册完成事件
            if (!gdttrackerapplication.getActivateSwitch().equals("open")) {
                Log.d(LOG_TAG, "--2-->");
                GDTTracker.activateApp(mContext);
            }
            if (gdttrackerapplication.getActivateSwitch().equals("open")) {
                GDTTracker.logEvent(mContext, "MOBILEAPP_REGISTER");
            }
        } else if(eventId.equals("completed_pay")) {
            Log.d(LOG_TAG, "pay analytic start---->");
            // 付费事件
            GDTTracker.logEvent(mContext, "MOBILEAPP_COST");
        }
    }

    public void logTimedEventBegin(String eventId) {
    }

    public void logTimedEventEnd(String eventId) {
    }

    public void logError(String errorId, String message) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setCaptureUncaughtException(boolean enabled) {
    }
}
