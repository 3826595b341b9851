package com.dordevel.yizhe.chat;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Chat tests: the chat login of a doctor, messages another doctor sends, and the rows of a chat. */
class ChatTestSupport {
	/** Logs the chat in as the doctor again (after another doctor's turn). */
	static void chatAs(String uid) {
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(uid, String.valueOf(TestSupport.backend().doctor(uid).get("hxpasswd")), new Quiet());
		DemoApplication.getInstance().setUserName(uid);
	}

	/** The other doctor sends a message to "to" on the chat service; the chat is then "to"'s again. */
	static EMMessage receive(String from, String to, EMMessage.Type type, MessageBody body) {
		chatAs(from);
		EMMessage message = EMMessage.createSendMessage(type);
		message.addBody(body);
		message.setReceipt(to);
		EMChatManager.getInstance().sendMessage(message, new Quiet());
		chatAs(to);
		return message;
	}

	static EMMessage receiveText(String from, String to, String text) {
		return receive(from, to, EMMessage.Type.TXT, new TextMessageBody(text));
	}

	/** Lets the main looper run for a while, so the list lays out its rows. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** The row of the chat list at a position, as the list shows it now. */
	static View row(View root, int position) {
		settle();
		ListView list = (ListView) root.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	static class Quiet implements EMCallBack {
		public void onSuccess() {
		}

		public void onError(int code, String message) {
		}

		public void onProgress(int progress, String status) {
		}
	}
}
