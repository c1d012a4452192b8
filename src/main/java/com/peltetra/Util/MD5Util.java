/*
 * Hashes text with MD5 and formats the digest as hex.
 */
package com.peltetra.Util;

import java.security.MessageDigest;

public class MD5Util {
	/**
	 * The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02x pads small values, so a byte of 10 gives "0a"; every byte takes two digits
				// and the result is always 32 long.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Failures are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
