// Stand-in for the Easemob IM SDK's FileMessageBody: a file sent with a chat message, kept at a local path and a remote URL.
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody implements Cloneable {
	String fileName;
	String localUrl;
	String remoteUrl;

	FileMessageBody() {
	}

	/** A body for a file on this device, to be sent. */
	FileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	/** The receiver's body: same remote file, kept at the receiver's own local path once fetched. */
	FileMessageBody receivedCopy(String localPath) {
		try {
			FileMessageBody copy = (FileMessageBody) clone();
			copy.localUrl = localPath;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
