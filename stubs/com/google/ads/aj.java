package com.google.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for the ad network's signal collector that ak extends (not served by any registry; ad
 * services are not rebuilt): it holds the last touch and the display metrics, and writes each
 * signal as its tag and value.
 */
public abstract class aj {
	protected MotionEvent a;
	protected DisplayMetrics b;
	private final ByteArrayOutputStream signals = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(signals);

	protected aj(Context context) {
		b = context.getResources().getDisplayMetrics();
	}

	protected void a(int tag, String value) throws IOException {
		out.writeInt(tag);
		out.writeUTF(value);
	}

	protected void a(int tag, long value) throws IOException {
		out.writeInt(tag);
		out.writeLong(value);
	}

	protected abstract void b(Context context);

	protected abstract void c(Context context);
}
