package com.google.ads;

import android.app.Activity;

/**
 * Stand-in for the ad network's full-screen ad (not served by any registry; ad services are not
 * rebuilt): a load is received at once and told to the listener; showing it uses the ad up.
 */
public class InterstitialAd implements Ad {
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = true;
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
	}
}
