/*
 * Creates and versions the SQLite table that stores projects, with one column per ProjectColumn
 * value plus an autoincrement id and a TYPE column. Android's SQLiteOpenHelper calls onCreate when
 * the database file does not exist yet, and calls onUpgrade when the stored version is below
 * DATABASE_VERSION.
 */
package com.quatelor.techfunder.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class ProjectDatabaseHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "FUNDERPROJECTS";

	/**
	 * Raising this number makes onUpgrade run on existing installs, which wipes every stored
	 * project.
	 */
	protected static final int DATABASE_VERSION = 13;
	
	protected static final String COLUMN_ID = BaseColumns._ID;

	private static final String DATABASE_NAME = "techfunder.db";
	
	/**
	 * Every column except the id is NOT NULL, so each insert must supply all of them, TYPE
	 * included.
	 */
	private static final String CREATE_TABLE_SQL = "create table " 
			+ TABLE_NAME
			+ "("
			+ COLUMN_ID
			+ " integer primary key autoincrement, "
			+ ProjectColumn.BACKERS.toString() + " integer not null, "
			+ ProjectColumn.TARGET.toString() + " integer not null, "
			+ ProjectColumn.TITLE.toString() + " text not null, "
			+ ProjectColumn.COMPLETION.toString() + " integer not null, "
			+ ProjectColumn.DESCRIPTION.toString() + " text not null, "
			+ ProjectColumn.PLATFORM.toString() + " text not null, "
			+ ProjectColumn.RAISED.toString() + " text not null, "
			+ ProjectColumn.THUMBNAIL.toString() + " text not null, "
			+ ProjectColumn.URL.toString() + " text not null ,"
			
			+ ProjectColumn.STARRED.toString() + " integer not null ,"
			+ ProjectColumn.CLASS.toString() + " text not null ,"
			
			+ ProjectColumn.PAGE.toString() + " text not null ,"
			+ ProjectColumn.DOLLARS.toString() + " long not null ,"
			
			+ "TYPE text not null "
			+ ");";

	public ProjectDatabaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		
		Log.i("TF-FuderDatabase", "creating database " + CREATE_TABLE_SQL);
		
		database.execSQL(CREATE_TABLE_SQL);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Log.w(ProjectDatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");

		// Drops the table instead of migrating it, then rebuilds it empty through onCreate. The
		// old and new version numbers are only logged.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

		onCreate(db);
	}
}
