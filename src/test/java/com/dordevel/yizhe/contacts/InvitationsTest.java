/*
 * Each case logs several doctors into the chat service in turn so that they invite or apply to the
 * doctor under test, with Main open to receive the notices, and then reads the new-friends row,
 * the stored invitations and the list screens. Every screen opened here is recorded in screens and
 * torn down in closeScreens, so that the listeners and receivers from one case cannot react in the
 * next. Counts are offset by before where the invitation store may already hold earlier rows.
 */
package com.dordevel.yizhe.contacts;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ContactsActivity;
import com.dordevel.yizhe.easemob.chatui.activity.NewFriendsMsgActivity;
import com.dordevel.yizhe.easemob.chatui.adapter.UserContactAdapter;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage.InviteMessageStatus;
import com.dordevel.yizhe.easemob.chatui.domain.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.dordevel.yizhe.contacts.ContactsTestSupport.chatAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 申请与通知: friend invitations and an application to the doctor's group, arriving through the
 * chat service while Main runs, are stored and listed newest first; accepting a friend makes the
 * two contacts and greets the requester, refusing drops the invitation, accepting the application
 * puts the applicant in the group; the stored status follows. Those sent while the doctor was logged
 * out reach Main once it opens, a friend's deletion too; a second doctor on the phone sees only his
 * own; the accepter's contact list has the new friend at once.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationsTest {
	/**
	 * Screens opened by the current test. Each one is paused, stopped and destroyed after the
	 * test.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@After
	public void closeScreens() {
		// Main's listeners and the screens' receivers stay across tests until they are destroyed.
		for (ActivityController<?> screen : screens)
			screen.pause().stop().destroy();
	}

	private <T extends Activity> T open(Class<T> type) {
		// Inserting at the front makes later screens close first, while openMain appends, so Main
		// closes after the screens opened over it.
		ActivityController<T> screen = Robolectric.buildActivity(type).setup();
		screens.add(0, screen);
		return screen.get();
	}

	/** Main as Login and Splash open it, with its message service bound. */
	private void openMain() {
		screens.add(TestSupport.openMain());
	}

	@Test
	public void invitationsArriveAndAreAcceptedOrRefused() throws Exception {
		String wang = TestSupport.loginDoctor("王医生");
		String zhao = TestSupport.loginDoctor("赵医生");
		String li = TestSupport.loginDoctor("李医生");
		String me = TestSupport.loginDoctor("陈医生");
		// The group is created while 陈医生, the last doctor logged in, is current, so 李医生's
		// application is addressed to this doctor.
		EMGroup group = EMGroupManager.getInstance().createPublicGroup("心内科讨论", "", new String[0], true);
		// A fresh contact list is made, with its new-friends row held so that the unread count can
		// be read.
		User newFriends = ContactsTestSupport.contactList().get("item_new_friends");
		InviteMessageDao dao = new InviteMessageDao(RuntimeEnvironment.getApplication());
		// The store may already hold invitations from earlier tests, so positions and counts are
		// offset by before.
		int before = dao.getMessagesList().size();
		// Main is opened before the notices are sent, so they arrive while it runs.
		openMain();

		chatAs(wang);
		EMContactManager.getInstance().addContact(me, "我是王医生");
		chatAs(zhao);
		EMContactManager.getInstance().addContact(me, "我是赵医生");
		chatAs(li);
		EMGroupManager.getInstance().applyJoinToGroup(group.getGroupId(), "求加入");
		chatAs(me);
		// Two friend invitations plus one group application make 3.
		assertEquals(3, newFriends.getUnreadMsgCount());

		NewFriendsMsgActivity activity = open(NewFriendsMsgActivity.class);
		// Opening the new-friends screen resets the count to 0.
		assertEquals(0, newFriends.getUnreadMsgCount());
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(before + 3, list.getAdapter().getCount());
		// The screen lists newest first: 李医生 at 0, 赵医生 at 1 and 王医生 at 2.
		final View liRow = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, liRow.findViewById(R.id.ll_group).getVisibility());
		assertEquals("心内科讨论", text(liRow, R.id.tv_groupName));
		assertEquals("求加入", text(liRow, R.id.message));
		final View zhaoRow = list.getAdapter().getView(1, null, list);
		final View wangRow = list.getAdapter().getView(2, null, list);
		assertEquals("我是王医生", text(wangRow, R.id.message));

		wangRow.findViewById(R.id.user_state).performClick();
		assertTrue(TestSupport.waitFor(() -> "已接受".equals(text(wangRow, R.id.user_state))));
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains(wang));
		List<EMMessage> greeting = EMChatManager.getInstance().getConversation(wang).getAllMessages();
		assertEquals("同意了您的好友请求！现在可以聊天了。", ((TextMessageBody) greeting.get(greeting.size() - 1).getBody()).getMessage());
		// The greeting is stored in the conversation with 王医生, and nothing is stored under this
		// doctor's own name.
		assertTrue(EMChatManager.getInstance().getConversation(me).getAllMessages().isEmpty());

		zhaoRow.findViewById(R.id.user_state_refuse).performClick();
		assertTrue(TestSupport.waitFor(() -> "已拒绝".equals(text(zhaoRow, R.id.user_state))));
		assertFalse(EMContactManager.getInstance().getContactUserNames().contains(zhao));

		liRow.findViewById(R.id.user_state).performClick();
		assertTrue(TestSupport.waitFor(() -> "已接受".equals(text(liRow, R.id.user_state))));
		assertTrue(EMGroupManager.getInstance().getGroup(group.getGroupId()).getMembers().contains(li));

		// The store reads oldest first, the reverse of the screen: 王医生 at before, 赵医生 at before +
		// 1 and 李医生 at before + 2.
		List<InviteMessage> stored = dao.getMessagesList();
		assertEquals(InviteMessageStatus.AGREED, stored.get(before).getStatus());
		assertEquals(InviteMessageStatus.REFUSED, stored.get(before + 1).getStatus());
		assertEquals(InviteMessageStatus.AGREED, stored.get(before + 2).getStatus());
	}

	@Test
	public void noticesKeptWhileLoggedOutReachMainOnceOpen() throws Exception {
		String me = TestSupport.loginDoctor("周医生");
		EMGroup group = EMGroupManager.getInstance().createPublicGroup("骨科讨论", "", new String[0], true);
		TestSupport.loginDoctor("吴医生");
		EMContactManager.getInstance().addContact(me, "我是吴医生");
		TestSupport.loginDoctor("冯医生");
		EMGroupManager.getInstance().applyJoinToGroup(group.getGroupId(), "求加入");
		chatAs(me);
		User newFriends = ContactsTestSupport.contactList().get("item_new_friends");
		// The count is taken before Main opens, so the two extra rows checked below are the
		// notices Main stores once open.
		int before = new InviteMessageDao(RuntimeEnvironment.getApplication()).getMessagesList().size();
		openMain();
		assertEquals(2, newFriends.getUnreadMsgCount());
		NewFriendsMsgActivity activity = open(NewFriendsMsgActivity.class);
		assertEquals(before + 2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void friendDeletedWhileLoggedOutIsGoneOnceMainOpens() throws Exception {
		String qian = TestSupport.loginDoctor("钱医生");
		String me = TestSupport.loginDoctor("褚医生");
		EMContactManager.getInstance().addContact(qian, "");
		chatAs(qian);
		EMChatManager.getInstance().acceptInvitation(me);
		// 钱医生 accepts the invitation and then deletes this doctor while this doctor is logged out.
		EMContactManager.getInstance().deleteContact(me);
		chatAs(me);
		ContactsTestSupport.contactList();
		openMain();
		ContactsActivity contacts = open(ContactsActivity.class);
		// Only the two fixed rows are left, because the friend's deletion was applied when Main
		// opened.
		assertEquals(2, ((ListView) contacts.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aSecondDoctorOnThePhoneSeesOnlyHisOwnNotices() throws Exception {
		String first = TestSupport.loginDoctor("蒋医生");
		String second = TestSupport.loginDoctor("沈医生");
		TestSupport.loginDoctor("韩医生");
		// 韩医生 invites the first doctor and 杨医生 invites the second.
		EMContactManager.getInstance().addContact(first, "我是韩医生");
		TestSupport.loginDoctor("杨医生");
		EMContactManager.getInstance().addContact(second, "我是杨医生");
		chatAs(first);
		ContactsTestSupport.contactList();
		openMain();
		// 蒋 logs out, and 沈 logs in on the same phone
		TestSupport.dropStaleListeners();
		chatAs(second);
		openMain();
		ListView list = (ListView) open(NewFriendsMsgActivity.class).findViewById(R.id.list);
		// There is no before offset here: the second doctor's list holds only 杨医生's invitation,
		// and the first doctor's invitation from 韩医生 is not shown.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("我是杨医生", text(list.getAdapter().getView(0, null, list), R.id.message));
	}

	@Test
	public void accepterSeesTheNewFriendAtOnce() throws Exception {
		String sun = TestSupport.loginDoctor("孙医生");
		String me = TestSupport.loginDoctor("郑医生");
		ContactsTestSupport.contactList();
		openMain();
		chatAs(sun);
		EMContactManager.getInstance().addContact(me, "");
		chatAs(me);
		// an unread message keeps the badge shown, which the accept's news then redraws
		EMMessage unread = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		unread.setFrom(sun);
		unread.addBody(new TextMessageBody("你好"));
		// Stores the message from 孙医生 as unread in the chat service.
		EMChatManager.getInstance().saveMessage(unread, true);
		NewFriendsMsgActivity activity = open(NewFriendsMsgActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		final View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.user_state).performClick();
		assertTrue(TestSupport.waitFor(() -> "已接受".equals(text(row, R.id.user_state))));

		ContactsActivity contacts = open(ContactsActivity.class);
		UserContactAdapter adapter = (UserContactAdapter) ((ListView) contacts.findViewById(R.id.list)).getAdapter();
		// The list is built from what was already updated when the invitation was accepted: the
		// two fixed rows plus 孙医生 at position 2.
		assertEquals(3, adapter.getCount());
		assertEquals(sun, adapter.getUser(2).getUsername());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
