/*
 * Gives the test content providers a base in which only query needs writing: creation always
 * succeeds, every type is null, and insert, delete and update change nothing, returning null or
 * zero.
 */
package com.dordevel.yizhe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A device's content provider for the tests: it only answers queries. */
public abstract class DeviceProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
