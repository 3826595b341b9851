package com.dordevel.yizhe.easemob.chatui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database: the contacts of the logged-in user.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, "chat.db", null, 1);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null)
			instance = new DbOpenHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ContactDao.TABLE_NAME + " (" + ContactDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
				+ ContactDao.COLUMN_NAME_NICK + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
