// Stand-in for the Easemob IM SDK's MessageBody: the content of a chat message.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
