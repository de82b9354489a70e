package com.google.ads;

/**
 * Stand-in for the ad network's Ad type (not served by any registry; ad services are not rebuilt):
 * what AdListener's callbacks name as their source.
 */
public interface Ad {
}
