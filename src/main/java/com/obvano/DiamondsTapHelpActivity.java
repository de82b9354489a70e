/*
 * Shows the help screen. It loads its layout, looks up a title view and twelve body text views,
 * and gives them fonts read from the app's assets.
 */
package com.obvano;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvorio.game.diamondsagadeluxe.R;

public class DiamondsTapHelpActivity extends Activity {
	/**
	 * Asset paths indexed by position; only index 1 (title) and index 0 (body) are read here.
	 */
	private static String[] fonts= {
			"fonts/helvetical_thin.otf",
			"fonts/helvetical_regular.otf",
			"fonts/hobostd.otf",			//not used
			"fonts/helvetical_bold.otf"};
	
	private TextView helptv;
	private TextView help01tv,help02tv,help03tv,help04tv,help05tv,help06tv,
	help07tv,help08tv,help09tv,help10tv,help11tv,help12tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.diamondstap_activity_help);
        // findViewById returns null for an id missing from diamondstap_activity_help, and the
        // setTypeface calls below would then throw.
        helptv=(TextView)findViewById(R.id.helptv);
        help01tv=(TextView)findViewById(R.id.help01tv);
        help02tv=(TextView)findViewById(R.id.help02tv);
        help03tv=(TextView)findViewById(R.id.help03tv);
        help04tv=(TextView)findViewById(R.id.help04tv);
        help05tv=(TextView)findViewById(R.id.help05tv);
        help06tv=(TextView)findViewById(R.id.help06tv);
        help07tv=(TextView)findViewById(R.id.help07tv);
        help08tv=(TextView)findViewById(R.id.help08tv);
        help09tv=(TextView)findViewById(R.id.help09tv);
        help10tv=(TextView)findViewById(R.id.help10tv);
        help11tv=(TextView)findViewById(R.id.help11tv);
        help12tv=(TextView)findViewById(R.id.help12tv);
       	Typeface titleFont = Typeface.createFromAsset(getAssets(), fonts[1]);
   		helptv.setTypeface(titleFont);
   		// One Typeface is created and shared by all twelve body views instead of loading the asset
   		// once per view.
   		Typeface bodyFont = Typeface.createFromAsset(getAssets(), fonts[0]);
   		help01tv.setTypeface(bodyFont);
   		help02tv.setTypeface(bodyFont);
   		help03tv.setTypeface(bodyFont);
   		help04tv.setTypeface(bodyFont);
   		help05tv.setTypeface(bodyFont);
   		help06tv.setTypeface(bodyFont);
   		help07tv.setTypeface(bodyFont);
   		help08tv.setTypeface(bodyFont);
   		help09tv.setTypeface(bodyFont);
   		help10tv.setTypeface(bodyFont);
   		help11tv.setTypeface(bodyFont);
   		help12tv.setTypeface(bodyFont);
	}
	 
}
