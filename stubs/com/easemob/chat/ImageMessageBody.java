// Stand-in for the Easemob IM SDK's ImageMessageBody: a picture sent with a chat message.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody() {
	}

	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}
}
