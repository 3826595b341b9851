/*
 * Two shared image-loader option sets, one for avatars and one for other pictures, each reachable
 * under several static aliases.
 */
package com.dordevel.yizhe;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The image loading options of the app: one for avatars and one for other pictures. Callers name
 * each under several names.
 */
public class AppConfig {

	/**
	 * Shows the default avatar while loading, for an empty URI and on failure. It caches both in
	 * memory and on disk, scales down by whole-number sample factors, and decodes as RGB_565,
	 * which uses two bytes per pixel instead of four.
	 */
	public static DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Each alias holds the same options object. Reassigning one alias changes only that field, and
	 * the others keep the original.
	 */
	public static DisplayImageOptions avatarOptions = avatarDisplayOptions;
	public static DisplayImageOptions avatarImageOptions = avatarDisplayOptions;
	public static DisplayImageOptions headImageOptions = avatarDisplayOptions;
	public static DisplayImageOptions defaultHeadImage = avatarDisplayOptions;

	/**
	 * Same settings as the avatar options, but the default picture is the placeholder in all three
	 * states.
	 */
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
			.showImageOnFail(R.drawable.default_image).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	public static DisplayImageOptions displayImageOptions = displayOptions;
	public static DisplayImageOptions imageOptions = displayOptions;
	public static DisplayImageOptions defaultImageOptions = displayOptions;
	public static DisplayImageOptions defaultPhotoOptions = displayOptions;
}
