/*
 * Tests ChatActivity and MainActivity against the EMChatManager that TestSupport and
 * ChatTestSupport prepare. setUp logs in two doctors: the one logged in second is the one acting,
 * held in me, and the first is the other side, held in colleague. Messages are sent through the
 * chat screen, or arrive through ChatTestSupport.receiveText. The tests check the conversation
 * state, such as last message, status and unread count, as well as the rendered rows. settle is
 * called where a send or arrival must finish before the checks.
 */
package com.dordevel.yizhe.chat;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.dordevel.yizhe.chat.ChatTestSupport.row;
import static com.dordevel.yizhe.chat.ChatTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A chat with a contact: text with emoji sent and shown with its status; received messages shown, unread cleared. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	private String me;
	private String colleague;

	@Before
	public void setUp() {
		// The order matters: the tests act as the doctor logged in last.
		colleague = TestSupport.loginDoctor("李医生");
		me = TestSupport.loginDoctor("张医生");
	}

	private ChatActivity open(String userId) {
		// The contact is passed as the "userId" extra.
		return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", userId)).setup().get();
	}

	@Test
	public void textWithEmojiIsSentAndShownWithItsStatus() {
		ChatActivity chat = open(colleague);
		// The emoticon button shows the grid. Item 0 appends the token "[微笑]" to the typed text,
		// as the assertion below shows.
		chat.findViewById(R.id.iv_emoticons_normal).performClick();
		ChatTestSupport.type(chat.getWindow().getDecorView(), R.id.et_sendmessage, "您好");
		android.widget.GridView grid = (android.widget.GridView) chat.findViewById(R.id.gridview);
		// The clicked view is made by the grid's own adapter, since it may not be laid out.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("您好[微笑]", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		chat.findViewById(R.id.btn_send).performClick();
		settle();

		EMMessage sent = EMChatManager.getInstance().getConversation(colleague).getLastMessage();
		assertEquals("您好[微笑]", ((TextMessageBody) sent.getBody()).getMessage());
		// After settle, the sent message must have status SUCCESS and the input must be empty.
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		View row = row(chat.getWindow().getDecorView(), 0);
		CharSequence shown = ((TextView) row.findViewById(R.id.tv_chatcontent)).getText();
		// The emoji token is shown in the row as one ImageSpan, and the status view is gone once
		// the send succeeded.
		assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
		assertEquals(View.GONE, row.findViewById(R.id.msg_status).getVisibility());

		// Seen from the colleague's side, the same text arrives in their conversation with me,
		// counted as one unread message.
		ChatTestSupport.chatAs(colleague);
		EMConversation theirs = EMChatManager.getInstance().getConversation(me);
		assertEquals("您好[微笑]", ((TextMessageBody) theirs.getLastMessage().getBody()).getMessage());
		assertEquals(1, theirs.getUnreadMsgCount());
	}

	@Test
	public void receivedMessagesShowAndUnreadIsCleared() {
		ChatTestSupport.receiveText(colleague, me, "病人今天复诊");
		ChatTestSupport.receiveText(colleague, me, "请看一下");
		// Two arrivals before the chat is open count as two unread.
		assertEquals(2, EMChatManager.getInstance().getConversation(colleague).getUnreadMsgCount());

		ChatActivity chat = open(colleague);
		View root = chat.getWindow().getDecorView();
		assertEquals("病人今天复诊", ((TextView) row(root, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals("请看一下", ((TextView) row(root, 1).findViewById(R.id.tv_chatcontent)).getText().toString());
		// Opening the chat shows them in arrival order and brings the unread count to zero.
		assertEquals(0, EMChatManager.getInstance().getConversation(colleague).getUnreadMsgCount());
		assertTrue(chat.getToChatUsername().equals(colleague));
	}

	@Test
	public void repliesReachMainAndTheOpenChatAtOnce() {
		ActivityController<MainActivity> main = TestSupport.openMain();
		ChatTestSupport.receiveText(colleague, me, "收到，明天见");
		settle();
		// Main, already open, shows the arrival without being reopened: an unread label of "1",
		// and the colleague's conversation last in the first tab's list.
		assertEquals("1", ((TextView) main.get().findViewById(R.id.main_unread_label)).getText().toString());
		ListView chats = (ListView) main.get().getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.list);
		assertEquals(colleague, ((EMConversation) chats.getAdapter().getItem(chats.getAdapter().getCount() - 1)).getUserName());

		ChatActivity chat = open(colleague);
		ChatTestSupport.receiveText(colleague, me, "[微笑]谢谢");
		View root = chat.getWindow().getDecorView();
		// The message arriving while the chat is open appears as row 1 with no settle call, and
		// the unread count stays at zero.
		assertEquals("[微笑]谢谢", ((TextView) row(root, 1).findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals(0, EMChatManager.getInstance().getConversation(colleague).getUnreadMsgCount());
		main.pause().stop().destroy();
	}
}
