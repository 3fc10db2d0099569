/*
 * Opens legend_download.db through one shared helper and defines its download_info table. The
 * table holds a row per download thread with its byte range, completed size, URL and version.
 */
package org.cocos2dx.happygame.jorgame.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes onUpgrade drop download_info, discarding all saved progress.
	 */
	public static final int db_version = 2;
	private static DBHelper helper = null;
	private static final String CREATE_SQL = "create table IF NOT EXISTS download_info(_id integer PRIMARY KEY AUTOINCREMENT, "
			+ "thread_id integer, start_pos number, end_pos number, compelete_size number,url char,version char)";

	private DBHelper(Context context) {
		super(context, "legend_download.db", null, db_version);
	}

	/**
	 * Creates the single instance on first use. The context passed on that first call is the one
	 * kept; later contexts are ignored.
	 */
	public static DBHelper getInstance(Context context) {
		if (helper == null) {
			synchronized (DBHelper.class) {
				if (helper == null) {
					helper = new DBHelper(context);
				}
			}
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.d("debug", "+++++++++ db oldVersion = " + oldVersion
				+ "   db newVersion = " + newVersion);
		if (oldVersion < newVersion) {
			db.execSQL("drop table if exists download_info");

			onCreate(db);
		}
	}
}
