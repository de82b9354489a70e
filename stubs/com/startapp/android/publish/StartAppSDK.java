package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the second ad network's set-up call (not served by any registry; ad services are not
 * rebuilt), for the default-package MainActivity: it contacts nothing.
 */
public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
