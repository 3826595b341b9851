// Stand-in for the Easemob IM SDK's FileMessageBody: a file sent with a chat message, kept at a local path and a remote URL.
package com.easemob.chat;

public abstract class FileMessageBody extends MessageBody {
	String fileName;
	String localUrl;
	String remoteUrl;

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}
}
