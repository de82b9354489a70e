package com.google.ads;

/**
 * Stand-in for the ad network's table of hidden strings that ak reads (not served by any registry;
 * ad services are not rebuilt). It holds none of them: each entry is empty.
 */
public class an {
	public static byte[] a() {
		return new byte[0];
	}

	public static String b() {
		return "";
	}

	public static String c() {
		return "";
	}

	public static String d() {
		return "";
	}

	public static String e() {
		return "";
	}

	public static String f() {
		return "";
	}

	public static String g() {
		return "";
	}

	public static String h() {
		return "";
	}

	public static String i() {
		return "";
	}

	public static String j() {
		return "";
	}

	public static String k() {
		return "";
	}

	public static String l() {
		return "";
	}
}
