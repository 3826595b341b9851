package com.dordevel.yizhe.photo.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One image or video of the media store, known by its file path. Two items with the same path are
 * the same item, so a selection holds a file once whichever screen made the item.
 */
public class MediaItem implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public enum MediaType {
		VideoType, ImageType, LongVideoType, ShortVideoType, VideoJoin
	}

	public String path;
	public MediaType type;

	public MediaItem(String path, MediaType type) {
		this.path = path;
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MediaItem && path != null && path.equals(((MediaItem) o).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeInt(type == null ? -1 : type.ordinal());
	}

	public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
		@Override
		public MediaItem createFromParcel(Parcel in) {
			String path = in.readString();
			int type = in.readInt();
			return new MediaItem(path, type < 0 ? null : MediaType.values()[type]);
		}

		@Override
		public MediaItem[] newArray(int size) {
			return new MediaItem[size];
		}
	};
}
