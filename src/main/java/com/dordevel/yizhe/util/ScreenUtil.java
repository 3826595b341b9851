package com.dordevel.yizhe.util;

import android.content.res.Resources;

/**
 * The size of the device's screen in pixels.
 */
public class ScreenUtil {

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
