/*
 * The package-private base of AnalyticsInfo and ProductInfo; it keeps a key-to-string table in
 * which null means absent.
 */
package com.peltetra.framework.controller.info;

import java.util.Hashtable;

/**
 * Values kept by the keys that the plug-ins read. Setting null leaves the key out: a Hashtable
 * takes no null.
 */
class InfoTable {
	private final Hashtable<String, String> mValues = new Hashtable<String, String>();

	protected void set(String key, String value) {
		// Setting null after a value removes the earlier value, so setPrice("6") followed by
		// setPrice(null) leaves no price key.
		if (value == null) {
			mValues.remove(key);
		} else {
			mValues.put(key, value);
		}
	}

	/**
	 * A copy, which the caller may change.
	 */
	public Hashtable<String, String> toHashtable() {
		return new Hashtable<String, String>(mValues);
	}
}
