/*
 * Writes contact rows, keyed by username and holding the nick, into the contacts table of the
 * database that DbOpenHelper.getInstance picks when the DAO is built. Table and column names are
 * package-visible because DbOpenHelper uses them to create the table.
 */
package com.dordevel.yizhe.easemob.chatui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.List;

/**
 * The contacts kept in the chat database.
 */
public class ContactDao {

	static final String TABLE_NAME = "contacts";
	static final String COLUMN_NAME_ID = "username";
	static final String COLUMN_NAME_NICK = "nick";

	private final DbOpenHelper dbHelper;

	public ContactDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Replaces the stored contacts with the given ones.
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The delete and all inserts share one transaction. Either the new list fully replaces the
		// old one, or, if a step throws, the old rows stay.
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, user.getUsername());
				values.put(COLUMN_NAME_NICK, user.getNick());
				// With username as the primary key, replace keeps the last entry when the list
				// repeats a username. An empty list just clears the table.
				db.replace(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteContact(String username) {
		// Deleting a username that has no row changes nothing.
		dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
	}
}
