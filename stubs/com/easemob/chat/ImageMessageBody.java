// Stand-in for the Easemob IM SDK's ImageMessageBody: a picture sent with a chat message.
package com.easemob.chat;

public class ImageMessageBody extends FileMessageBody {
}
