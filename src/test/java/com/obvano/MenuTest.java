/*
 * Starts DiamondsTapMainMenu from the package's launch intent and checks its texts and the
 * one-time copy of the bundled fourinone database. It also checks the screen and sound each button
 * leads to, the rating dialog on back, and the volume keys. Host.media in setUp keeps each
 * MediaPlayer the app creates, so Host.lastSound names the sound a click or back key has just
 * loaded.
 */
package com.obvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenvorio.game.diamondsagadeluxe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.media();
	}

	/**
	 * Builds the menu from the launch intent, as a launcher tap would, and takes it through
	 * resume.
	 */
	private DiamondsTapMainMenu startFromLauncher() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (DiamondsTapMainMenu) Robolectric.buildActivity(DiamondsTapMainMenu.class, launch)
				.setup().get();
	}

	@Test
	public void launcherShowsMenuAndCopiesTheDatabaseOnlyOnce() throws Exception {
		assertEquals(DiamondsTapMainMenu.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		DiamondsTapMainMenu menu = startFromLauncher();
		assertEquals("Diamonds Tap", ((TextView) menu.findViewById(R.id.appnametv)).getText());
		assertEquals("Play", ((Button) menu.findViewById(R.id.menubtn1)).getText());

		// After the first start, the app's database file is a byte-for-byte copy of raw/fourinone.
		File db = app.getDatabasePath("fourinone");
		byte[] bundled;
		try (InputStream in = app.getResources().openRawResource(R.raw.fourinone)) {
			bundled = in.readAllBytes();
		}
		assertTrue(java.util.Arrays.equals(bundled, Files.readAllBytes(db.toPath())));

		// A record added after the first start is still there after a second start, so the file is
		// not copied over again.
		new DbTool(menu).InsertGame_Records(3, 700);
		startFromLauncher();
		assertEquals(1, new DbTool(app).queryGame_Records(3, false).getCount());
	}

	@Test
	public void eachButtonPlaysTheClickAndOpensItsScreen() {
		DiamondsTapMainMenu menu = startFromLauncher();
		// Play, Records and Help each play raw/click and start MainActivity,
		// DiamondsTapRecordsActivity and DiamondsTapHelpActivity, in that order. The fourth button
		// opens a market search with ACTION_VIEW.
		int[] buttons = { R.id.menubtn1, R.id.menubtn2, R.id.menubtn3 };
		Class<?>[] screens = { MainActivity.class, DiamondsTapRecordsActivity.class,
				DiamondsTapHelpActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(R.raw.click, Host.lastSound());
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		menu.findViewById(R.id.menubtn4).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://search?"));
	}

	/**
	 * Calls onKeyDown with back directly, checks that sound02 was the last sound loaded, and
	 * returns the newest dialog. That is null when no dialog was shown since the last reset.
	 */
	private Dialog pressBack(Activity menu) {
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(R.raw.sound02, Host.lastSound());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void backAsksForARatingUntilOneIsStored() {
		// In the rating dialog, button1, button2 and button3 act as already rated, later and rate
		// now.
		int rated = R.id.button1, later = R.id.button2, rate = R.id.button3;
		DiamondsTapMainMenu menu = startFromLauncher();
		// Later finishes the menu without storing app_rate.
		pressBack(menu).findViewById(later).performClick();
		assertTrue(menu.isFinishing());
		assertFalse(rated(menu));

		menu = startFromLauncher();
		// Rate now stores app_rate 1, finishes the menu and opens the game's store page.
		pressBack(menu).findViewById(rate).performClick();
		assertTrue(menu.isFinishing());
		assertTrue(rated(menu));
		assertEquals("market://details?id=com.zenvorio.game.diamondsagadeluxe",
				shadowOf(menu).getNextStartedActivity().getDataString());

		// Once the preference is cleared the dialog returns; already rated stores 1 and finishes
		// without starting anything.
		menu.getSharedPreferences("setting_infos", Context.MODE_PRIVATE).edit().clear().commit();
		menu = startFromLauncher();
		pressBack(menu).findViewById(rated).performClick();
		assertTrue(menu.isFinishing());
		assertTrue(rated(menu));
		assertNull(shadowOf(menu).getNextStartedActivity());

		// Resetting ShadowDialog first means a null here shows that, once app_rate is 1, back
		// opens no dialog at all.
		ShadowDialog.reset();
		menu = startFromLauncher();
		assertNull(pressBack(menu));
	}

	/**
	 * app_rate reads 0 when it was never stored.
	 */
	private static boolean rated(Activity menu) {
		return menu.getSharedPreferences("setting_infos", Context.MODE_PRIVATE).getInt("app_rate", 0) == 1;
	}

	@Test
	public void volumeKeysChangeTheMusicStream() {
		DiamondsTapMainMenu menu = startFromLauncher();
		AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Each volume key moves the music stream one step, and onKeyDown returns true for it even
		// with a null event.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
