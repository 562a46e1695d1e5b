// Stand-in for LitePal 1.x (org.litepal), here because no registry serves it.
package org.litepal.tablemanager;

import org.litepal.LitePal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLite database of all LitePal tables, in the context given to LitePal.initialize.
 * Each table is made from its model class on first use.
 */
public class Connector {

	/**
	 * Name and version are fixed here; LitePal reads them from litepal.xml.
	 */
	private static final String DATABASE_NAME = "litepal.db";
	private static final int DATABASE_VERSION = 1;

	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePal.getContext();
		if (helper == null || helperContext != context) {
			if (helper != null) {
				helper.close();
			}
			helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			helperContext = context;
		}
		return helper.getWritableDatabase();
	}
}
