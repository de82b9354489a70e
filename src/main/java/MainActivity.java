/*
 * Runs the game activity inherited from DiamondsTapMainActivity with Start App ads added. onCreate
 * builds the banner and interstitial ad objects, initializes the SDK, shows a splash ad and pins
 * the banner to the bottom of the admainLayout view. The pause, resume and back-press callbacks
 * each forward to the interstitial object, so it must exist before any of them runs. The alternate
 * onCreate and onResume variants are not lifecycle overrides and only run if something calls them.
 */
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.zenvorio.game.diamondsagadeluxe.R;
import com.obvano.DiamondsTapMainActivity;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

public class MainActivity extends DiamondsTapMainActivity{

	  /**
	   * Bottom-centred banner view, created in onCreate.
	   */
	  private Banner startAppBanner;  
	  /**
	   * Interstitial ad object that receives the lifecycle forwards.
	   */
	  private StartAppAd startAppAd;
	  /**
	   * Cleared by the onResume variants on their first run.
	   */
	  private boolean activity_start_first_time;
	  private Handler Interstitial_handler;
	  private Runnable Interstitial_runnable;
	  
	  
	  

	/**
	 * Posts the interstitial runnable one second after resuming.
	 */
	protected void onResume1() {
		    super.onResume();
		    if (activity_start_first_time) {
		      activity_start_first_time = false;
		  }
		    Interstitial_handler.postDelayed(Interstitial_runnable, 1000);
	  }
	
	/**
	 * Same as onResume1, but also forwards the resume to the interstitial ad object.
	 */
	protected void onResume2() {
		    super.onResume();
		    startAppAd.onResume();
		    if (activity_start_first_time) {
		      activity_start_first_time = false;
		  }
		    Interstitial_handler.postDelayed(Interstitial_runnable, 1000);
	  }

	protected void onCreate1(Bundle savedInstanceState) {
		for (int i = 0; i < 1000; i++) {
			System.out.println(i);
		}
		System.out.println(true);
	}

	/**
	 * Same printing loop as onCreate1, after initializing the SDK and showing the splash.
	 */
	protected void onCreate2(Bundle savedInstanceState) {
		/*Initialize the Start App SDK*/
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		for (int i = 0; i < 1000; i++) {
			System.out.println(i);
		}
		System.out.println(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	          // Built once the activity is attached to its context, so both ad objects exist
	          // before any later lifecycle callback forwards to them.
	          startAppBanner = new Banner(this);	    
	          startAppAd = new StartAppAd(this);	                         
		/*Initialize the Start App SDK*/
	     	    StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
	    	    /*Show the splash ad*/
	    	    StartAppAd.showSplash(this, savedInstanceState); 

		// The layout lookup below runs only after the superclass has finished its own onCreate.
		super.onCreate(savedInstanceState);

		// The banner keeps its own size and is centred horizontally along the parent's bottom
		// edge.
		RelativeLayout.LayoutParams bannerParameters =
	          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	                                          RelativeLayout.LayoutParams.WRAP_CONTENT);
	      bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
	      bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	      
	      RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.admainLayout);
	      mainLayout.addView(startAppBanner, bannerParameters);
	}
	
	@Override
	  protected void onPause() {
	    super.onPause();
	    startAppAd.onPause();
	  }
	/**
	 * Shows the current interstitial, then loads the next one so a later call has an ad ready.
	 */
	protected void showStartappInterAds() {
	    startAppAd.showAd(); // show the ad
	    startAppAd.loadAd(); // load the next ad
	    
	  }
	@Override
	  public void onBackPressed() {
	    // The ad object sees the back press before the activity handles it.
	    startAppAd.onBackPressed();
	    super.onBackPressed();
	  }
	
	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		    super.onResume();
		    startAppAd.onResume();
	  }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
