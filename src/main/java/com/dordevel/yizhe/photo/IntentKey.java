package com.dordevel.yizhe.photo;

/**
 * Extra names the picker screens pass between them.
 */
public class IntentKey {
	/** The picked media, an ArrayList of MediaItem. */
	public static final String PATHS = "paths";
}
