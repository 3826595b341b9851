package com.dordevel.yizhe.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordevel.yizhe.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Camera shots and the picture files made from them. The screens find a shot by the name kept in
 * the SAILFISH_SHARED_PREFERENCES entry SHARED_CAMERA_EXTRA_OUTPUT, inside FileUtil.cameraDir.
 */
public class PhotoPicker {

	/** Longest side of a compressed copy, in pixels. */
	private static final int MAX_SIDE = 1280;

	/** Opens the camera with request code 4; the shot is written to a new file in cameraDir. */
	public static void takePhoto(Activity activity) {
		String name = FileUtil.createFileName();
		new File(FileUtil.cameraDir).mkdirs();
		activity.getSharedPreferences("SAILFISH_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
				.putString("SHARED_CAMERA_EXTRA_OUTPUT", name).commit();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtil.cameraDir, name)));
		activity.startActivityForResult(intent, 4);
	}

	/**
	 * A JPEG copy of the picture in photoDir, scaled down by powers of two until its longest side
	 * is at most 1280 pixels. The original path comes back when the file can't be read.
	 */
	public static String compressImage(Context context, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return path;
		}
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return path;
		}
		String out = FileUtil.photoDir + "/" + "c" + FileUtil.createFileName();
		boolean saved = saveBitmap(context, bitmap, out);
		bitmap.recycle();
		return saved ? out : path;
	}

	/** Writes the bitmap as a JPEG to path, making its folder; false when it can't be written. */
	public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The file path of a content: Uri string, read from the media store; other paths as given. */
	public static String getRealPath(Context context, String path) {
		if (path == null || !path.startsWith("content:")) {
			return path;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse(path), new String[]{MediaStore.Images.Media.DATA},
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}
}
