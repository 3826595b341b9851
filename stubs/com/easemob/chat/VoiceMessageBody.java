// Stand-in for the Easemob IM SDK's VoiceMessageBody: a recorded voice clip sent with a chat message.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
	int length;

	/** length: the clip's duration in seconds. */
	public VoiceMessageBody(File voiceFile, int length) {
		super(voiceFile);
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
