package com.dordevel.yizhe.easemob.chatui.utils;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;

import java.io.File;

/**
 * Where the app keeps pictures fetched from a URL: one file per remote name in its images folder.
 */
public class ImageUtils {
	public static String getImagePath(String remoteUrl) {
		File dir = new File(DemoApplication.getInstance().getFilesDir(), "images");
		dir.mkdirs();
		return new File(dir, remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1)).getAbsolutePath();
	}
}
