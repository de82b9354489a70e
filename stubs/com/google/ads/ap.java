package com.google.ads;

import android.util.Base64;

/**
 * Stand-in for the ad network's byte encoder that ak calls (not served by any registry; ad
 * services are not rebuilt): Base64, web-safe when asked.
 */
public class ap {
	public static String a(byte[] data, boolean webSafe) {
		return Base64.encodeToString(data, Base64.NO_WRAP | (webSafe ? Base64.URL_SAFE : 0));
	}
}
