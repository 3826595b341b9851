/*
 * Converts Serializable objects to single-line Base64 text through Java serialization and back,
 * and writes or reads such text as UTF-8 in a file. A caller stores an object by serialize then
 * writeFile, and restores it by readFile then deserialize. Only serialize throws; the other
 * methods print the error and return null, "" or nothing.
 */
package com.dordevel.yizhe.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns serializable objects into Base64 text and back, and keeps such text in files.
 */
public class FileCacheHelper {

	public static String serialize(Serializable object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing before toByteArray flushes the object stream's buffered data, so the bytes
		// include the whole object.
		out.close();
		// NO_WRAP gives one line without line breaks; deserialize decodes with the same flag.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Null when the text is not a serialized object of a class this build knows.
	 */
	public static Object deserialize(String text) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void writeFile(Context context, String text, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// The file is truncated and rewritten, not appended to, and a failure is only
				// printed, so the caller is not told.
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "" when the file is missing or unreadable.
	 */
	public static String readFile(Context context, File file) {
		if (!file.isFile())
			return "";
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at the end of the file, which stops the loop.
				while ((n = in.read(buffer)) > 0)
					bytes.write(buffer, 0, n);
				// Decoded as UTF-8, matching the encoding writeFile uses.
				return bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
