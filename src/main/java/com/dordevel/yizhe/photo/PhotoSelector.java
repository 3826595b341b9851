package com.dordevel.yizhe.photo;

/**
 * How many pictures the album pick may return, set by the screen that opens it (9 by default).
 */
public class PhotoSelector {

	private static final PhotoSelector instance = new PhotoSelector();

	private int maxCount = 9;

	public static PhotoSelector getInstance() {
		return instance;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMaxSelectCount() {
		return maxCount;
	}
}
