/*
 * Runs DbTool's saves, level progress and daily records against the database of a started
 * DiamondsTapMainMenu, passing 3 as the first argument of every call.
 */
package com.obvano;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbToolTest {
	private DbTool db;

	@Before
	public void setUp() {
		// Registers media info for every sound source and keeps each player the app creates, so
		// the menu's MediaPlayer calls succeed.
		Host.media();
		db = new DbTool(Robolectric.setupActivity(DiamondsTapMainMenu.class));
	}

	/**
	 * Reads column 2, the level's status, from the row that queryGame_Levels(3, level) returns,
	 * and closes the cursor before returning.
	 */
	private int status(int level) {
		Cursor c = db.queryGame_Levels(3, level);
		c.moveToFirst();
		int status = c.getInt(2);
		c.close();
		return status;
	}

	@Test
	public void aSaveReplacesTheLastAndLevelsProgress() {
		// After the second save there is still only one row, and it holds the second call's board
		// text and last value rather than the first's.
		db.UpdateGame_Save(3, "first", 1, 10, 100);
		db.UpdateGame_Save(3, "board's state", 2, 20, 200);
		Cursor save = db.queryGame_Save(3);
		assertEquals(1, save.getCount());
		save.moveToFirst();
		assertEquals("board's state", save.getString(1));
		assertEquals(200, save.getInt(4));
		save.close();

		// There are 100 level rows; finishing level 1 with 3 stores that status and opens level 2
		// at 1.
		assertEquals(100, db.queryGame_Levels(3).getCount());
		db.UpdateGame_LevelsStatus(3, 1, 3);
		assertEquals(3, status(1));
		assertEquals(1, status(2));
	}

	@Test
	public void theNextLevelOpensOnlyFromZero() {
		// Setting level 2 first opens level 3; finishing level 1 afterwards leaves level 2 at 2,
		// because only a 0 becomes 1, and level 4 stays closed.
		db.UpdateGame_LevelsStatus(3, 2, 2);
		db.UpdateGame_LevelsStatus(3, 1, 3);
		assertEquals(2, status(2));
		assertEquals(1, status(3));
		assertEquals(0, status(4));
	}

	@Test
	public void onlyTodaysRecordIsUpdatedAndQueriedForToday() {
		// Today's row goes in through InsertGame_Records and an older one by SQL. The update
		// changes only today's row, the today query returns just that row, and the full query
		// still holds the older 50.
		db.InsertGame_Records(3, 100);
		db.getWritableDatabase().execSQL("insert into game_records values(3,'01/02/2020',50)");
		db.UpdateGame_Records(3, 300);
		Cursor today = db.queryGame_Records(3, true);
		assertEquals(1, today.getCount());
		today.moveToFirst();
		assertEquals(300, today.getInt(2));
		today.close();
		Cursor all = db.queryGame_Records(3, false);
		all.moveToLast();
		assertEquals(50, all.getInt(2));
		all.close();
	}
}
