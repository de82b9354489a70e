/*
 * Runs the main menu screen. On creation it styles the title and buttons, and on first run it
 * copies a prebuilt fourinone database out of a raw resource. Its four buttons lead to the game,
 * records and help screens and to a store search. Every button press and the back key play a sound
 * through one shared MediaPlayer field, which playSounds replaces each time. Back also offers a
 * rating dialog until the saved app_rate preference is 1.
 */
package com.obvano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvorio.game.diamondsagadeluxe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DiamondsTapMainMenu extends Activity {
	private static String[] fonts= {
			"fonts/helvetical_thin.otf",
			"fonts/helvetical_regular.otf",
			"fonts/hobostd.otf",
			"fonts/helvetical_bold.otf"};
	/**
	 * Name of the private preferences file and the key in it that records whether the rating
	 * prompt is done.
	 */
	private static String Setting_Info="setting_infos";
	private static String App_Rate="app_rate";
	private Button[] menubtn;
	private TextView appnametv;
	//audios
	private MediaPlayer mMediaPlayer;
	private SharedPreferences settings_info;
	/**
	 * Reads app_rate with 0 as the default, so a fresh install shows the dialog. The dialog cannot
	 * be cancelled, so only its three buttons close it, and each of them also finishes this
	 * activity.
	 */
	private void ShowRateMenu(){
		settings_info = getSharedPreferences(Setting_Info, MODE_PRIVATE);
		int app_rate=settings_info.getInt(App_Rate, 0);
		if(app_rate!=1){
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.setCancelable(false);
			dlg.show();
			// The custom layout goes into the dialog's window after show(), and the three buttons
			// are looked up in that window, not in the activity.
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_rateapp);
			Button btnrate1 =(Button) window.findViewById(R.id.button1);
			Button btnrate2 =(Button) window.findViewById(R.id.button2);
			Button btnrate3 =(Button) window.findViewById(R.id.button3);
			btnrate1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					settings_info.edit().putInt(App_Rate, 1).commit();
					DiamondsTapMainMenu.this.finish();
				}
			});
			// Closes without saving app_rate, so the dialog comes back the next time back is
			// pressed.
			btnrate2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					DiamondsTapMainMenu.this.finish();
				}
			});
			btnrate3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					settings_info.edit().putInt(App_Rate, 1).commit();
					// Opens this app's own store page, built from the package name at run time.
					Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+DiamondsTapMainMenu.this.getApplicationContext().getPackageName()));
					startActivity(intent1);
					DiamondsTapMainMenu.this.finish();
				}
			});
			
		}
	}
	/**
	 * Stops and releases any current player before creating one for raw_id, so at most one sound
	 * plays at a time. When playback ends, the listener releases the player and clears the field,
	 * so the next call starts from null.
	 */
	private void playSounds(int raw_id){
		if(mMediaPlayer!=null){
			if(mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
		mMediaPlayer=MediaPlayer.create(this, raw_id);
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {          	
    			mMediaPlayer.stop();
    			mMediaPlayer.release();
    			mMediaPlayer=null;
            }
        });
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diamondstap_main_menu);
        settings_info=getSharedPreferences(Setting_Info, MODE_PRIVATE);
        // An empty player, so the first playSounds call has something to release.
        mMediaPlayer=new MediaPlayer();
        menubtn=new Button[4];
        menubtn[0]=(Button)findViewById(R.id.menubtn1);
        menubtn[1]=(Button)findViewById(R.id.menubtn2);
        menubtn[2]=(Button)findViewById(R.id.menubtn3);
        menubtn[3]=(Button)findViewById(R.id.menubtn4);
        appnametv=(TextView)findViewById(R.id.appnametv);
        // Only the first three buttons get this font; menubtn[3] keeps its layout font.
        Typeface buttonFont = Typeface.createFromAsset(getAssets(), fonts[1]);
		menubtn[0].setTypeface(buttonFont);
		menubtn[1].setTypeface(buttonFont);
		menubtn[2].setTypeface(buttonFont);
		Typeface titleFont = Typeface.createFromAsset(getAssets(), fonts[2]);
		appnametv.setTypeface(titleFont);
		//prepare database
		String dbPathStr=getFilesDir().getPath();
		// String.replace swaps every "files" in the path, so ".../files" becomes ".../databases/".
		dbPathStr=dbPathStr.replace("files", "databases")+"/";
		String dbFilePathStr=dbPathStr+"fourinone";
        File file = new File(dbFilePathStr);
        // The copy runs only when the file is absent, so an existing database with saved progress
        // is never overwritten.
        if(!file.exists()){
	        try{
	        	File fileDir = new File(dbPathStr);
	        	if(!fileDir.exists()){
	        		fileDir.mkdir();
	        	}
	           InputStream myInput = getResources().openRawResource(R.raw.fourinone);
	           FileOutputStream myOutput = new FileOutputStream(dbFilePathStr);
	           byte[] buffer = new byte[8192];
	           int length;
	           // read returns -1 at end of stream, which stops the loop; each pass writes only the
	           // bytes just read.
	           while ((length = myInput.read(buffer))>0)
	           {
	            myOutput.write(buffer, 0, length);
	           }
	           myOutput.close();
	           myInput.close();
	        }
	        catch(Exception ex){
	        	 // A copy that broke off is removed, so the next start copies it again.
	        	 file.delete();
	        	 Toast.makeText(this, "Database error!", Toast.LENGTH_SHORT).show();
	             this.finish();
	        }
         }
        View.OnClickListener menulistener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button is a distinct view, so a click matches exactly one of these ifs.
				if(v.equals(menubtn[0])){
					DiamondsTapMainMenu.this.playSounds(R.raw.click);
					Intent intent1=new Intent(DiamondsTapMainMenu.this,MainActivity.class);
					DiamondsTapMainMenu.this.startActivity(intent1);
				}
				if(v.equals(menubtn[1])){
					DiamondsTapMainMenu.this.playSounds(R.raw.click);
					Intent intent1=new Intent(DiamondsTapMainMenu.this,DiamondsTapRecordsActivity.class);
					DiamondsTapMainMenu.this.startActivity(intent1);
				}
				if(v.equals(menubtn[2])){
					DiamondsTapMainMenu.this.playSounds(R.raw.click);
					Intent intent1=new Intent(DiamondsTapMainMenu.this,DiamondsTapHelpActivity.class);
					DiamondsTapMainMenu.this.startActivity(intent1);
				}
				if(v.equals(menubtn[3])){
					DiamondsTapMainMenu.this.playSounds(R.raw.click);
					Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio"));
					startActivity(intent1);
				}
			}
        };
        for(int i=0;i<menubtn.length;i++)
        	menubtn[i].setOnClickListener(menulistener);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so the volume keys are reported as handled and the default key handling
		// never sees them.
		boolean consumed=true;
		AudioManager audioManager=(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		else if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back plays a sound, may show the rating dialog, and then still goes to the default
			// handling, whose result is returned.
			playSounds(R.raw.sound02);
			ShowRateMenu();
			consumed=super.onKeyDown(keyCode, event);
		}
		else {
			consumed=super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
