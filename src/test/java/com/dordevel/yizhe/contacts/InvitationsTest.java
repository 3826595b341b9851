package com.dordevel.yizhe.contacts;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.NewFriendsMsgActivity;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage.InviteMessageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.dordevel.yizhe.contacts.ContactsTestSupport.chatAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 申请与通知: invitations that reached the doctor are listed newest first; accepting one makes the
 * two doctors contacts and greets the requester, refusing one drops it; the stored status follows.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationsTest {

	@Test
	public void invitationsAreListedAcceptedAndRefused() throws Exception {
		String me = TestSupport.loginDoctor("陈医生");
		String wang = TestSupport.loginDoctor("王医生");
		EMContactManager.getInstance().addContact(me, "我是王医生");
		String li = TestSupport.loginDoctor("李医生");
		EMContactManager.getInstance().addContact(me, "我是李医生");
		chatAs(me);
		ContactsTestSupport.contactList();
		InviteMessageDao dao = new InviteMessageDao(RuntimeEnvironment.getApplication());
		int before = dao.getMessagesList().size();
		for (String from : new String[]{wang, li}) {
			InviteMessage msg = new InviteMessage();
			msg.setFrom(from);
			msg.setReason(from.equals(wang) ? "我是王医生" : "我是李医生");
			msg.setStatus(InviteMessageStatus.BEINVITEED);
			dao.saveMessage(msg);
		}

		NewFriendsMsgActivity activity = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(before + 2, list.getAdapter().getCount());
		final android.view.View liRow = list.getAdapter().getView(0, null, list);
		assertEquals("我是李医生", ((TextView) liRow.findViewById(R.id.message)).getText().toString());
		final android.view.View wangRow = list.getAdapter().getView(1, null, list);

		wangRow.findViewById(R.id.user_state).performClick();
		assertTrue(TestSupport.waitFor(() -> "已接受".equals(((Button) wangRow.findViewById(R.id.user_state)).getText().toString())));
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains(wang));
		List<EMMessage> greeting = EMChatManager.getInstance().getConversation(wang).getAllMessages();
		assertEquals("同意了您的好友请求！现在可以聊天了。", ((TextMessageBody) greeting.get(greeting.size() - 1).getBody()).getMessage());
		assertTrue(EMChatManager.getInstance().getConversation(me).getAllMessages().isEmpty());

		liRow.findViewById(R.id.user_state_refuse).performClick();
		assertTrue(TestSupport.waitFor(() -> "已拒绝".equals(((Button) liRow.findViewById(R.id.user_state)).getText().toString())));
		assertTrue(!EMContactManager.getInstance().getContactUserNames().contains(li));

		List<InviteMessage> stored = dao.getMessagesList();
		assertEquals(InviteMessageStatus.AGREED, stored.get(before).getStatus());
		assertEquals(InviteMessageStatus.REFUSED, stored.get(before + 1).getStatus());
	}
}
