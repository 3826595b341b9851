// Stand-in for an obfuscated class of the loopj async-http library: its RequestParams, under the
// short names the app calls (a = put, a(key) = remove, b = add).
package com.b.a.a;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class ag extends RequestParams {

	public void a(String key, String value) {
		put(key, value);
	}

	public void a(String key, int value) {
		put(key, value);
	}

	public void a(String key, File file) throws FileNotFoundException {
		put(key, file);
	}

	public void a(String key, File file, String contentType) throws FileNotFoundException {
		put(key, file, contentType);
	}

	public void a(String key) {
		remove(key);
	}

	public void b(String key, String value) {
		add(key, value);
	}

	public void putInt(String key, int value) {
		put(key, value);
	}
}
