package com.dordevel.yizhe.photo.utils;

import java.util.ArrayList;

/**
 * The media of one folder: its path, the kind of media and the items, newest first.
 */
public class MediaSetInfo {
	public MediaItem.MediaType type;
	public String dir;
	public ArrayList<MediaItem> items = new ArrayList<MediaItem>();

	public MediaSetInfo(MediaItem.MediaType type, String dir) {
		this.type = type;
		this.dir = dir;
	}
}
