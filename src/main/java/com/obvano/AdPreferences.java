package com.obvano;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The ad unit ids from the app's own preferences; until some are stored, the placeholder ids that
 * DiamondsTapMainActivity uses.
 */
public class AdPreferences {
	public static String getAdMobBannerID(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("admob_banner_id",
				"YOUR_BANNER_AD_UNIT_ID");
	}

	public static String getAdMobInterstitialID(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				"admob_interstitial_id", "YOUR_INTERSTITIAL_AD_UNIT_ID");
	}
}
