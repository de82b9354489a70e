package com.google.ads;

/**
 * Stand-in for the ad network's request (not served by any registry; ad services are not
 * rebuilt): a request carries nothing here.
 */
public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}
