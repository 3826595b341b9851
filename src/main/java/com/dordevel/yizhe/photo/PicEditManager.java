package com.dordevel.yizhe.photo;

import java.util.UUID;

/**
 * Names the current album pick: one id from its start (MultiPhotoActivity) until the next.
 */
public class PicEditManager {

	private static final PicEditManager instance = new PicEditManager();

	private String uuid = UUID.randomUUID().toString();

	public static PicEditManager getInstance() {
		return instance;
	}

	public String getUuid() {
		return uuid;
	}

	/** Starts a new pick and returns its id. */
	String renew() {
		uuid = UUID.randomUUID().toString();
		return uuid;
	}
}
