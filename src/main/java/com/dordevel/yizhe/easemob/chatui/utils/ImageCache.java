/*
 * One instance shared by the whole process wraps an LruCache that counts size in bitmap bytes, so
 * the limit set at class load caps memory rather than the number of entries.
 */
package com.dordevel.yizhe.easemob.chatui.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded pictures kept in memory by path or URL, up to an eighth of the heap.
 */
public class ImageCache {
	private static final ImageCache instance = new ImageCache();
	private final LruCache<String, Bitmap> cache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		// LruCache throws on a null key or value, so either one being null means nothing is
		// stored.
		if (key != null && bitmap != null)
			cache.put(key, bitmap);
	}

	private static class BitmapCache extends LruCache<String, Bitmap> {
		BitmapCache(int maxBytes) {
			super(maxBytes);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Size is the pixel buffer: a 100×100 bitmap with 400-byte rows counts 40,000 bytes.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}
}
