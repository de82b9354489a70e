package com.google.ads;

/**
 * Stand-in for the ad network's decrypter that ak calls (not served by any registry; ad services
 * are not rebuilt). ak's hidden strings are not decoded here: every call refuses with am.a.
 */
public class am {
	public static byte[] a(byte[] seed) throws a {
		throw new a();
	}

	public static byte[] a(byte[] key, String data) throws a, ao {
		throw new a();
	}

	public static class a extends Exception {
	}
}
