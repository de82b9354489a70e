/*
 * Opens the records and help screens through the menu's buttons and checks what they show. The
 * records test writes rows straight into game_records for today and other dates. It expects
 * today's best on top and the rows for 3 ranked by score, highest first and in red. Help is
 * checked line by line against the strings help1 to help12.
 */
package com.obvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvorio.game.diamondsagadeluxe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecordsHelpTest {
	private DiamondsTapMainMenu menu;

	@Before
	public void setUp() {
		Host.media();
		menu = Robolectric.setupActivity(DiamondsTapMainMenu.class);
	}

	/**
	 * Clicks the menu button, then builds and resumes the screen from the intent the menu started.
	 */
	private <T extends Activity> T open(int button, Class<T> screen) {
		menu.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void recordsShowTodaysBestAndEveryRecordRanked() {
		// Today's 500 goes in through InsertGame_Records, while 900 on an older date and 990 under
		// 1 go in by SQL. The list counts two rows, 900 and 500, so the 990 row under 1 is left
		// out.
		DbTool db = new DbTool(menu);
		db.InsertGame_Records(3, 500);
		db.getWritableDatabase().execSQL("insert into game_records values(3,'01/02/2020',900)");
		db.getWritableDatabase().execSQL("insert into game_records values(1,'01/03/2020',990)");

		DiamondsTapRecordsActivity records = open(R.id.menubtn2, DiamondsTapRecordsActivity.class);
		// Today's best is 500 even though 900 is higher, because that row carries another date.
		assertEquals("500", text(records, R.id.todayscoretv));
		ListView list = (ListView) records.findViewById(R.id.recordslist);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		// Each list row reads rank, score and date. The dates are the MM/dd/yyyy text the rows
		// were stored with, and today's row uses the same pattern.
		assertEquals("1 900 01/02/2020", text(first, R.id.recordidtv) + " "
				+ text(first, R.id.recordscoretv) + " " + text(first, R.id.recorddatetv));
		assertEquals("2 500 " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()),
				text(second, R.id.recordidtv) + " " + text(second, R.id.recordscoretv) + " "
						+ text(second, R.id.recorddatetv));
		// Only the top-ranked row's score is red.
		assertEquals(Color.rgb(222, 10, 10),
				((TextView) first.findViewById(R.id.recordscoretv)).getCurrentTextColor());
		assertNotEquals(Color.rgb(222, 10, 10),
				((TextView) second.findViewById(R.id.recordscoretv)).getCurrentTextColor());
	}

	@Test
	public void noRecordsShowZeroAndAnEmptyList() {
		// On a freshly started menu, with no record written, today shows 0 and the list is empty.
		DiamondsTapRecordsActivity records = open(R.id.menubtn2, DiamondsTapRecordsActivity.class);
		assertEquals("0", text(records, R.id.todayscoretv));
		assertEquals(0, ((ListView) records.findViewById(R.id.recordslist)).getAdapter().getCount());
	}

	@Test
	public void helpShowsItsTitleAndTwelveLines() {
		DiamondsTapHelpActivity help = open(R.id.menubtn3, DiamondsTapHelpActivity.class);
		assertEquals("How to play", text(help, R.id.helptv));
		int[] lines = { R.id.help01tv, R.id.help02tv, R.id.help03tv, R.id.help04tv, R.id.help05tv,
				R.id.help06tv, R.id.help07tv, R.id.help08tv, R.id.help09tv, R.id.help10tv,
				R.id.help11tv, R.id.help12tv };
		// Line i + 1 of the help screen must show the string named help plus i + 1, looked up by
		// name, from help1 to help12.
		for (int i = 0; i < lines.length; i++) {
			assertEquals(help.getString(help.getResources().getIdentifier("help" + (i + 1),
					"string", help.getPackageName())), text(help, lines[i]));
		}
	}
}
