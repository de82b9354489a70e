/*
 * Runs a tap-to-clear diamond puzzle on a 10 by 10 grid of image views. A first tap on a cell
 * highlights its connected group of same-coloured diamonds, and a second tap on that group
 * explodes it, scores it, lets the remaining diamonds fall and slides columns left. The board
 * lives in sq_numbers and is mirrored by the views in sq_tvs, and touches are ignored while a
 * chain of handler runnables plays the explosion, clears cells, applies gravity, shifts columns
 * and counts the score label up. When no group of two or more is left, the level ends with a bonus
 * for leaving fewer than 20 diamonds, and the player either moves on to a freshly filled board or
 * gets the game-over dialog. Higher scores are written through DbTool, and banner and interstitial
 * ads load alongside the game.
 */
package com.obvano;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvorio.game.diamondsagadeluxe.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * One Activity holds all game state in fields and listens for touches on every cell and for ad
 * events. A confirmed group is removed by runnables that each post the next: bom_runnable every 50
 * ms, then sqclear after 10 ms, movedown after 100 ms, moveleft after 100 ms and pointsadd after
 * 50 ms. Each stage reads state the previous one left, so their order must not change.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class DiamondsTapMainActivity extends Activity implements
		OnTouchListener, AdListener {
	private static final String TAG = "WeAndroids";
	private TextView scoretv, scorenumbertv, leveltv, levelnumbertv, targettv,
			targetnumbertv, blocksnumbertv, pointsnumberstv, blockstv, pointstv;
	private MediaPlayer mMediaPlayer;
	/**
	 * Cell views in row-major order, where index = row * sq_columns + column, so index 23 is row
	 * 2, column 3. The same index addresses sq_numbers.
	 */
	private ImageView[] sq_tvs;
	/**
	 * 0 marks an empty cell and 1 to 5 a colour, one more than its index into diamond_images. The
	 * flood fill, both gravity passes and the end-of-level count all treat 0 as empty.
	 */
	private int[] sq_numbers;
	private int screenWidth;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Count of non-empty cells when the level ends, handed to the bonus dialog by bonus_runnable.
	 */
	private int remainning_square;
	private Runnable sqclear_runnable, bom_runnable, bonus_runnable,
			levelupgrade_runnable, movedown_runnable, moveleft_runnable,
			pointsadd_runnable,Interstitial_runnable;
	private Handler sqclear_handler, bom_handler, bonus_handler,
			levelupgrade_handler, movedown_handler, moveleft_handler,
			pointsadd_handler,Interstitial_handler;
	private Button recordbtn, backbtn;
	private int[] levels_target;
	private static String[] fonts = { "fonts/helvetical_thin.otf",
			"fonts/helvetical_regular.otf", "fonts/hobostd.otf",
			"fonts/helvetical_bold.otf" };
	private int[] diamond_images = new int[] { R.drawable.diamond_darkred,
			R.drawable.diamond_blue, R.drawable.diamond_green,
			R.drawable.diamond_yellow, R.drawable.diamond_brown };
	private int[] blocks_points = new int[] { 10, 15, 20, 25, 30, 35, 40, 45,
			50, 55, 60, 65, 70, 75, 80 };
	/**
	 * Explosion frames that bom_runnable shows one per 50 ms tick. bom_count is the frame cursor
	 * and goes back to 0 after the last frame, so the next explosion starts at frame 0.
	 */
	private int[] bom_images = new int[] { R.drawable.dtbom0, R.drawable.dtbom1,
			R.drawable.dtbom2, R.drawable.dtbom3, R.drawable.dtbom4,
			R.drawable.dtbom5, R.drawable.dtbom6, R.drawable.dtbom7,
			R.drawable.dtbom8 };
	private int[] bonus_images = new int[] { R.drawable.bonusbg50,
			R.drawable.bonusbg60, R.drawable.bonusbg70, R.drawable.bonusbg80,
			R.drawable.bonusbg90, R.drawable.bonusbg100, R.drawable.bonusbg110,
			R.drawable.bonusbg120, R.drawable.bonusbg130, R.drawable.bonusbg140,
			R.drawable.bonusbg150, R.drawable.bonusbg160 };
	private int bom_count = 0;
	private int sq_columns = 10;
	private int sq_rows = 10;
	private int current_level = 1;
	private int current_score = 0;
	/**
	 * touched_sq_numbers is the group found by the latest flood fill. touched_sq_numbers_pre is
	 * the group currently highlighted and waiting for a confirming second tap; it is empty when
	 * nothing is highlighted.
	 */
	private ArrayList<Integer> touched_sq_numbers, touched_sq_numbers_pre;
	/**
	 * The end-of-level bonus pays bonus_points_per_block for each cell under this count that is
	 * left on the board.
	 */
	private int bonus_remaining_blocks = 20;
	private int bonus_points, bonus_points_per_block = 50;
	/**
	 * Set once the score reaches the current level's target. It decides between the level-up and
	 * game-over paths when the bonus dialog is closed.
	 */
	private boolean level_pass = false;
	/**
	 * True from a confirmed tap until moveleft_runnable finishes. onTouch ignores the grid
	 * meanwhile, so the board can't change under the running animation chain.
	 */
	private boolean diamonds_tapping = false;
	/**
	 * It rises on a group of five or more and is reset as soon as it reaches 1, so every such
	 * group earns the extra bonus.
	 */
	private int extra_continuous_tap_number = 0;
	/**
	 * Same length as bonus_images, because one index picks both the bonus amount and its banner
	 * image.
	 */
	private int[] extra_bonus = new int[] { 50, 60, 70, 80, 90, 100, 110, 120,
			130, 140, 150, 160 };
	/**
	 * Key under which DbTool stores and reads this game's score record.
	 */
	private int gameid = 3;
	/**
	 * Cached copy of the stored score, read by Get_TodayRecord and raised by Save_Records.
	 */
	private int score_numbe_today = 0;

	/**
	 * interstitialAd_ready is set when the interstitial is received. ad_poped limits it to one
	 * showing per activity. activity_start_first_time lets only the first onResume start the load.
	 */
	private boolean interstitialAd_ready=false;
 	private boolean activity_start_first_time=true;
	private boolean ad_poped=false;

	protected AdView adView;
	protected InterstitialAd interstitialAd;

	/**
	 * Depth-first flood fill that adds to touched_sq_numbers every cell joined to s_num through
	 * same-valued up, down, left and right neighbours. The caller must seed the list with s_num
	 * itself, or the start cell is added again when a neighbour recurses back to it. Each
	 * candidate is checked against the whole list, so a cell is added at most once, and the
	 * recursion depth is bounded by the 100 cells.
	 */
	private void Check_Same_Colors(int s_num) {
		int s_id_temp = -1;
		int hstep = sq_columns;
		int vstep1 = -1;
		boolean ex = false;
		// Up
		s_id_temp = s_num - hstep;
		// The membership scan goes through the whole list before deciding, so a cell reached from
		// two sides is still visited once.
		if (s_id_temp >= 0) {
			if (sq_numbers[s_id_temp] == sq_numbers[s_num]) {
				ex = false;
				for (int j = 0; j < touched_sq_numbers.size(); j++) {
					if (touched_sq_numbers.get(j) == s_id_temp) {
						ex = true;
					}
				}
				if (ex == false) {
					touched_sq_numbers.add(s_id_temp);
					Check_Same_Colors(s_id_temp);
				}
			}
		}
		// Down
		s_id_temp = s_num + hstep;
		if (s_id_temp < sq_columns * sq_rows) {
			if (sq_numbers[s_id_temp] == sq_numbers[s_num]) {
				ex = false;
				for (int j = 0; j < touched_sq_numbers.size(); j++) {
					if (touched_sq_numbers.get(j) == s_id_temp) {
						ex = true;
					}
				}
				if (ex == false) {
					touched_sq_numbers.add(s_id_temp);
					Check_Same_Colors(s_id_temp);
				}
			}
		}

		// Left
		s_id_temp = s_num + vstep1 * 1;
		// Blocks wrapping from column 0 to column 9 of the row above: from index 10 the left
		// neighbour is 9, and 9 % 10 = 9 fails the test. At index 0, -1 fails the first test.
		if ((s_id_temp >= 0) & (s_id_temp % sq_columns < sq_columns - 1)) {
			if (sq_numbers[s_id_temp] == sq_numbers[s_num]) {
				ex = false;
				for (int j = 0; j < touched_sq_numbers.size(); j++) {
					if (touched_sq_numbers.get(j) == s_id_temp) {
						ex = true;
					}
				}
				if (ex == false) {
					touched_sq_numbers.add(s_id_temp);
					Check_Same_Colors(s_id_temp);
				}
			}
		}
		// Right
		s_id_temp = s_num + vstep1 * -1;
		// Blocks wrapping from column 9 to column 0 of the next row: from index 19 the right
		// neighbour is 20, and 20 % 10 = 0 fails the test.
		if ((s_id_temp % sq_columns > 0) & (s_id_temp < sq_columns * sq_rows)) {
			if (sq_numbers[s_id_temp] == sq_numbers[s_num]) {
				ex = false;
				for (int j = 0; j < touched_sq_numbers.size(); j++) {
					if (touched_sq_numbers.get(j) == s_id_temp) {
						ex = true;
					}
				}
				if (ex == false) {
					touched_sq_numbers.add(s_id_temp);
					Check_Same_Colors(s_id_temp);
				}

			}

		}

	}

	/**
	 * Handles a tap on a non-empty cell whose index the caller has already put in
	 * touched_sq_numbers. A lone cell clears any highlight. A new group of two or more is
	 * highlighted with its block and point counts. A tap inside the highlighted group starts the
	 * explosion chain and adds the points to current_score.
	 */
	private void Clear_Same_Colors(int s_num) {

		Check_Same_Colors(s_num);
		for (int j = 0; j < touched_sq_numbers.size(); j++) {
			Log.d(TAG, "j=" + String.valueOf(touched_sq_numbers.get(j)));
		}
		if (touched_sq_numbers.size() > 1) {
			boolean exit_position=false;
			// Connected groups never overlap, so an equal size plus one shared cell means this tap
			// hit the highlighted group again. Example: highlight {4, 5, 14}, then tap 14; the
			// fill gives the same three cells and exit_position becomes true.
			if(touched_sq_numbers.size()==touched_sq_numbers_pre.size())		{
				for (int j = 0; j < touched_sq_numbers_pre.size(); j++) {
					if (touched_sq_numbers.indexOf(touched_sq_numbers_pre.get(j)) >= 0) {
						Log.d(TAG, "Exit Position=" + String.valueOf(touched_sq_numbers_pre.get(j)));
						exit_position=true;
					}
				}
			}
			
			// Second tap on the already selected group: explode it
			if(exit_position){
				// The diamond is set as the background, so it stays visible behind the explosion
				// frames that bom_runnable sets as the image.
				for (int j = 0; j < touched_sq_numbers.size(); j++) {
					sq_tvs[touched_sq_numbers.get(j)].clearAnimation();
					sq_tvs[touched_sq_numbers.get(j)].setBackgroundResource(diamond_images[(sq_numbers[touched_sq_numbers
							.get(j)]) - 1]);
				}
				// Must be set before posting bom_runnable, so touches during the chain can't
				// replace touched_sq_numbers, which every later stage reads.
				diamonds_tapping = true;
				bom_handler.postDelayed(bom_runnable, 50);
				blocksnumbertv.clearAnimation();
				pointsnumberstv.clearAnimation();
	
				blocksnumbertv.setText("" + touched_sq_numbers.size());
				// Points are size times the per-block rate for that size: 2 cells give 2*10 = 20
				// and 5 cells give 5*25 = 125. blocks_points covers sizes 2 to 16, and larger groups
				// take the rate for 16.
				int points = touched_sq_numbers.size()
						* (blocks_points[(Math.min(touched_sq_numbers.size(), 16) - 2)]);
				pointsnumberstv.setText("" + (points));
				if (touched_sq_numbers.size() >= 5) {
					extra_continuous_tap_number++;
				} else {
					extra_continuous_tap_number = 0;
				}
				if (extra_continuous_tap_number == 1) {
					extra_continuous_tap_number = 0;
					// extra_bonus and bonus_images are indexed from size 5 to 16, and larger groups
					// take the entry for 16. Seven cells add extra_bonus[2] = 70 on top of 7*35 =
					// 245. The points label was set above, so it shows the amount before this bonus.
					points = points
							+ extra_bonus[Math.min(touched_sq_numbers.size(), 16) - 5];
					TextView bonustv = (TextView) findViewById(R.id.bonustv);
					bonustv.setBackgroundResource(bonus_images[Math.min(touched_sq_numbers
							.size(), 16) - 5]);
					Animation ani15 = AnimationUtils.loadAnimation(this,
							R.anim.gradually15);
					bonustv.startAnimation(ani15);
					playEffect(7, 0);
	
				} 
				// Cleared so the next tap after the explosion is treated as a first tap.
				touched_sq_numbers_pre = new ArrayList<Integer>();
				current_score = current_score + points;
				// Only the first crossing sets the flag, plays the sound and turns the score
				// green. The level keeps going until no group is left.
				if ((current_score >= levels_target[current_level - 1])
						& (level_pass == false)) {
					level_pass = true;
					playEffect(3, 0);
					scorenumbertv.setTextColor(Color.rgb(22, 222, 22));
				}
	
				if (touched_sq_numbers.size() >= 6) {
					playEffect(1, 0);
	
				} else {
					playEffect(1, 0);
				}
			}	else	{
				// First tap on a group: show its size and points with a pulse, drop the animation
				// on the old highlight, animate the new group and copy it into
				// touched_sq_numbers_pre for the confirming tap.
				playSounds(R.raw.select6);
				Animation ani13 = AnimationUtils.loadAnimation(this,
						R.anim.gradually13);
				blocksnumbertv.setText("" + touched_sq_numbers.size());
				int points = touched_sq_numbers.size()
						* (blocks_points[(Math.min(touched_sq_numbers.size(), 16) - 2)]);
				pointsnumberstv.setText("" + (points));
				blocksnumbertv.startAnimation(ani13);
				pointsnumberstv.startAnimation(ani13);
	
				for (int j = 0; j < touched_sq_numbers_pre.size(); j++) {
					sq_tvs[touched_sq_numbers_pre.get(j)].clearAnimation();
				}
				Animation ani12 = AnimationUtils.loadAnimation(this,
						R.anim.gradually12);
				for (int j = 0; j < touched_sq_numbers.size(); j++) {
					sq_tvs[touched_sq_numbers.get(j)].startAnimation(ani12);
				}
				touched_sq_numbers_pre = new ArrayList<Integer>();
	
				for (int j = 0; j < touched_sq_numbers.size(); j++) {
					touched_sq_numbers_pre.add(touched_sq_numbers.get(j));
				}
			}

		} else {
			// A diamond with no same-coloured neighbour only clears the current highlight.
			for (int j = 0; j < touched_sq_numbers_pre.size(); j++) {
				sq_tvs[touched_sq_numbers_pre.get(j)].clearAnimation();
			}
			touched_sq_numbers_pre = new ArrayList<Integer>();
		}
	}

	/**
	 * Loads the stored score for gameid into score_numbe_today, reading column 2 of the first row
	 * of the query. If no row exists, one is inserted with the current score. The cursor is closed
	 * on both paths before the helper itself is closed.
	 */
	private void Get_TodayRecord() {

		DbTool dbtool = new DbTool(this);
		final Cursor c1 = dbtool.queryGame_Records(gameid, true);
		if (c1.moveToFirst()) {
			score_numbe_today = c1.getInt(2);
			c1.close();

		} else {
			c1.close();
			dbtool.InsertGame_Records(gameid, current_score);
		}
		dbtool.close();

	}

	/**
	 * The listener is this activity, so onReceiveAd can set interstitialAd_ready. The ad itself is
	 * loaded later by Interstitial_runnable.
	 */
	private void Init_interstitialAd() {
		interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(this);		
	}

	/**
	 * Returns true when no non-empty cell has a same-coloured neighbour, and also when the board
	 * is empty. It returns false at the first group of two. Each probe replaces
	 * touched_sq_numbers, so call it only once the explosion chain no longer needs that list.
	 */
	private boolean No_Squares_Same_Color() {
		boolean ret = false;
		int i = 0;
		for (i = 0; i < sq_numbers.length; i++) {
			if (sq_numbers[i] > 0) {
				touched_sq_numbers = new ArrayList<Integer>();
				touched_sq_numbers.add(i);
				Check_Same_Colors(i);
				if (touched_sq_numbers.size() > 1) {
					return ret;

				}
			}
		}
		ret = true;
		return ret;

	}

	/**
	 * Writes the score only when it beats the cached record and then raises the cache, so a lower
	 * score never overwrites the record.
	 */
	private void Save_Records() {
		DbTool dbtool = new DbTool(this);
		if (current_score > score_numbe_today) {
			dbtool.UpdateGame_Records(gameid, current_score);
			score_numbe_today = current_score;
		}
		dbtool.close();
	}

	/**
	 * Shows the interstitial with probability 1 in chance: with 2, nextInt gives 0 or 1 and only 0
	 * shows. It also needs the ad to be received and ready, and at most one ad is shown per
	 * activity because of ad_poped.
	 */
	private void Show_interstitialAd(int chance)	{
		Random rand = new Random(System.currentTimeMillis());
		int pop_pro = rand.nextInt(chance);

		if ((interstitialAd_ready)
				&& interstitialAd.isReady() && (pop_pro==0) && (ad_poped==false)) {
			ad_poped=true;
			interstitialAd.show();
		}
	}

	/**
	 * Gravity: any empty cell whose upper neighbour is filled takes that diamond, and the upper
	 * cell becomes empty. Each full scan moves every floating diamond down at least one row, so
	 * sq_rows scans let a diamond with nine empty cells below it reach the bottom row.
	 */
	private void Squares_Move_Down() {

		int i = 0;
		boolean move_down = false;
		for (int k = 0; k < sq_rows; k++) {
			for (i = 0; i < sq_numbers.length; i++) {
				if (sq_numbers[i] == 0) {
					if (i - sq_columns >= 0) {
						if (sq_numbers[i - sq_columns] > 0) {
							sq_numbers[i] = sq_numbers[i - sq_columns];
							sq_tvs[i]
									.setImageResource(diamond_images[(sq_numbers[(i - sq_columns)]) - 1]);
							sq_numbers[i - sq_columns] = 0;
							sq_tvs[i - sq_columns]
									.setImageResource(R.drawable.blank);
							final Animation ani16 = AnimationUtils
									.loadAnimation(this, R.anim.gradually16);
							ani16.setFillAfter(false);
							sq_tvs[i].startAnimation(ani16);
							move_down = true;
						}

					}

				}
			}
		}
		if (move_down == true) {
			playEffect(8, 0);
		}

	}

	/**
	 * Closes empty columns by shifting every column to the right of a gap one step left, which
	 * blanks the last column. It runs after Squares_Move_Down, so a column with an empty bottom
	 * cell is empty all the way up. Repeating the scan sq_columns times handles several adjacent
	 * empty columns, because one shift can move another empty column into the slot just checked.
	 */
	private void Squares_Move_Left() {
		int step = sq_columns;
		int i = 0;
		int s_num = 0;
		boolean move_left = false;

		for (int mi = 0; mi < sq_columns; mi++) {

			for (i = 0; i < sq_columns; i++) {
				// Index of column i in the bottom row: with 10 rows, column 3 is 9 * 10 + 3 = 93.
				s_num = (sq_rows - 1) * step + i;
				if (sq_numbers[s_num] == 0) {
					// Copies each cell of column m2 + 1 into column m2 row by row, then empties
					// the source, so the whole block right of i slides over by one.
					for (int m2 = i; m2 < sq_columns - 1; m2++) {
						for (int m3 = 0; m3 < sq_rows; m3++) {
							sq_numbers[sq_columns * m3 + m2] = sq_numbers[sq_columns
									* m3 + m2 + 1];
							if (sq_numbers[sq_columns * m3 + m2 + 1] > 0) {
								sq_tvs[(sq_columns * m3 + m2)]
										.setImageResource(diamond_images[(sq_numbers[(sq_columns
												* m3 + m2 + 1)]) - 1]);
								Animation ani17 = AnimationUtils.loadAnimation(
										this, R.anim.gradually17);
								ani17.setFillAfter(false);
								sq_tvs[(sq_columns * m3 + m2)]
										.startAnimation(ani17);

								move_left = true;
							}
							sq_numbers[sq_columns * m3 + m2 + 1] = 0;
							sq_tvs[(sq_columns * m3 + m2 + 1)]
									.setImageResource(R.drawable.blank);

						}
					}
				}
			}
		}
		if (move_left == true) {
			playEffect(8, 0);

		}

	}

	/**
	 * Starts a level: resets the pass flag and highlight, shows level, score and target, paints
	 * the score red and fills every cell with a random colour before the level dialog appears. The
	 * score carries over from earlier levels, so each target is a running total.
	 */
	private void init_square() {
		level_pass = false;
		touched_sq_numbers_pre = new ArrayList<Integer>();
		levelnumbertv.setText("" + (current_level));
		scorenumbertv.setText("" + (current_score));
		targetnumbertv.setText("" + (levels_target[current_level - 1]));
		scorenumbertv.setTextColor(Color.rgb(222, 22, 22));
		int rand = 0;
		int[] last_colors = new int[] { -1, -1, -1, -1 };
		for (int i = 0; i < sq_tvs.length; i++) {
			Random rnd = new Random(System.currentTimeMillis() * i
					+ (i * 1000));
			rand = rnd.nextInt(diamond_images.length);
			// last_colors is a ring of the last four picks, indexed by i % 4, so the check looks
			// at four cells in a row in index order, including across row ends.
			last_colors[i % 4] = rand;
			// Four equal colours in a row: step back and roll this cell again
			if ((last_colors[0] == last_colors[1]) & (last_colors[0] == last_colors[2])
					& (last_colors[0] == last_colors[3])) {
				// After the decrement the next two lines rewrite the previous cell with the colour
				// it already has, because all four ring entries match, and the loop's increment
				// comes back to this cell for a new roll.
				i--;
			}
			sq_tvs[i].setImageResource(diamond_images[rand]);
			sq_numbers[i] = rand + 1;
		}
		playSounds(R.raw.sound26);
		level_play(current_level);
	}

	/**
	 * Shown after a level ends. It saves the record first, then shows the remaining cells and the
	 * bonus. The dialog can't be cancelled, so its button is the only way on: to the next level
	 * when the level passed, otherwise to the game-over dialog.
	 */
	private void level_bonus(int squaresremainning, int pointsnumber) {
		Save_Records();
		final AlertDialog dlg = new AlertDialog.Builder(this)
				.setCancelable(false).create();
		dlg.show();
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.level_bonus);
		playSounds(R.raw.sound13);
		TextView levels_bonus_leveltv = (TextView) window
				.findViewById(R.id.leveltv);
		TextView levels_bonus_targettv = (TextView) window
				.findViewById(R.id.targettv);
		TextView levels_bonus_levelnumbertv = (TextView) window
				.findViewById(R.id.levelnumbertv);
		TextView levels_bonus_targetnumbertv = (TextView) window
				.findViewById(R.id.targetnumbertv);

		Button levels_bonus_playbtn = (Button) window
				.findViewById(R.id.playbtn);

		Typeface labelFont = Typeface.createFromAsset(getAssets(), fonts[1]);
		levels_bonus_leveltv.setTypeface(labelFont);
		levels_bonus_targettv.setTypeface(labelFont);
		levels_bonus_playbtn.setTypeface(labelFont);

		Typeface numberFont = Typeface.createFromAsset(getAssets(), fonts[3]);
		levels_bonus_levelnumbertv.setText("" + (squaresremainning));
		levels_bonus_targetnumbertv.setText("" + (pointsnumber));
		levels_bonus_levelnumbertv.setTypeface(numberFont);
		levels_bonus_targetnumbertv.setTypeface(numberFont);
		levels_bonus_playbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playSounds(R.raw.sound02);
				dlg.cancel();
				// moveleft_runnable has already raised current_level on this path, so init_square,
				// run after the upgrade animation, sets up the next level's target.
				if (level_pass) {
					playEffect(9, 0);
					TextView upgrade_tv = (TextView) findViewById(R.id.upgrade_tv);
					Typeface labelFont = Typeface.createFromAsset(getAssets(),
							fonts[1]);
					upgrade_tv.setTypeface(labelFont);
					final LinearLayout upgrade_layout = (LinearLayout) findViewById(R.id.upgrade_layout);
					final Animation ani82 = AnimationUtils.loadAnimation(
							DiamondsTapMainActivity.this, R.anim.gradually82);
					ani82.setFillAfter(false);
					upgrade_layout.startAnimation(ani82);
					// The 3300 ms delay leaves time for the upgrade animation before
					// levelupgrade_runnable may show an interstitial and refills the board.
					levelupgrade_handler.postDelayed(levelupgrade_runnable,
							3300);
				} else {
					level_over();
				}

			}

		});

	}

	/**
	 * Confirm-exit dialog opened by the back button and the back key. It saves the record first,
	 * so leaving keeps a new best. Play finishes the activity and may show an interstitial; cancel
	 * only closes the dialog.
	 */
	private void level_exit() {
		Save_Records();
		final AlertDialog dlg = new AlertDialog.Builder(this)
				.setCancelable(false).create();
		dlg.show();
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.level_exit);

		Button levels_exit_playbtn = (Button) window.findViewById(R.id.playbtn);
		Button levels_exit_cancelbtn = (Button) window
				.findViewById(R.id.cancelbtn);

		Typeface labelFont = Typeface.createFromAsset(getAssets(), fonts[1]);
		levels_exit_playbtn.setTypeface(labelFont);
		levels_exit_cancelbtn.setTypeface(labelFont);

		levels_exit_playbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playSounds(R.raw.sound02);
				dlg.cancel();
				DiamondsTapMainActivity.this.finish();
				Show_interstitialAd(2);
			}

		});
		levels_exit_cancelbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playSounds(R.raw.sound02);
				dlg.cancel();

			}

		});

	}

	/**
	 * Game-over dialog that can't be cancelled. Its only button finishes the activity and may show
	 * an interstitial.
	 */
	private void level_over() {
		final AlertDialog dlg = new AlertDialog.Builder(this)
				.setCancelable(false).create();
		dlg.show();
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.level_over);
		playEffect(6, 0);
		TextView levels_over_leveltv = (TextView) window
				.findViewById(R.id.leveltv);

		Button levels_over_playbtn = (Button) window.findViewById(R.id.playbtn);

		Typeface labelFont = Typeface.createFromAsset(getAssets(), fonts[1]);
		levels_over_leveltv.setTypeface(labelFont);
		levels_over_playbtn.setTypeface(labelFont);
		levels_over_playbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playSounds(R.raw.sound02);
				dlg.cancel();

				DiamondsTapMainActivity.this.finish();
				Show_interstitialAd(2);
			}

		});

	}

	/**
	 * Refreshes the cached record from storage and shows level lvl with its target. This dialog
	 * isn't marked non-cancellable, unlike the bonus, exit and over dialogs.
	 */
	private void level_play(int lvl) {
		Get_TodayRecord();
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.level_play);
		TextView levels_play_leveltv = (TextView) window
				.findViewById(R.id.leveltv);
		TextView levels_play_targettv = (TextView) window
				.findViewById(R.id.targettv);
		TextView levels_play_levelnumbertv = (TextView) window
				.findViewById(R.id.levelnumbertv);
		TextView levels_play_targetnumbertv = (TextView) window
				.findViewById(R.id.targetnumbertv);

		Button levels_bonus_playbtn = (Button) window
				.findViewById(R.id.playbtn);

		Typeface labelFont = Typeface.createFromAsset(getAssets(), fonts[1]);
		levels_play_leveltv.setTypeface(labelFont);
		levels_play_targettv.setTypeface(labelFont);
		levels_bonus_playbtn.setTypeface(labelFont);

		Typeface numberFont = Typeface.createFromAsset(getAssets(), fonts[3]);
		levels_play_levelnumbertv.setText("" + (lvl));
		levels_play_targetnumbertv.setText("" + (levels_target[lvl - 1]));
		levels_play_levelnumbertv.setTypeface(numberFont);
		levels_play_targetnumbertv.setTypeface(numberFont);
		levels_bonus_playbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playSounds(R.raw.sound02);
				dlg.cancel();
			}
		});
	}

	/**
	 * Shows the record dialog. Only fonts are applied here; no numbers are written into its views.
	 */
	private void level_record() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.level_record);
		TextView dt_record_recordtv = (TextView) window
				.findViewById(R.id.recordtv);
		TextView dt_record_leveltv = (TextView) window
				.findViewById(R.id.leveltv);
		TextView dt_record_targettv = (TextView) window
				.findViewById(R.id.targettv);
		TextView dt_record_leveltargetid = (TextView) window
				.findViewById(R.id.leveltargetid);
		TextView dt_record_levelnumbertv = (TextView) window
				.findViewById(R.id.levelnumbertv);
		TextView dt_record_targetnumbertv = (TextView) window
				.findViewById(R.id.targetnumbertv);

		Button dt_record_playbtn = (Button) window.findViewById(R.id.playbtn);

		Typeface labelFont = Typeface.createFromAsset(getAssets(), fonts[1]);
		dt_record_leveltv.setTypeface(labelFont);
		dt_record_targettv.setTypeface(labelFont);
		dt_record_recordtv.setTypeface(labelFont);
		dt_record_leveltargetid.setTypeface(labelFont);

		dt_record_playbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playSounds(R.raw.sound02);
				dlg.cancel();
			}
		});
	}

	/**
	 * Plays a preloaded clip scaled to the music stream's current volume: at 7 of 15 the gain is
	 * 7/15 ≈ 0.47 on both channels. tap is a key from 1 to 9 that onCreate registered, and repeat
	 * goes to SoundPool as its loop count.
	 */
	private void playEffect(int tap, int repeat) {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = (float) audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = actualVolume / maxVolume;

		int id = soundPoolMap.get(tap);
		soundPool.play(id, volume, volume, 1, repeat, 1f);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Stops and releases any previous player before creating a new one, so only one of these
	 * longer sounds plays at a time.
	 */
	private void playSounds(int snd) {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {

				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = MediaPlayer.create(this, snd);
		mMediaPlayer.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diamondstap_activity_main);
		DisplayMetrics metrics = new DisplayMetrics();
		mMediaPlayer = new MediaPlayer();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		// Targets grow by 2000 per level: level 1 needs 1000, level 2 needs 3000 and level 5 needs
		// 9000, compared against the running score.
		levels_target = new int[100];
		for (int i = 0; i < 100; i++) {
			levels_target[i] = 1000 + (2000 * (i));
		}

		recordbtn = (Button) findViewById(R.id.recordbtn);
		backbtn = (Button) findViewById(R.id.backbtn);
		leveltv = (TextView) findViewById(R.id.leveltv);
		levelnumbertv = (TextView) findViewById(R.id.levelnumbertv);
		scoretv = (TextView) findViewById(R.id.scoretv);
		scorenumbertv = (TextView) findViewById(R.id.scorenumbertv);
		targettv = (TextView) findViewById(R.id.targettv);
		targetnumbertv = (TextView) findViewById(R.id.targetnumbertv);
		blocksnumbertv = (TextView) findViewById(R.id.blocksnumbertv);
		blockstv = (TextView) findViewById(R.id.blockstv);
		pointsnumberstv = (TextView) findViewById(R.id.pointsnumberstv);
		pointstv = (TextView) findViewById(R.id.pointstv);
		sq_tvs = new ImageView[sq_columns * sq_rows];
		sq_numbers = new int[sq_columns * sq_rows];
		sq_tvs[0] = (ImageView) findViewById(R.id.sq_tv11);
		sq_tvs[1] = (ImageView) findViewById(R.id.sq_tv12);
		sq_tvs[2] = (ImageView) findViewById(R.id.sq_tv13);
		sq_tvs[3] = (ImageView) findViewById(R.id.sq_tv14);
		sq_tvs[4] = (ImageView) findViewById(R.id.sq_tv15);
		sq_tvs[5] = (ImageView) findViewById(R.id.sq_tv16);
		sq_tvs[6] = (ImageView) findViewById(R.id.sq_tv17);
		sq_tvs[7] = (ImageView) findViewById(R.id.sq_tv18);
		sq_tvs[8] = (ImageView) findViewById(R.id.sq_tv19);
		sq_tvs[9] = (ImageView) findViewById(R.id.sq_tv110);

		sq_tvs[10] = (ImageView) findViewById(R.id.sq_tv21);
		sq_tvs[11] = (ImageView) findViewById(R.id.sq_tv22);
		sq_tvs[12] = (ImageView) findViewById(R.id.sq_tv23);
		sq_tvs[13] = (ImageView) findViewById(R.id.sq_tv24);
		sq_tvs[14] = (ImageView) findViewById(R.id.sq_tv25);
		sq_tvs[15] = (ImageView) findViewById(R.id.sq_tv26);
		sq_tvs[16] = (ImageView) findViewById(R.id.sq_tv27);
		sq_tvs[17] = (ImageView) findViewById(R.id.sq_tv28);
		sq_tvs[18] = (ImageView) findViewById(R.id.sq_tv29);
		sq_tvs[19] = (ImageView) findViewById(R.id.sq_tv210);

		sq_tvs[20] = (ImageView) findViewById(R.id.sq_tv31);
		sq_tvs[21] = (ImageView) findViewById(R.id.sq_tv32);
		sq_tvs[22] = (ImageView) findViewById(R.id.sq_tv33);
		sq_tvs[23] = (ImageView) findViewById(R.id.sq_tv34);
		sq_tvs[24] = (ImageView) findViewById(R.id.sq_tv35);
		sq_tvs[25] = (ImageView) findViewById(R.id.sq_tv36);
		sq_tvs[26] = (ImageView) findViewById(R.id.sq_tv37);
		sq_tvs[27] = (ImageView) findViewById(R.id.sq_tv38);
		sq_tvs[28] = (ImageView) findViewById(R.id.sq_tv39);
		sq_tvs[29] = (ImageView) findViewById(R.id.sq_tv310);

		sq_tvs[30] = (ImageView) findViewById(R.id.sq_tv41);
		sq_tvs[31] = (ImageView) findViewById(R.id.sq_tv42);
		sq_tvs[32] = (ImageView) findViewById(R.id.sq_tv43);
		sq_tvs[33] = (ImageView) findViewById(R.id.sq_tv44);
		sq_tvs[34] = (ImageView) findViewById(R.id.sq_tv45);
		sq_tvs[35] = (ImageView) findViewById(R.id.sq_tv46);
		sq_tvs[36] = (ImageView) findViewById(R.id.sq_tv47);
		sq_tvs[37] = (ImageView) findViewById(R.id.sq_tv48);
		sq_tvs[38] = (ImageView) findViewById(R.id.sq_tv49);
		sq_tvs[39] = (ImageView) findViewById(R.id.sq_tv410);

		sq_tvs[40] = (ImageView) findViewById(R.id.sq_tv51);
		sq_tvs[41] = (ImageView) findViewById(R.id.sq_tv52);
		sq_tvs[42] = (ImageView) findViewById(R.id.sq_tv53);
		sq_tvs[43] = (ImageView) findViewById(R.id.sq_tv54);
		sq_tvs[44] = (ImageView) findViewById(R.id.sq_tv55);
		sq_tvs[45] = (ImageView) findViewById(R.id.sq_tv56);
		sq_tvs[46] = (ImageView) findViewById(R.id.sq_tv57);
		sq_tvs[47] = (ImageView) findViewById(R.id.sq_tv58);
		sq_tvs[48] = (ImageView) findViewById(R.id.sq_tv59);
		sq_tvs[49] = (ImageView) findViewById(R.id.sq_tv510);

		sq_tvs[50] = (ImageView) findViewById(R.id.sq_tv61);
		sq_tvs[51] = (ImageView) findViewById(R.id.sq_tv62);
		sq_tvs[52] = (ImageView) findViewById(R.id.sq_tv63);
		sq_tvs[53] = (ImageView) findViewById(R.id.sq_tv64);
		sq_tvs[54] = (ImageView) findViewById(R.id.sq_tv65);
		sq_tvs[55] = (ImageView) findViewById(R.id.sq_tv66);
		sq_tvs[56] = (ImageView) findViewById(R.id.sq_tv67);
		sq_tvs[57] = (ImageView) findViewById(R.id.sq_tv68);
		sq_tvs[58] = (ImageView) findViewById(R.id.sq_tv69);
		sq_tvs[59] = (ImageView) findViewById(R.id.sq_tv610);

		sq_tvs[60] = (ImageView) findViewById(R.id.sq_tv71);
		sq_tvs[61] = (ImageView) findViewById(R.id.sq_tv72);
		sq_tvs[62] = (ImageView) findViewById(R.id.sq_tv73);
		sq_tvs[63] = (ImageView) findViewById(R.id.sq_tv74);
		sq_tvs[64] = (ImageView) findViewById(R.id.sq_tv75);
		sq_tvs[65] = (ImageView) findViewById(R.id.sq_tv76);
		sq_tvs[66] = (ImageView) findViewById(R.id.sq_tv77);
		sq_tvs[67] = (ImageView) findViewById(R.id.sq_tv78);
		sq_tvs[68] = (ImageView) findViewById(R.id.sq_tv79);
		sq_tvs[69] = (ImageView) findViewById(R.id.sq_tv710);

		sq_tvs[70] = (ImageView) findViewById(R.id.sq_tv81);
		sq_tvs[71] = (ImageView) findViewById(R.id.sq_tv82);
		sq_tvs[72] = (ImageView) findViewById(R.id.sq_tv83);
		sq_tvs[73] = (ImageView) findViewById(R.id.sq_tv84);
		sq_tvs[74] = (ImageView) findViewById(R.id.sq_tv85);
		sq_tvs[75] = (ImageView) findViewById(R.id.sq_tv86);
		sq_tvs[76] = (ImageView) findViewById(R.id.sq_tv87);
		sq_tvs[77] = (ImageView) findViewById(R.id.sq_tv88);
		sq_tvs[78] = (ImageView) findViewById(R.id.sq_tv89);
		sq_tvs[79] = (ImageView) findViewById(R.id.sq_tv810);

		sq_tvs[80] = (ImageView) findViewById(R.id.sq_tv91);
		sq_tvs[81] = (ImageView) findViewById(R.id.sq_tv92);
		sq_tvs[82] = (ImageView) findViewById(R.id.sq_tv93);
		sq_tvs[83] = (ImageView) findViewById(R.id.sq_tv94);
		sq_tvs[84] = (ImageView) findViewById(R.id.sq_tv95);
		sq_tvs[85] = (ImageView) findViewById(R.id.sq_tv96);
		sq_tvs[86] = (ImageView) findViewById(R.id.sq_tv97);
		sq_tvs[87] = (ImageView) findViewById(R.id.sq_tv98);
		sq_tvs[88] = (ImageView) findViewById(R.id.sq_tv99);
		sq_tvs[89] = (ImageView) findViewById(R.id.sq_tv910);

		sq_tvs[90] = (ImageView) findViewById(R.id.sq_tv101);
		sq_tvs[91] = (ImageView) findViewById(R.id.sq_tv102);
		sq_tvs[92] = (ImageView) findViewById(R.id.sq_tv103);
		sq_tvs[93] = (ImageView) findViewById(R.id.sq_tv104);
		sq_tvs[94] = (ImageView) findViewById(R.id.sq_tv105);
		sq_tvs[95] = (ImageView) findViewById(R.id.sq_tv106);
		sq_tvs[96] = (ImageView) findViewById(R.id.sq_tv107);
		sq_tvs[97] = (ImageView) findViewById(R.id.sq_tv108);
		sq_tvs[98] = (ImageView) findViewById(R.id.sq_tv109);
		sq_tvs[99] = (ImageView) findViewById(R.id.sq_tv1010);

		// From Ice Cream Sandwich on, a device without a hardware menu key loses 60 px of width
		// before the cell size is worked out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
			} else {
				screenWidth = screenWidth - 60;
			}
		}

		// Cell size comes from the usable width minus 8 px. At 660 px, w1 = 652/10 = 65 and w2 =
		// 2, so columns 0 and 1 are 66 px wide. Above 96 px a cell is set to 96 and the remainder
		// still adds 1 px per column; e.g. at 1012 px w2 = 44 and every column is 97 wide. Every
		// row uses w1 as its height.
		int w1 = (screenWidth - 8) / sq_columns;
		if (w1 > 96) {
			w1 = 96;
		}
		int w2 = (screenWidth - 8) - (sq_columns * w1);
		int[] w3 = new int[sq_columns];
		for (int i = 0; i < sq_columns; i++) {
			w3[i] = w1;
			if (w2 > i) {
				w3[i] = w3[i] + 1;
			}
		}

		// Each cell gets the row height and the width of its column, and this activity becomes its
		// touch listener.
		for (int i = 0; i < sq_tvs.length; i++) {
			LayoutParams params = sq_tvs[i].getLayoutParams();
			params.height = w1;
			params.width = w3[i % sq_columns];
			sq_tvs[i].setLayoutParams(params);

			sq_tvs[i].setOnTouchListener(this);

		}
		// Runs before soundPool exists. That is fine because init_square and level_play play only
		// through MediaPlayer, and no playEffect call can run until a later event.
		init_square();

		// Up to 10 streams at once on the music stream. The keys 1 to 9 below are the ids passed
		// to playEffect.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(1, soundPool.load(this, R.raw.bom9, 1));
		soundPoolMap.put(2, soundPool.load(this, R.raw.sound15, 1));
		soundPoolMap.put(3, soundPool.load(this, R.raw.sound16, 1));
		soundPoolMap.put(4, soundPool.load(this, R.raw.sound88, 1));
		soundPoolMap.put(5, soundPool.load(this, R.raw.sound18, 1));
		soundPoolMap.put(6, soundPool.load(this, R.raw.sound30, 1));
		soundPoolMap.put(7, soundPool.load(this, R.raw.sound50, 1));
		soundPoolMap.put(8, soundPool.load(this, R.raw.sound25, 1));
		soundPoolMap.put(9, soundPool.load(this, R.raw.sound09, 1));

		Typeface labelFont = Typeface.createFromAsset(getAssets(), fonts[1]);
		leveltv.setTypeface(labelFont);
		scoretv.setTypeface(labelFont);
		targettv.setTypeface(labelFont);
		blockstv.setTypeface(labelFont);
		pointstv.setTypeface(labelFont);

		Typeface numberFont = Typeface.createFromAsset(getAssets(), fonts[3]);
		targetnumbertv.setTypeface(numberFont);
		scorenumbertv.setTypeface(numberFont);
		levelnumbertv.setTypeface(numberFont);
		blocksnumbertv.setTypeface(numberFont);
		pointsnumberstv.setTypeface(numberFont);

		sqclear_handler = new Handler();
		// Third stage: marks every exploded cell empty in both the views and sq_numbers, then
		// starts gravity 100 ms later.
		sqclear_runnable = new Runnable() {

			@Override
			public void run() {

				for (int i2 = 0; i2 < touched_sq_numbers.size(); i2++) {
					sq_tvs[touched_sq_numbers.get(i2)].clearAnimation();
					sq_tvs[touched_sq_numbers.get(i2)]
							.setImageResource(R.drawable.blank);
					sq_numbers[touched_sq_numbers.get(i2)] = 0;
				}

				movedown_handler.postDelayed(movedown_runnable, 100);

			}

		};
		bonus_handler = new Handler();
		bonus_runnable = new Runnable() {

			@Override
			public void run() {

				level_bonus(remainning_square, bonus_points);

			}

		};

		adView = new AdView(this, AdSize.BANNER,
				"YOUR_BANNER_AD_UNIT_ID");
		LinearLayout layout = (LinearLayout) findViewById(R.id.admainLayout);
		layout.addView(adView);
		adView.loadAd(new AdRequest());

		bom_handler = new Handler();
		// Second stage: sets one explosion frame on every cell of the group per 50 ms tick. After
		// the last frame it resets bom_count, blanks the backgrounds and hands over to
		// sqclear_runnable.
		bom_runnable = new Runnable() {

			@Override
			public void run() {

				if (bom_count < bom_images.length) {
					for (int i2 = 0; i2 < touched_sq_numbers.size(); i2++) {
						sq_tvs[touched_sq_numbers.get(i2)]
								.setImageResource(bom_images[bom_count]);
					}
					bom_count++;
					bom_handler.postDelayed(this, 50);

				} else {
					bom_count = 0;
					for (int i2 = 0; i2 < touched_sq_numbers.size(); i2++) {
						sq_tvs[touched_sq_numbers.get(i2)]
								.setBackgroundResource(R.drawable.blank);
					}
					sqclear_handler.postDelayed(sqclear_runnable, 10);

				}
			}

		};
		levelupgrade_handler = new Handler();
		// Runs once the player has passed a level and closed the bonus dialog: may show an
		// interstitial, then builds the next board.
		levelupgrade_runnable = new Runnable() {

			@Override
			public void run() {
				Show_interstitialAd(2);
				init_square();

			}

		};
		movedown_handler = new Handler();
		// Fourth stage: applies gravity, then posts the column shift 100 ms later, so diamonds
		// settle before empty columns are detected.
		movedown_runnable = new Runnable() {

			@Override
			public void run() {
				Squares_Move_Down();
				moveleft_handler.postDelayed(moveleft_runnable, 100);

			}

		};

		moveleft_handler = new Handler();
		// Last board stage: closes empty columns, lets touches through again and checks whether
		// any group of two or more remains. If not, it counts the leftover cells, adds the bonus
		// and posts the bonus dialog.
		moveleft_runnable = new Runnable() {

			@Override
			public void run() {

				Squares_Move_Left();
				diamonds_tapping = false;
				// This probe overwrites touched_sq_numbers. That is fine only because every stage
				// that reads the exploded group has already run.
				if (No_Squares_Same_Color()) {

					if (level_pass) {
						current_level++;
						remainning_square = 0;
						for (int i = 0; i < sq_numbers.length; i++) {
							if (sq_numbers[i] > 0) {
								remainning_square++;
							}
						}
						bonus_points = 0;
						// The bonus pays 50 per cell under 20: with 12 cells left it is (20 - 12)
						// * 50 = 400. With 20 or more left it is 0.
						if (remainning_square < bonus_remaining_blocks) {
							bonus_points = (bonus_remaining_blocks - remainning_square)
									* bonus_points_per_block;
							current_score = current_score + bonus_points;

						}
						bonus_handler.postDelayed(bonus_runnable, 400);

					} else {
						remainning_square = 0;
						for (int i = 0; i < sq_numbers.length; i++) {
							if (sq_numbers[i] > 0) {
								remainning_square++;
							}
						}
						bonus_points = 0;
						if (remainning_square < bonus_remaining_blocks) {
							bonus_points = (bonus_remaining_blocks - remainning_square)
									* bonus_points_per_block;
							current_score = current_score + bonus_points;

						}
						// The bonus counts toward the target, so a level can pass here: score 950
						// with 19 cells left gains 50 and reaches level 1's target of 1000.
						if (current_score >= levels_target[current_level - 1]) {
							if (level_pass == false) {
								level_pass = true;
								playSounds(R.raw.sound13);
								current_level++;
							}
							bonus_handler.postDelayed(bonus_runnable, 400);

						} else {
							bonus_handler.postDelayed(bonus_runnable, 400);
						}

					}
				}
				// Posted after every confirmed tap, so the label counts up to current_score,
				// including any end-of-level bonus just added.
				pointsadd_handler.postDelayed(pointsadd_runnable, 50);

			}

		};
		pointsadd_handler = new Handler();
		// Raises the score label by 5 every 50 ms until the next step would pass current_score.
		// Every score increment is a multiple of 5, so the label stops exactly on the score. The
		// tick sound plays on every call, including the last one that changes nothing.
		pointsadd_runnable = new Runnable() {

			@Override
			public void run() {
				int current = Integer.parseInt(scorenumbertv.getText()
						.toString()) + 5;
				playEffect(5, 0);
				if (current <= current_score) {
					scorenumbertv.setText("" + current);
					pointsadd_handler.postDelayed(this, 50);
				}
			}

		};
		// One listener serves both header buttons, told apart by view id.
		OnClickListener onBtnclick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int click_id = v.getId();
				switch (click_id) {

				case R.id.recordbtn:
					playSounds(R.raw.sound02);
					level_record();
					break;
				case R.id.backbtn:
					playSounds(R.raw.sound02);
					level_exit();
					break;

				}

			}
		};
		recordbtn.setOnClickListener(onBtnclick);
		backbtn.setOnClickListener(onBtnclick);
		
		Init_interstitialAd();
		Interstitial_handler = new Handler();
		// Loads the interstitial. onResume posts this once, a second after the first resume.
		Interstitial_runnable = new Runnable() {

			@Override
			public void run() {
				AdRequest adRequest = new AdRequest();
				interstitialAd.loadAd(adRequest);		
		}

		};
	}

	@SuppressLint("Override")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on a non-empty cell acts. The index comes from comparing the touched
		// view with every cell, and the new group list is seeded with that index before
		// Clear_Same_Colors fills it.
		if (diamonds_tapping == false) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.d(TAG, "Up");
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d(TAG, "Down");
				for (int i = 0; i < sq_tvs.length; i++) {
					if (v.equals(sq_tvs[i])) {
						if (sq_numbers[i] > 0) {
							touched_sq_numbers = new ArrayList<Integer>();
							touched_sq_numbers.add(i);
							Clear_Same_Colors(i);
						}
					}
				}

			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				Log.d(TAG, "Move");
			}
		}
		// Returning false leaves the event unconsumed.
		return false;

	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are applied to the music stream and reported as handled. Back opens the exit
		// dialog and is handled too, so only the dialog's answer ends the game.
		boolean consumed = true;
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_BACK:
			playSounds(R.raw.sound02);
			level_exit();
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// The activity also listens for other ads, so only the interstitial marks the ad as ready
		// to show.
		if (ad == interstitialAd) {
			interstitialAd_ready=true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume starts the interstitial load; later resumes, such as coming back
		// from the ad, don't load again.
		if(activity_start_first_time)	{
			activity_start_first_time=false;
			Interstitial_handler.postDelayed(Interstitial_runnable, 1000);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adView.destroy();
		// Pending level-up and bonus callbacks are removed so they don't open dialogs or rebuild
		// the board after destruction. The audio players are released last.
		levelupgrade_handler.removeCallbacks(levelupgrade_runnable);
		bonus_handler.removeCallbacks(bonus_runnable);
		mMediaPlayer.release();
		soundPool.release();
	}
}
