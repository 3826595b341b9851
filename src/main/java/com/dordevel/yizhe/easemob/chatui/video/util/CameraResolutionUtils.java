package com.dordevel.yizhe.easemob.chatui.video.util;

import android.hardware.Camera;
import android.os.Build;

import java.util.Comparator;
import java.util.List;

/**
 * The camera's preview sizes and the platform checks of the video screens.
 */
public class CameraResolutionUtils {

	/** The preview sizes the camera supports; null when it names none. */
	public static List<Camera.Size> getResolutionList(Camera camera) {
		return camera.getParameters().getSupportedPreviewSizes();
	}

	/** Orders sizes by pixel count, smallest first; equal counts by width. */
	public static class ResolutionComparator implements Comparator<Camera.Size> {
		@Override
		public int compare(Camera.Size a, Camera.Size b) {
			long pa = (long) a.width * a.height;
			long pb = (long) b.width * b.height;
			if (pa != pb) {
				return pa < pb ? -1 : 1;
			}
			return a.width - b.width;
		}
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** From Honeycomb on, image loading keeps up with a fling without being paused. */
	public static boolean isPauseSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
