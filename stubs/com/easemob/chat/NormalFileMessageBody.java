// Stand-in for the Easemob IM SDK's NormalFileMessageBody: any other file sent with a chat message.
package com.easemob.chat;

public class NormalFileMessageBody extends FileMessageBody {
}
