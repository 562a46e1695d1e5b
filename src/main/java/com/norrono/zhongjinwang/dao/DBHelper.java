/*
 * SQLiteOpenHelper for the saved-news database, taking its name, factory and version from DBUtils
 * and running DBUtils.CreateTable on first creation. gethelper lazily creates one shared instance
 * from the first Context it receives.
 */
package com.norrono.zhongjinwang.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper 
{
	private static DBHelper dbHelper = null;

	public static DBHelper gethelper(Context context) 
	{
		if (dbHelper == null) 
		{
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}

	public DBHelper(Context context) 
	{
		super(context,DBUtils.DBName, DBUtils.Factory, DBUtils.Version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(DBUtils.CreateTable);
	}

	/**
	 * This method is empty, so raising DBUtils.Version above 1 changes no table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}
}
