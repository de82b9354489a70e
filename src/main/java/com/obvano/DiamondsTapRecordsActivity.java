/*
 * Shows a records screen with today's score at the top and a numbered list of stored scores and
 * dates below. onCreate reads two cursors from DbTool: the first row of one gives today's score,
 * and the other fills RecordsScore and RecordsDate from columns 2 and 1. It then hands both lists
 * to MyAdapter, which reads them by position. The lists must stay the same length and in matching
 * order.
 */
package com.obvano;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvorio.game.diamondsagadeluxe.R;

import java.util.ArrayList;

public class DiamondsTapRecordsActivity extends Activity{
	/**
	 * Only index 1 (regular, used for the header and ordinary rows) and index 3 (bold, used for
	 * row 0) are read here.
	 */
	private static String [] fonts = { "fonts/helvetical_thin.otf",
		    "fonts/helvetical_regular.otf", "fonts/hobostd.otf","fonts/helvetical_bold.otf", };

	private TextView todayscoretv,todaytv;
	private ListView recordslist;
	/**
	 * Filled in step with RecordsScore from the same cursor row, so index i of both lists is one
	 * record.
	 */
	private ArrayList<String> RecordsDate;
	private ArrayList<Integer> RecordsScore;
	private MyAdapter recordslist_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorlines_activity_records);	
		recordslist = (ListView) findViewById(R.id.recordslist);
		todaytv = (TextView) findViewById(R.id.todaytv);
		todayscoretv = (TextView) findViewById(R.id.todayscoretv);

		RecordsDate = new ArrayList<String>();
		RecordsScore = new ArrayList<Integer>();
		Typeface tf = Typeface.createFromAsset(getAssets(), fonts[1]);		
		todaytv.setTypeface(tf);
		todayscoretv.setTypeface(tf);

		DbTool db = new DbTool(this);

		Cursor c = db.queryGame_Records(3, true);
		int scoretoday = 0;
		// Only the first row is used; with no rows the score stays 0 and "0" is shown.
		if (c.moveToFirst()) {
			scoretoday = c.getInt(2);	
		}
		c.close();
		todayscoretv.setText(scoretoday+"");


		c = db.queryGame_Records(3, false);		
		// The count check keeps the do-while from reading a row before one is known to exist; with
		// zero rows both lists stay empty.
		if(c.getCount()>0){
			c.moveToFirst();
			do{
				RecordsScore.add(c.getInt(2));
				RecordsDate.add(c.getString(1));			
			}
			while(c.moveToNext());

		}
		c.close();

		recordslist_adapter = new MyAdapter();
		recordslist.setAdapter(recordslist_adapter);
	}


	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return RecordsScore.size();
		}

		@Override
		public Object getItem(int position) {


			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View bv = LayoutInflater.from(DiamondsTapRecordsActivity.this).inflate(R.layout.colorlines_records_item, null);

			TextView recordidtv = (TextView) bv.findViewById(R.id.recordidtv);
			TextView recordscoretv = (TextView) bv.findViewById(R.id.recordscoretv);
			TextView recorddatetv = (TextView) bv.findViewById(R.id.recorddatetv);
			// Row 0 gets red text and the bold font. Other rows are not recolored, which works
			// because every call inflates a fresh view instead of reusing convertView.
			if(position==0){
				Typeface tf1 = Typeface.createFromAsset(getAssets(), fonts[3]);
				recordidtv.setTextColor(Color.rgb(222, 10, 10));
				recordscoretv.setTextColor(Color.rgb(222, 10, 10));
				recorddatetv.setTextColor(Color.rgb(222, 10, 10));
				recordidtv.setTypeface(tf1);			
				recordscoretv.setTypeface(tf1);			
				recorddatetv.setTypeface(tf1);			
			}
			else{
				Typeface tf1 = Typeface.createFromAsset(getAssets(), fonts[1]);
				recordidtv.setTypeface(tf1);			
				recordscoretv.setTypeface(tf1);			
				recorddatetv.setTypeface(tf1);			
			}
			
			// Numbering is 1-based, so position 0 shows "1".
			recordidtv.setText((position+1)+"");
			
			recordscoretv.setText(RecordsScore.get(position)+"");
			recorddatetv.setText(RecordsDate.get(position));

			return bv;
		}	
	}
}
