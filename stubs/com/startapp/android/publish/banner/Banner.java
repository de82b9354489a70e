package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the second ad network's banner (not served by any registry; ad services are not
 * rebuilt), for the default-package MainActivity: an empty view.
 */
public class Banner extends View {
	public Banner(Context context) {
		super(context);
	}
}
