/*
 * Creates and opens the app's local SQLite database and defines its schema when the database file
 * is first created. It holds three tables, for fence entities, push messages and Wi-Fi labels,
 * each with an autoincrement _id and belongs_id and watch_id text columns.
 */
package com.galverex.mytools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteOpenHelperSer extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "prinotro.db";  

	public SQLiteOpenHelperSer(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE dianziweilan (_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
				"belongs_id TEXT," + 
				"watch_id TEXT," + 
				"obj BLOB);");
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
				"belongs_id TEXT," +  
				"watch_id TEXT," +   				                    
				"msg_content TEXT," +
				"obj BLOB);");  
		
        db.execSQL("CREATE TABLE wifilabel (_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
                "belongs_id TEXT," +                          
                "watch_id TEXT," +                                    
                "wifi_ssid TEXT," +
                "wifi_label TEXT," + 
                "checked TEXT," + 
				"obj BLOB);");                  
	}

	/**
	 * Left empty, so raising DATABASE_VERSION calls this but leaves existing tables and rows
	 * exactly as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
