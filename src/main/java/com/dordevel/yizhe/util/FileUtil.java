package com.dordevel.yizhe.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The app's picture folders on external storage and the gallery pick. Camera shots, their
 * compressed copies and the crops that the auth screens make share one folder (the screens write
 * a file under one of these names and read it under another); avatar crops have their own.
 */
public class FileUtil {

	private static final String root = Environment.getExternalStorageDirectory() + "/yizhe";

	public static String photoDir = root + "/photo";
	public static String cameraDir = photoDir;
	public static String outputDir = photoDir;
	public static String cropDir = root + "/crop";

	static {
		new File(photoDir).mkdirs();
		new File(cropDir).mkdirs();
	}

	/** A new file name for a picture, e.g. 1500000000123.jpg. */
	public static String createFileName() {
		return System.currentTimeMillis() + ".jpg";
	}

	/** Opens the system gallery; the picked image's Uri comes back as the result's data. */
	public static void pickFromGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}
}
