package com.google.ads;

/**
 * Stand-in for the ad network's listener (not served by any registry; ad services are not
 * rebuilt): the five callbacks that an ad tells its listener.
 */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
