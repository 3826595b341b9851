package com.dordevel.yizhe.photo.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the images of the media store on a worker thread and groups them by folder. The callback
 * runs on the main thread, unless release() came first.
 */
public class MediaLoader {

	public interface LoadCallback {
		/**
		 * mediasets holds one entry per folder (only the asked folder when one was given);
		 * selected is the selection kept by SelectedMediaStore when the load ran.
		 */
		void load(ArrayList<MediaSetInfo> mediasets, ArrayList<MediaItem> selected);
	}

	private volatile boolean released;

	/**
	 * dir limits the result to that folder (compared ignoring case); an empty dir loads every
	 * folder.
	 */
	public void load(Context context, final LoadCallback callback, final String dir) {
		final Context app = context.getApplicationContext();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<MediaSetInfo> sets = query(app, dir);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!released) {
							callback.load(sets, new ArrayList<MediaItem>(SelectedMediaStore.getSelectedList()));
						}
					}
				});
			}
		}, "MediaLoader").start();
	}

	public void release() {
		released = true;
	}

	static ArrayList<MediaSetInfo> query(Context context, String dir) {
		LinkedHashMap<String, MediaSetInfo> byDir = new LinkedHashMap<String, MediaSetInfo>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (TextUtils.isEmpty(path) || !new File(path).exists()) {
					continue;
				}
				String parent = new File(path).getParent();
				if (!TextUtils.isEmpty(dir) && !dir.equalsIgnoreCase(parent)) {
					continue;
				}
				MediaSetInfo info = byDir.get(parent);
				if (info == null) {
					info = new MediaSetInfo(MediaItem.MediaType.ImageType, parent);
					byDir.put(parent, info);
				}
				info.items.add(new MediaItem(path, MediaItem.MediaType.ImageType));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<MediaSetInfo>(byDir.values());
	}
}
