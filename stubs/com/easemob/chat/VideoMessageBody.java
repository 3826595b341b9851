// Stand-in for the Easemob IM SDK's VideoMessageBody: a video sent with a chat message.
package com.easemob.chat;

public class VideoMessageBody extends FileMessageBody {
	String secret;

	public String getSecret() {
		return secret;
	}
}
