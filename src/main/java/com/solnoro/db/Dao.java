/*
 * Stores favourite properties in one SQLite table, which the nested helper creates the first time
 * the database is opened, and reads them back as PropertyInfo objects. Callers construct the Dao
 * and call open() before newItem, getFavourity, remove or removeAll, then close() when done; get()
 * opens the writable database itself. Rows are written by column name but read back by column
 * position, so the CREATE TABLE order and the indexes in getFavourity must stay in step.
 */
package com.solnoro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnoro.bean.PropertyInfo;
import com.solnoro.util.Utility;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Dao {
	private static final String DATABASE_NAME = "merrys.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME_FAVOURITY = "FAVOURITY";

	private Context mContext;
	/**
	 * Null until open() or get() runs; every method except get() uses it as it stands.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	public Dao(Context _context) {
		this.mContext = _context;
		dbHelper = new DatabaseHelper(_context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}

	public void close() {			    
		// Needs open() or get() to have run first, since db is otherwise still null.
		db.close();
		dbHelper.close();
	}

	/**
	 * Each string getter must return non-null because trim() is called on it. The geolocation is
	 * stored as LatLng.toString() text, which getFavourity parses back. Inserting the same number
	 * twice creates two rows; get(number) can check for it first.
	 */
	public void newItem(PropertyInfo item) {
		ContentValues values = new ContentValues();
		// key/value
		values.put("number", item.getNumber().trim());
		values.put("name", item.getName().trim());
		values.put("author", item.getAuthor().trim());
		values.put("address", item.getAddress().trim());
		values.put("architect", item.getArchitect().trim());
		values.put("geolocation", item.getGeolocation().toString());
		values.put("function", item.getFunction().trim());
		values.put("datebuilt", item.getDateBuilt().trim());
		values.put("text", item.getText().trim());
		values.put("pictures", item.getPictures().trim());
		values.put("captions", item.getCaptions().trim());
		// insert row

		db.insert(TABLE_NAME_FAVOURITY, null, values);

	}

	/**
	 * Returns null, not an empty list, when the table has no rows.
	 */
	public ArrayList<PropertyInfo> getFavourity() {
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_FAVOURITY,
				null);
		ArrayList<PropertyInfo> items = null;
		int count = cursor.getCount();
		if (count == 0) {
			cursor.close();
			return items;
		}
		cursor.moveToFirst();
		items = new ArrayList<PropertyInfo>();
		for (int i = 0; i < count; i++) {

			PropertyInfo item = new PropertyInfo();
			// Index 0 is the _ID column and indexes 1 to 11 follow the CREATE TABLE order, so
			// architect is 4 and address is 5, although newItem puts them the other way round.
			item.setNumber(cursor.getString(1));
			item.setName(cursor.getString(2));
			item.setAuthor(cursor.getString(3));
			item.setArchitect(cursor.getString(4));
			item.setAddress(cursor.getString(5));
			
			String loc = cursor.getString(6);
			// Keeps only the text between the first '(' and ')', so "lat/lng: (52.1,4.3)" becomes
			// "52.1,4.3". The first two values that Utility.getLatLng returns become the latitude
			// and longitude.
			String location = loc.substring(loc.indexOf("(") + 1,
					loc.indexOf(")"));
			double[] locc = Utility.getLatLng(location);
			LatLng latlng = new LatLng(locc[0], locc[1]);	
			
			item.setGeolocation(latlng);
			item.setFunction(cursor.getString(7));
			item.setDateBuilt(cursor.getString(8));
			item.setText(cursor.getString(9));
			item.setPictures(cursor.getString(10));
			item.setCaptions(cursor.getString(11));
		    items.add(item);

			cursor.moveToNext();
		}

		cursor.close();

		return items;
	}

	public boolean get(String number) {
		// Reopens the writable database and reassigns db, so this check works without a prior
		// open().
		db = dbHelper.getWritableDatabase();
		Cursor u = db.query(TABLE_NAME_FAVOURITY, null, "number=?",
				new String[] { number }, null, null, null);
		boolean found = false;
		if (u.getCount() > 0) {
			found = true;
		}
		u.close();
		return found;

	}

	/**
	 * Deletes every row with this number, so any duplicates are removed together.
	 */
	public void remove(String number) {
		db.delete(TABLE_NAME_FAVOURITY, "number=?", new String[] { number });
	}

	public void removeAll() {
		db.execSQL("delete from " + TABLE_NAME_FAVOURITY);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuffer sql = new StringBuffer();
			sql.append("CREATE TABLE ");
			sql.append(TABLE_NAME_FAVOURITY);
			sql.append("(");
			// _ID takes column 0, which getFavourity skips when it reads by position.
			sql.append("_ID INTEGER primary key autoincrement,");
			sql.append("number VARCHAR(10)" + ",");
			sql.append("name VARCHAR(10)" + ",");
			sql.append("author VARCHAR(20)" + ",");
			sql.append("architect VARCHAR(20)" + ",");
			sql.append("address VARCHAR(50)" + ",");
			sql.append("geolocation VARCHAR(20)" + ",");
			sql.append("function VARCHAR(20)" + ",");

			sql.append("dateBuilt VARCHAR(20)" + ",");
			sql.append("text VARCHAR(60)" + ",");

			sql.append("pictures VARCHAR(50)" + ",");
			sql.append("captions VARCHAR(30)");

			sql.append(")");

			db.execSQL(sql.toString());

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

}
