// Stand-in for the Easemob IM SDK's NormalFileMessageBody: any other file sent with a chat message.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
	long fileSize;

	public NormalFileMessageBody() {
	}

	public NormalFileMessageBody(File file) {
		super(file);
		fileSize = file.length();
	}

	public long getFileSize() {
		return fileSize;
	}
}
