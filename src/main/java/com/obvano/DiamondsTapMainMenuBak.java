/*
 * Drives a main menu activity built from the diamondstap_main_menu layout. onCreate sets fonts,
 * copies a database file named fourinone from a raw resource when it is absent, and routes four
 * buttons to the game, records and help screens and to a publisher search in the store. playSounds
 * shares one MediaPlayer field among all button clicks and the back key. Back also shows a
 * three-button rating dialog whose outcome is kept in the setting_infos preferences.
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

public class DiamondsTapMainMenuBak extends Activity {
	private static String[] fonts = { 
			"fonts/helvetical_thin.otf",
			"fonts/helvetical_regular.otf",
			"fonts/hobostd.otf", 
	"fonts/helvetical_bold.otf" };
	/**
	 * Preferences file and key; the first and third dialog buttons write app_rate as 1.
	 */
	private static String Setting_Info = "setting_infos";
	private static String App_Rate = "app_rate";
	private Button[] menubtn;
	private TextView appnametv;
	// audios
	private MediaPlayer mMediaPlayer;
	private SharedPreferences settings_info;

	private void ShowRateMenu() {
		// app_rate equal to 1 means the rate dialog is never shown again.
		settings_info = getSharedPreferences(Setting_Info, MODE_PRIVATE);
		int app_rate = settings_info.getInt(App_Rate, 0);
		if (app_rate != 1) {
			// Not cancelable, so back and outside touches cannot dismiss it; every button closes
			// the dialog and then ends this activity.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.setCancelable(false);
			dlg.show();
			Window window = dlg.getWindow();
			// The buttons are found in the dialog window after its content is replaced with
			// dialog_rateapp, so their ids refer to that layout.
			window.setContentView(R.layout.dialog_rateapp);
			Button btnrate1 = (Button) window.findViewById(R.id.button1);
			Button btnrate2 = (Button) window.findViewById(R.id.button2);
			Button btnrate3 = (Button) window.findViewById(R.id.button3);
			btnrate1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					// commit writes the flag synchronously before the activity finishes.
					settings_info.edit().putInt(App_Rate, 1).commit();
					DiamondsTapMainMenuBak.this.finish();
				}
			});
			btnrate2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No flag is written here, so the prompt appears again on a later back press.
					dlg.cancel();
					DiamondsTapMainMenuBak.this.finish();
				}
			});
			btnrate3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					settings_info.edit().putInt(App_Rate, 1).commit();
					Intent intent1 = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ DiamondsTapMainMenuBak.this
											.getApplicationContext()
											.getPackageName()));
					startActivity(intent1);
					DiamondsTapMainMenuBak.this.finish();
				}
			});

		}
	}

	/**
	 * Releases the old player before creating a new one, so only one player exists at a time.
	 * Example: a click sound followed quickly by back stops the click and plays sound02. The
	 * completion listener frees the player and nulls the field once the sound ends.
	 */
	private void playSounds(int raw_id) {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = MediaPlayer.create(this, raw_id);
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diamondstap_main_menu);
		settings_info = getSharedPreferences(Setting_Info, MODE_PRIVATE);
		// Never started; it exists so the first playSounds call has an instance to release.
		mMediaPlayer = new MediaPlayer();
		menubtn = new Button[4];
		menubtn[0] = (Button) findViewById(R.id.menubtn1);
		menubtn[1] = (Button) findViewById(R.id.menubtn2);
		menubtn[2] = (Button) findViewById(R.id.menubtn3);
		menubtn[3] = (Button) findViewById(R.id.menubtn4);
		appnametv = (TextView) findViewById(R.id.appnametv);
		Typeface buttonFont = Typeface.createFromAsset(getAssets(),
				fonts[1]);
		// The button font is applied to menubtn[0] through menubtn[2] only.
		menubtn[0].setTypeface(buttonFont);
		menubtn[1].setTypeface(buttonFont);
		menubtn[2].setTypeface(buttonFont);
		Typeface titleFont = Typeface
				.createFromAsset(getAssets(), fonts[2]);
		appnametv.setTypeface(titleFont);
		// prepare database
		String dbPathStr = getFilesDir().getPath();
		// Derives the databases folder from the files folder: every "files" in the path becomes
		// "databases", and a slash is appended before the file name.
		dbPathStr = dbPathStr.replace("files", "databases") + "/";
		String dbFilePathStr = dbPathStr + "fourinone";
		File file = new File(dbFilePathStr);
		// An existing file is left alone, so data written into the database later survives
		// restarts.
		if (!file.exists()) {
			try {
				File fileDir = new File(dbPathStr);
				if (!fileDir.exists()) {
					// mkdir creates only this last directory, not any missing parents.
					fileDir.mkdir();
				}
				InputStream myInput = getResources().openRawResource(
						R.raw.fourinone);
				FileOutputStream myOutput = new FileOutputStream(dbFilePathStr);
				byte[] buffer = new byte[8192];
				int length;
				// Copies in 8192-byte chunks until read reports the end of the stream.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.close();
				myInput.close();
			} catch (Exception ex) {
				// A copy that broke off is removed, so the next start copies it again.
				file.delete();
				Toast.makeText(this, "Database error!", Toast.LENGTH_SHORT)
						.show();
				this.finish();
			}
		}
		View.OnClickListener menulistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buttons are matched by identity; the first three start screens in this app, and
				// the fourth opens a store search.
				if (v.equals(menubtn[0])) {
					DiamondsTapMainMenuBak.this.playSounds(R.raw.click);
					Intent intent1 = new Intent(DiamondsTapMainMenuBak.this,
							MainActivity.class);
					DiamondsTapMainMenuBak.this.startActivity(intent1);
				}
				if (v.equals(menubtn[1])) {
					DiamondsTapMainMenuBak.this.playSounds(R.raw.click);
					Intent intent1 = new Intent(DiamondsTapMainMenuBak.this,
							DiamondsTapRecordsActivity.class);
					DiamondsTapMainMenuBak.this.startActivity(intent1);
				}
				if (v.equals(menubtn[2])) {
					DiamondsTapMainMenuBak.this.playSounds(R.raw.click);
					Intent intent1 = new Intent(DiamondsTapMainMenuBak.this,
							DiamondsTapHelpActivity.class);
					DiamondsTapMainMenuBak.this.startActivity(intent1);
				}
				if (v.equals(menubtn[3])) {
					DiamondsTapMainMenuBak.this.playSounds(R.raw.click);
					Intent intent1 = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:Sample+Works"));
					startActivity(intent1);
				}
			}
		};
		for (int i = 0; i < menubtn.length; i++)
			menubtn[i].setOnClickListener(menulistener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For volume keys consumed stays true: the music stream is adjusted with the system volume
		// UI shown.
		boolean consumed = true;
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back plays sound02, may open the rating dialog, and then also falls through to the
			// default back handling.
			playSounds(R.raw.sound02);
			ShowRateMenu();
			consumed = super.onKeyDown(keyCode, event);
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
