/*
 * Adds AdMob ads on top of the inherited game screen. onCreate runs the parent setup first and
 * builds the interstitial with its ID from AdPreferences. It then replaces the banner in the
 * admainLayout container and requests an ad for it. The interstitial is only requested, in
 * showStartappInterAds; nothing here displays it.
 */
package com.obvano;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.zenvorio.game.diamondsagadeluxe.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class MainActivity extends DiamondsTapMainActivity {
	private Handler Interstitial_handler;
	private Runnable Interstitial_runnable;
	private boolean activity_start_first_time;

	private void Init_interstitialAd(){
		interstitialAd = new InterstitialAd(this, AdPreferences.getAdMobInterstitialID(this));
		interstitialAd.setAdListener(this);
	}

	/**
	 * Clears the first-start flag on its first call and, on every call, posts
	 * Interstitial_runnable to run one second later.
	 */
	protected void onResume1() {
		super.onResume();
		if (activity_start_first_time) {
			activity_start_first_time = false;
		}

		Interstitial_handler.postDelayed(Interstitial_runnable, 1000);


	}

	protected void onResume2() {
		super.onResume();
		if (activity_start_first_time) {
			activity_start_first_time = false;
		}	

		Interstitial_handler.postDelayed(Interstitial_runnable, 1000);

	}

	protected void onCreate1(Bundle savedInstanceState) {
		for(int i=0;i<1000;i++){
			System.out.println(i);
		}
		System.out.println(true);
	}

	protected void onCreate2(Bundle savedInstanceState) {
		for(int i=0;i<1000;i++){
			System.out.println(i);
		}
		System.out.println(true);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the banner code, since admainLayout has to be findable by then or the
        // cast-and-call below throws.
        super.onCreate(savedInstanceState);
        Init_interstitialAd();

			((LinearLayout) findViewById(R.id.admainLayout)).removeView(adView);
        // The previous adView was detached just above, so after this swap the container holds only
        // the new banner.
        adView = new AdView(this, AdSize.BANNER, AdPreferences.getAdMobBannerID(this));
			((LinearLayout) findViewById(R.id.admainLayout)).addView(adView);

			AdRequest adr= new AdRequest();
			adView.loadAd(adr);


    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void showStartappInterAds() {
		// Starts loading the interstitial with a default request.
		AdRequest adr= new AdRequest();
		interstitialAd.loadAd(adr);
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}
}
