package com.dordevel.yizhe.cache;

import android.text.TextUtils;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.util.FileCacheHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Objects kept under a key across screens and app starts: in memory, and serialized to a file per
 * key in the app's files directory.
 */
public class CacheStore {

	private static final HashMap<String, Object> values = new HashMap<String, Object>();

	/**
	 * False when the value could not be written to its file; it is still kept in memory.
	 */
	public static synchronized boolean save(String key, Object value) {
		values.put(key, value);
		try {
			FileCacheHelper.writeFile(context(), FileCacheHelper.serialize((Serializable) value), file(key));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void put(String key, Object value) {
		save(key, value);
	}

	/**
	 * Null when nothing was saved under the key.
	 */
	public static synchronized Object get(String key) {
		if (!values.containsKey(key)) {
			String text = FileCacheHelper.readFile(context(), file(key));
			if (TextUtils.isEmpty(text))
				return null;
			values.put(key, FileCacheHelper.deserialize(text));
		}
		return values.get(key);
	}

	private static File file(String key) {
		File dir = new File(context().getFilesDir(), "cache_store");
		dir.mkdirs();
		return new File(dir, key);
	}

	private static android.content.Context context() {
		return DemoApplication.getInstance().getApplicationContext();
	}
}
