/*
 * Stores invitations as rows whose status is the enum ordinal and whose id comes from
 * AUTOINCREMENT. saveMessage writes a row and copies the new id back into the object.
 * updateMessage changes columns of one row by that id. getMessagesList rebuilds every row as a new
 * object in id order, and deleteMessage removes all rows from one sender. Every method is
 * synchronized on the DAO instance, so calls through the same DAO do not interleave.
 */
package com.dordevel.yizhe.easemob.chatui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage.InviteMessageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend invitations and group applications kept in the chat database, oldest first.
 */
public class InviteMessageDao {

	static final String TABLE_NAME = "new_friends_msgs";
	static final String COLUMN_NAME_ID = "id";
	static final String COLUMN_NAME_FROM = "username";
	static final String COLUMN_NAME_GROUP_ID = "groupid";
	static final String COLUMN_NAME_GROUP_NAME = "groupname";
	static final String COLUMN_NAME_REASON = "reason";
	static final String COLUMN_NAME_STATUS = "status";

	private final DbOpenHelper dbHelper;

	public InviteMessageDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Stores a message and gives it the id the table assigned.
	 */
	public synchronized int saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_FROM, message.getFrom());
		values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
		values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
		values.put(COLUMN_NAME_REASON, message.getReason());
		// AGREED is stored as 3. Reading back uses values()[n], so reordering the constants would
		// change the meaning of stored rows.
		values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
		// insert returns the new row id, or -1 when the insert fails, and that value is what the
		// message receives.
		int id = (int) dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
		message.setId(id);
		return id;
	}

	public synchronized void updateMessage(int msgId, ContentValues values) {
		// The keys in values must be this class's column names. The id is bound as a string
		// argument.
		dbHelper.getWritableDatabase().update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
	}

	public synchronized List<InviteMessage> getMessagesList() {
		List<InviteMessage> list = new ArrayList<InviteMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Null columns means all columns. Ascending AUTOINCREMENT ids give insertion order.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_ID + " ASC");
		try {
			while (cursor.moveToNext()) {
				InviteMessage message = new InviteMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
				message.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
				message.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
				message.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
				message.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
				// A stored 1 becomes BEAGREED.
				message.setStatus(InviteMessageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
				list.add(message);
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * Deletes every message from the given user.
	 */
	public synchronized void deleteMessage(String from) {
		// Matches on the sender column alone, so friend invitations and group applications from
		// that user all go.
		dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
	}
}
