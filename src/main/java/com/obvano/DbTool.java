/*
 * Wraps the fourinone SQLite database that holds saved games, score records and level status, all
 * keyed by game_id. Each method opens the database through the helper and runs one or two SQL
 * statements. Reads return a Cursor, which the caller owns and must close. No tables are created
 * here; they must already exist in the file that the main menu copies from a raw resource.
 */
package com.obvano;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DbTool extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	/**
	 * Must match the file name that the main menu copies the prebuilt database to.
	 */
	private static final String DATABASE_NAME="fourinone";
	//table names
	private static final String Game_Save="game_save";
	private static final String Game_Records="game_records";
	private static final String Game_Levels ="game_levels";
	
	public DbTool(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
	/**
	 * Left empty because the schema and rows come from the copied file, not from SQL here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	//Game_Save
	public void UpdateGame_Save(int game_id,String game_info,int game_level,int game_step,int game_scrore){
		// Delete then insert replaces any rows for game_id with one new row. game_info is bound as
		// an argument, and the numbers are concatenated in the table's column order.
		SQLiteDatabase db = this.getReadableDatabase();
		//clear
		db.execSQL("delete from "+Game_Save+" where game_id="+game_id);
		//insert
		db.execSQL("insert into "+Game_Save+" values("+game_id+",?,"+game_level+","+game_step+","+game_scrore+")", new Object[]{game_info});
	}
	public Cursor queryGame_Save(int game_id){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(Game_Save, null, "game_id="+game_id, null, null, null, "level_id");
		return c;
	}
	//Game_Records
	public void InsertGame_Records(int game_id,int record_score){
		SQLiteDatabase db = this.getReadableDatabase();
		// Dates are stored as month/day/year text taken from the device clock. The update and
		// query below use the same format, so today's rows match only within one calendar day.
		String game_date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		db.execSQL("insert into "+Game_Records+" values("+game_id+",'"+game_date+"',"+record_score+")");
	}
	public void UpdateGame_Records(int game_id,int record_score){
		SQLiteDatabase db = this.getReadableDatabase();
		String game_date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		db.execSQL("update "+Game_Records+" set record_score="+record_score+" where game_id="+game_id+" and record_date='"+game_date+"'");
	}
	public Cursor queryGame_Records(int game_id,boolean sameToday){
		SQLiteDatabase db = this.getReadableDatabase();
		String game_date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		// With sameToday, only today's rows are returned. Results are sorted highest score first,
		// so the first row holds the best score.
		Cursor c = db.query(Game_Records, null, sameToday?"game_id="+game_id+" and record_date='"+game_date+"'":"game_id="+game_id, null, null, null, "record_score desc");
		return c;
	}
	//Game_Levels
	public Cursor queryGame_Levels(int game_id){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(Game_Levels, null, "game_id="+game_id, null, null, null, "level_id");
		return c;
	}
	public Cursor queryGame_Levels(int game_id,int level_id){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(Game_Levels, null, "game_id="+game_id+" and level_id="+level_id, null, null, null, "level_id");
		return c;
	}
	public void UpdateGame_LevelsStatus(int game_id,int level_id,int status){
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("update "+Game_Levels+" set level_status="+status+" where game_id="+game_id+" and level_id="+level_id);
		// The next level goes from status 0 to 1, and a next level with any other status is left
		// as it is. Example: (2,4,3) sets level 4 to 3, then sets level 5 to 1 only if its status
		// was 0.
		db.execSQL("update "+Game_Levels+" set level_status=1 where game_id="+game_id+" and level_id="+(level_id+1)+" and level_status=0");
	}
}
