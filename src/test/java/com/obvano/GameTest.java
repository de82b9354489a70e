/*
 * Plays MainActivity under Robolectric by writing colours straight into its live sq_numbers board
 * and tapping cells. It then checks the selection count, points, score, bonus, the end-of-board
 * and level dialogs, today's stored record, the cell widths, the navigation dialogs and the ads.
 * Cells are numbered row × 10 + column on a 10 × 10 board, with colours 1 to 5 and 0 for empty.
 * Drops and the dialogs that follow a cleared board wait until idle advances the main looper's
 * clock.
 */
package com.obvano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvorio.game.diamondsagadeluxe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private DiamondsTapMainMenu menu;
	private MainActivity game;
	private int[] board;

	@Before
	public void setUp() throws Exception {
		// Registers media info for each sound and records every player the app creates, so the
		// game's sounds can be prepared.
		Host.media();
		menu = Robolectric.setupActivity(DiamondsTapMainMenu.class);
	}

	/**
	 * Clicks Play on the menu and builds the activity from the intent it started, through create,
	 * start and resume. board then refers to the game's own sq_numbers array, so writing to it
	 * changes the game's board directly.
	 */
	private void play() throws Exception {
		menu.findViewById(R.id.menubtn1).performClick();
		game = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		board = (int[]) field("sq_numbers");
	}

	/**
	 * Reads a private field declared on DiamondsTapMainActivity from the running game by
	 * reflection; field.get needs game to be an instance of that class.
	 */
	private Object field(String name) throws Exception {
		Field field = DiamondsTapMainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	/** Colour (r + 2c) % 5 + 1 at row r, column c: no two neighbours alike. */
	private static int plain(int cell) {
		// Moving one column changes r + 2c by 2 and moving one row changes it by 1, and neither is
		// a multiple of 5. For example, cell 23 gives (2 + 6) % 5 + 1 = 4.
		return (cell / 10 + 2 * (cell % 10)) % 5 + 1;
	}

	/**
	 * Leaves the board with no group of two or more until a test changes a cell.
	 */
	private void plainBoard() {
		for (int i = 0; i < 100; i++) {
			board[i] = plain(i);
		}
	}

	/**
	 * Sends a single ACTION_DOWN to the cell's ImageView in sq_tvs; the tests rely on the game
	 * reacting to the down event alone.
	 */
	private void tap(int cell) throws Exception {
		((ImageView[]) field("sq_tvs"))[cell].dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Moves the main looper's clock forward by ms and runs what was posted for that span, such as
	 * the drop after a clear and the end-of-board dialog.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Reads column 2 of the first row that queryGame_Records(3, true) returns. moveToFirst is not
	 * checked, so if today's row is missing, getInt fails the test.
	 */
	private int todaysRecord() {
		DbTool db = new DbTool(menu);
		Cursor c = db.queryGame_Records(3, true);
		c.moveToFirst();
		int score = c.getInt(2);
		c.close();
		db.close();
		return score;
	}

	/**
	 * A freshly started game already has today's record row at 0, and its first dialog shows level
	 * 1 with target 1000.
	 */
	@Test
	public void playStartsARandomBoardAtLevelOne() throws Exception {
		play();
		for (int colour : board) {
			assertTrue(colour >= 1 && colour <= 5);
		}
		assertEquals("1", dialogText(R.id.levelnumbertv));
		assertEquals("1000", dialogText(R.id.targetnumbertv));
		assertEquals(0, todaysRecord());
	}

	@Test
	public void twoTapsClearAGroupThenCellsDropAndColumnsClose() throws Exception {
		play();
		plainBoard();
		for (int row = 0; row < 8; row++) {
			board[row * 10] = 0;
		}
		// Makes a group of three: 80 and 90 in column 0, plus 91 beside 90. Rows 0 to 7 of column
		// 0 are already empty, so clearing 80 and 90 empties the whole column.
		board[80] = board[90] = board[91] = 2;
		// Column 1 drops a row and closes up into column 0, the others move one left, 9 empties.
		int[] expected = new int[100];
		// Column 1 loses its bottom cell 91, so new cell i in column 0 reads old cell i − 9. For
		// example, 90 gets old 81.
		for (int i = 0; i < 100; i++) {
			int column = i % 10;
			expected[i] = column == 9 ? 0 : column == 0 ? (i < 10 ? 0 : board[i - 10 + 1]) : board[i + 1];
		}

		// The first tap only selects: three cells show 45 points, the group animates, and 91 keeps
		// its colour until a second tap on a member clears it.
		tap(91);
		assertEquals("3", text(R.id.blocksnumbertv));
		assertEquals("45", text(R.id.pointsnumberstv));
		assertNotNull(((ImageView[]) field("sq_tvs"))[80].getAnimation());
		assertEquals(2, board[91]);
		tap(80);
		// Two seconds cover the drop and the column shift, after which the group's 45 points have
		// reached the score.
		idle(2000);
		assertArrayEquals(expected, board);
		assertEquals("45", text(R.id.scorenumbertv));
	}

	@Test
	public void groupsDoNotWrapAndALoneCellDropsTheHighlight() throws Exception {
		play();
		Arrays.fill(board, 0);
		// Cells 9 and 10 are next to each other in the array but sit at opposite ends of rows 0
		// and 1, so they form no group and nothing is selected.
		board[9] = board[10] = 1;
		tap(9);
		tap(10);
		assertEquals("", text(R.id.blocksnumbertv));

		board[98] = board[99] = 1;
		board[97] = 2;
		// Tapping the lone 97 after selecting 98 and 99 drops the highlight. The later tap on 99
		// therefore selects again instead of clearing, and 99 stays 1.
		tap(98);
		tap(97);
		assertNull(((ImageView[]) field("sq_tvs"))[98].getAnimation());
		tap(99);
		idle(1000);
		assertEquals(1, board[99]);
	}

	@Test
	public void fiveOrMoreEarnTheBonusAndTouchesWaitForTheChain() throws Exception {
		play();
		Arrays.fill(board, 0);
		// Five 3s sit at the left of row 9. Cells 89 and 99 form a vertical pair of 4s, so if the
		// tap on 99 were taken, the count would read 2.
		Arrays.fill(board, 90, 95, 3);
		board[89] = board[99] = 4;
		tap(90);
		tap(94);
		// Five cells give 125 points, and the score of 175 adds the bonus of 50 that bonusbg50
		// shows.
		assertEquals("125", text(R.id.pointsnumberstv));
		assertEquals(175, field("current_score"));
		assertEquals(R.drawable.bonusbg50,
				shadowOf(game.findViewById(R.id.bonustv).getBackground()).getCreatedFromResId());
		// This tap comes before any idle, while the clear's chain is still running, so it is
		// ignored and the count stays at 5.
		tap(99);
		assertEquals("5", text(R.id.blocksnumbertv));
	}

	@Test
	public void groupsOverSixteenTakeTheTopRateAndBonus() throws Exception {
		play();
		Arrays.fill(board, 0);
		// Seventeen cells: all of row 8 plus columns 0 to 6 of row 9. The point totals across
		// these tests fit n × min(5n, 80): 3 give 45, 5 give 125, 16 give 1280 and 17 give 1360.
		Arrays.fill(board, 80, 97, 1);
		tap(80);
		assertEquals("1360", text(R.id.pointsnumberstv));
		tap(80);
		// Sixteen cells or more bring the bonus of 160, shown by bonusbg160.
		assertEquals(1360 + 160, field("current_score"));
		assertEquals(R.drawable.bonusbg160,
				shadowOf(game.findViewById(R.id.bonustv).getBackground()).getCreatedFromResId());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void cellsFitTheWidth() throws Exception {
		play();
		int width = 0;
		// Sums the layout widths of row 0's ten cells, which together span the board.
		for (int column = 0; column < 10; column++) {
			width += ((ImageView[]) field("sq_tvs"))[column].getLayoutParams().width;
		}
		// Robolectric reports a menu key, so no 60 px are kept for one.
		assertEquals(800 - 8, width);
	}

	@Test
	public void aBoardEndingOverTheTargetGoesToTheNextLevel() throws Exception {
		play();
		Arrays.fill(board, 0);
		// Sixteen 1s fill columns 0 to 7 of rows 8 and 9, with a single 2 at 99, so one cell is
		// left once the group is cleared.
		Arrays.fill(board, 80, 88, 1);
		Arrays.fill(board, 90, 98, 1);
		board[99] = 2;
		tap(80);
		tap(80);
		// The score of 1280 + 160 = 1440 already passes level 1's target of 1000, which turns the
		// score text green.
		assertEquals(Color.rgb(22, 222, 22), ((TextView) game.findViewById(R.id.scorenumbertv))
				.getCurrentTextColor());
		idle(1500);
		// The end-of-board dialog reuses the level and target views for the cells left (1) and the
		// leftover bonus (950). Today's record then holds 1280 + 160 + 950 = 2390.
		assertEquals("1", dialogText(R.id.levelnumbertv));
		assertEquals("950", dialogText(R.id.targetnumbertv));
		assertEquals(16 * 80 + 160 + 950, todaysRecord());
		// Play in that dialog leads, after the delay, to level 2's dialog with target 3000.
		dialogClick(R.id.playbtn);
		idle(4000);
		assertEquals("2", dialogText(R.id.levelnumbertv));
		assertEquals("3000", dialogText(R.id.targetnumbertv));
		assertEquals("2", text(R.id.levelnumbertv));
	}

	@Test
	public void theLeftoverBonusCanPassTheLevel() throws Exception {
		play();
		Arrays.fill(board, 0);
		// The two 5s clear for 20 points. With no cell left the bonus is 1000, which on its own
		// meets the target of 1000.
		board[98] = board[99] = 5;
		tap(99);
		tap(99);
		idle(1500);
		assertEquals("0", dialogText(R.id.levelnumbertv));
		assertEquals("1000", dialogText(R.id.targetnumbertv));
		dialogClick(R.id.playbtn);
		idle(4000);
		assertEquals("2", dialogText(R.id.levelnumbertv));
	}

	@Test
	public void aBoardEndingUnderTheTargetIsGameOverAndKeepsTheBestScore() throws Exception {
		// Stores today's record of 5000 before the game starts, so a weaker final score has a
		// better record to stay under.
		new DbTool(menu).InsertGame_Records(3, 5000);
		play();
		plainBoard();
		// plain(0) is 1 and plain(1) is 3, so setting cell 1 to 1 makes {0, 1} the only group.
		// That leaves 98 cells, which earn no bonus.
		board[1] = 1;
		tap(0);
		tap(0);
		idle(1500);
		assertEquals("98", dialogText(R.id.levelnumbertv));
		assertEquals("0", dialogText(R.id.targetnumbertv));
		// The first Play turns the dialog into Game over because 20 points miss the target of
		// 1000. The second Play finishes the activity, and the stored 5000 is kept.
		dialogClick(R.id.playbtn);
		assertEquals("Game over", dialogText(R.id.leveltv));
		assertFalse(game.isFinishing());
		dialogClick(R.id.playbtn);
		assertTrue(game.isFinishing());
		assertEquals(5000, todaysRecord());
	}

	@Test
	public void backOpensTheExitDialogAndRecordTheRecordDialog() throws Exception {
		play();
		// The record button opens a dialog holding recordtv. The back button and the back key each
		// open the exit dialog, where cancel keeps the game and Play finishes it.
		game.findViewById(R.id.recordbtn).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.recordtv));
		game.findViewById(R.id.backbtn).performClick();
		dialogClick(R.id.cancelbtn);
		assertFalse(game.isFinishing());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(game.isFinishing());
		dialogClick(R.id.playbtn);
		assertTrue(game.isFinishing());

		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// onKeyDown raises the music stream one step, from 5 to 6, even with a null event.
		game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Menu options = new RoboMenu(game);
		assertTrue(game.onCreateOptionsMenu(options));
		assertEquals("Settings", options.getItem(0).getTitle());
	}

	@Test
	public void theBannerIsShownAndTheInterstitialLoadsAfterTheFirstResume() throws Exception {
		// After setup the banner is admainLayout's only child and already shows Ad. The
		// interstitial becomes ready only after a further second of looper time, and the game's
		// interstitialAd_ready field is true by then.
		play();
		LinearLayout ads = (LinearLayout) game.findViewById(R.id.admainLayout);
		assertEquals(1, ads.getChildCount());
		assertEquals(game.adView, ads.getChildAt(0));
		assertEquals("Ad", game.adView.getText());
		assertFalse(game.interstitialAd.isReady());
		idle(1000);
		assertTrue(game.interstitialAd.isReady());
		assertEquals(true, field("interstitialAd_ready"));
	}
}
