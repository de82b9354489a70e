package com.google.ads;

/**
 * Stand-in for the ad network's decoding error that ak catches (not served by any registry; ad
 * services are not rebuilt).
 */
public class ao extends Exception {
}
