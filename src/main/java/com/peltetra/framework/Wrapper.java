/*
 * Loads developer_info.properties from this class's package as UTF-8 into one shared Hashtable on
 * the first call, and returns that same table afterwards.
 */
package com.peltetra.framework;

import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The developer info: the channel's settings, read once from developer_info.properties beside
 * this class. Plug-ins and helpers read it and may add entries to the same table.
 */
public class Wrapper {
	private static Hashtable<String, String> sDeveloperInfo = null;

	public static synchronized Hashtable<String, String> getDeveloperInfo() {
		// The table exists before loading starts, so a missing or unreadable file leaves it empty,
		// logged once and never read again.
		if (sDeveloperInfo == null) {
			sDeveloperInfo = new Hashtable<String, String>();
			try (InputStream in = Wrapper.class.getResourceAsStream("developer_info.properties")) {
				Properties properties = new Properties();
				properties.load(new InputStreamReader(in, "UTF-8"));
				for (String name : properties.stringPropertyNames()) {
					sDeveloperInfo.put(name, properties.getProperty(name));
				}
			} catch (Exception e) {
				Log.e("Wrapper", "developer info not read", e);
			}
		}
		return sDeveloperInfo;
	}

	public static String getChannelId() {
		// Returns null when channel_id is absent.
		return getDeveloperInfo().get("channel_id");
	}
}
