// Stand-in for the Easemob IM SDK's VideoMessageBody: a video sent with a chat message.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	String secret;
	String localThumb;
	int length;
	long fileLength;

	public VideoMessageBody() {
	}

	/** thumbPath: a still of the video on this device; length: its duration in seconds; size: its bytes. */
	public VideoMessageBody(File videoFile, String thumbPath, int length, long size) {
		super(videoFile);
		localThumb = thumbPath;
		this.length = length;
		fileLength = size;
	}

	public String getSecret() {
		return secret;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public int getLength() {
		return length;
	}

	public long getVideoFileLength() {
		return fileLength;
	}
}
