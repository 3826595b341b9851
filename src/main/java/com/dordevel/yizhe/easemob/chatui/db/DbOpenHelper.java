/*
 * Keeps one open helper per logged-in user, with a database file named after that user, and
 * creates both chat tables at version 1. Both DAOs obtain their helper here when they are
 * constructed, so a DAO built before a user switch keeps the helper it received.
 */
package com.dordevel.yizhe.easemob.chatui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.EMChatManager;

/**
 * The chat database: the contacts of the logged-in user and the invitations that reached them.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context, String name) {
		// Fixed at version 1, and onUpgrade does nothing.
		super(context, name, null, 1);
	}

	/** The logged-in user's own database. */
	public static synchronized DbOpenHelper getInstance(Context context) {
		// Current user "u1" gives "u1_chat.db". A null user concatenates as "null_chat.db".
		String name = EMChatManager.getInstance().getCurrentUser() + "_chat.db";
		if (instance == null || !instance.getDatabaseName().equals(name)) {
			// The old helper is closed before being replaced when the current user's file name
			// differs.
			if (instance != null)
				instance.close();
			// The application context keeps this static helper from holding on to an activity.
			instance = new DbOpenHelper(context.getApplicationContext(), name);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names come from the DAOs, so the schema and the queries share one definition.
		db.execSQL("CREATE TABLE " + ContactDao.TABLE_NAME + " (" + ContactDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
				+ ContactDao.COLUMN_NAME_NICK + " TEXT)");
		db.execSQL("CREATE TABLE " + InviteMessageDao.TABLE_NAME + " (" + InviteMessageDao.COLUMN_NAME_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + InviteMessageDao.COLUMN_NAME_FROM + " TEXT, "
				+ InviteMessageDao.COLUMN_NAME_GROUP_ID + " TEXT, " + InviteMessageDao.COLUMN_NAME_GROUP_NAME + " TEXT, "
				+ InviteMessageDao.COLUMN_NAME_REASON + " TEXT, " + InviteMessageDao.COLUMN_NAME_STATUS + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
