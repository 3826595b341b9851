/*
 * Opens the app's ORMLite SQLite database and hands out one cached helper per application context.
 * The tables for the two entity classes are created the first time the database file is made.
 */
package com.dordevel.yizhe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dordevel.yizhe.group.CacheEntity;
import com.dordevel.yizhe.group.GroupModel;

import java.sql.SQLException;

/**
 * The app's ORMLite database: the joined consultation groups and the cached server answers.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * The cached helper, guarded by getHelper's class lock.
	 */
	private static DatabaseHelper helper;
	private final Context context;

	private DatabaseHelper(Context context) {
		// The database file is "yizhe.db" at schema version 1. Only a higher version number makes
		// the platform call onUpgrade.
		super(context, "yizhe.db", null, 1);
		this.context = context;
	}

	/**
	 * One helper per application context.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		// Contexts are compared by identity. A different application context replaces the cached
		// helper.
		if (helper == null || helper.context != context.getApplicationContext())
			helper = new DatabaseHelper(context.getApplicationContext());
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, GroupModel.class);
			TableUtils.createTable(connectionSource, CacheEntity.class);
		} catch (SQLException e) {
			// onCreate cannot throw SQLException, so the failure is rethrown unchecked and aborts
			// opening the database.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Nothing is migrated here. The platform calls this only when the stored version is below the
	 * one given in the constructor.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
