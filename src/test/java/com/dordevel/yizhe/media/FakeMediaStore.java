package com.dordevel.yizhe.media;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordevel.yizhe.DeviceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the picker tests: the images a test puts in, newest first, with
 * their file paths.
 */
public class FakeMediaStore extends DeviceProvider {

	static final List<String> images = new ArrayList<String>();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
		for (String path : images) {
			cursor.addRow(new Object[]{path});
		}
		return cursor;
	}
}
