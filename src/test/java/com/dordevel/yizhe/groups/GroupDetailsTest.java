/*
 * Covers the group details screen for owners and members. Each test logs in, makes a group through
 * EMGroupManager and opens its details through open, which goes via the chat's title bar so the
 * intent is the one ChatActivity builds. Confirmation screens are answered by feeding a result
 * straight back with receiveResult instead of running them. Each change is checked both in the
 * screen's title or views and on the group object. The member tests switch the chat login with
 * Groups.login before and after creating the group, so the group has another owner.
 */
package com.dordevel.yizhe.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.AlertDialog;
import com.dordevel.yizhe.easemob.chatui.activity.BlacklistActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.GroupBlacklistActivity;
import com.dordevel.yizhe.easemob.chatui.activity.GroupDetailsActivity;
import com.dordevel.yizhe.home.MultiChoiceDoctorActivity;
import com.dordevel.yizhe.mine.GroupQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 群组详情: the owner renames, adds, removes, blacklists and dissolves; a member leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {

	/** The group's chat, and its details opened from its title bar. */
	static GroupDetailsActivity open(EMGroup group) {
		// chatType 2 with a groupId opens the group chat that carries the details button.
		Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatType", 2)
				.putExtra("groupId", group.getGroupId());
		ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		chatScreen.findViewById(R.id.btn_group_details).performClick();
		Intent intent = shadowOf(chatScreen).getNextStartedActivity();
		assertEquals(GroupDetailsActivity.class.getName(), intent.getComponent().getClassName());
		GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
		// The details load in the background; the hidden progress bar marks them ready.
		assertTrue(TestSupport.waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE));
		return details;
	}

	static String title(Activity details) {
		return ((TextView) details.findViewById(R.id.group_name)).getText().toString();
	}

	/**
	 * Renders a grid cell through the adapter. After the members come the add cell and then the
	 * remove cell, so with three members position 3 adds, and with four position 5 removes.
	 */
	static View cell(Activity details, int position) {
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void ownerRenamesAddsRemovesAndDissolves() throws Exception {
		TestSupport.loginDoctor("冯医生");
		String chen = Groups.doctor("陈医生");
		String chu = Groups.doctor("褚医生");
		String wei = Groups.doctor("卫医生");
		// Created under the 冯医生 login, so he is the owner: 3 members counting him, the dissolve
		// button shown and the leave button gone.
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("神内群", "", new String[] { chen, chu }, true);
		GroupDetailsActivity details = open(group);
		assertEquals("神内群(3人)", title(details));
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exitdel_grp).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.btn_exit_grp).getVisibility());

		details.findViewById(R.id.rl_change_group_name).performClick();
		Intent ask = Groups.next(details);
		assertEquals(AlertDialog.class.getName(), ask.getComponent().getClassName());
		// The rename prompt's answer comes back in the edittext extra, as if AlertDialog had
		// returned it.
		shadowOf(details).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("edittext", "神经内科群"));
		assertTrue(TestSupport.waitFor(() -> title(details).equals("神经内科群(3人)")));
		assertEquals("神经内科群", group.getGroupName());

		cell(details, 3).performClick();
		Intent pick = Groups.next(details);
		assertEquals(MultiChoiceDoctorActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is opened with type 22, and its answer is fed back as a newmembers array.
		assertEquals(22, pick.getIntExtra("EXTRA_REQUEST_TYPE", 0));
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[] { wei }));
		assertTrue(TestSupport.waitFor(() -> title(details).equals("神经内科群(4人)")));
		assertTrue(group.getMembers().contains(wei));

		// Clicking the remove cell and then 褚医生's cell takes him out; his member index gives his
		// cell because members come first in the grid.
		cell(details, 5).performClick();
		cell(details, group.getMembers().indexOf(chu)).performClick();
		assertTrue(TestSupport.waitFor(() -> title(details).equals("神经内科群(3人)")));
		assertFalse(group.getMembers().contains(chu));

		// Taken before dissolving, because the open chat is expected to finish along with the
		// details.
		ChatActivity chat = ChatActivity.activityInstance;
		details.findViewById(R.id.btn_exitdel_grp).performClick();
		// Dissolving asks through a dialog rather than a result screen, so its OK button is
		// clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertTrue(TestSupport.waitFor(details::isFinishing));
		assertTrue(chat.isFinishing());
		assertNull(EMGroupManager.getInstance().getGroup(group.getGroupId()));
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
	}

	@Test
	public void ownerBlacklistsAMemberAndTakesHimOffAgain() throws Exception {
		TestSupport.loginDoctor("蒋医生");
		String shen = Groups.doctor("沈医生");
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("肾内群", "", new String[] { shen }, true);
		GroupDetailsActivity details = open(group);

		View member = cell(details, group.getMembers().indexOf(shen));
		// The long-click listener is called directly to ask for blacklisting; the confirmation
		// returns as a plain RESULT_OK.
		shadowOf(member).getOnLongClickListener().onLongClick(member);
		Intent ask = Groups.next(details);
		assertEquals("确认将此成员加入至此群黑名单?", ask.getStringExtra("msg"));
		shadowOf(details).receiveResult(ask, Activity.RESULT_OK, new Intent());
		assertTrue(TestSupport.waitFor(() -> !group.getMembers().contains(shen)));
		assertEquals(Collections.singletonList(shen), EMGroupManager.getInstance().getBlockedUsers(group.getGroupId()));

		details.findViewById(R.id.rl_blacklist).performClick();
		Intent blacklist = Groups.next(details);
		GroupBlacklistActivity screen = Robolectric.buildActivity(GroupBlacklistActivity.class, blacklist).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The blacklist screen sets its adapter only after loading, so the wait checks for it
		// before counting.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 1));
		// A long press on the row takes the user off the group blacklist.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		TestSupport.waitFor(() -> list.getCount() == 0);
		assertEquals(0, list.getCount());
		assertTrue(EMGroupManager.getInstance().getBlockedUsers(group.getGroupId()).isEmpty());
	}

	@Test
	public void personalBlacklistTakesAUserOff() throws Exception {
		TestSupport.loginDoctor("韩医生");
		String yang = Groups.doctor("杨医生");
		// Blacklisted before the screen opens, so the list shows him at once without a wait.
		EMContactManager.getInstance().addUserToBlackList(yang, false);
		BlacklistActivity screen = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		TestSupport.waitFor(() -> list.getCount() == 0);
		assertEquals(0, list.getCount());
		assertTrue(EMContactManager.getInstance().getBlackListUsernames().isEmpty());
	}

	@Test
	public void memberLeavesTheGroup() throws Exception {
		String me = TestSupport.loginDoctor("朱医生");
		String owner = Groups.doctor("秦医生");
		// With the chat login switched to the owner, the group below is created by him, with 朱医生
		// as member.
		Groups.login(owner, "pw" + owner);
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("内分泌群", "", new String[] { me }, true);
		// Back as 朱医生, using the hxpasswd the backend holds for him, so the details show the
		// member's view.
		Groups.login(me, (String) TestSupport.backend().doctor(me).get("hxpasswd"));
		GroupDetailsActivity details = open(group);
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exit_grp).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.rl_change_group_name).getVisibility());

		details.findViewById(R.id.btn_exit_grp).performClick();
		shadowOf(details).receiveResult(Groups.next(details), Activity.RESULT_OK, new Intent());
		assertTrue(TestSupport.waitFor(details::isFinishing));
		assertFalse(group.getMembers().contains(me));
		// Leaving the group must not log the doctor out of chat.
		assertEquals(me, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void memberBlocksTheGroupsMessagesAndUnblocksThem() throws Exception {
		String me = TestSupport.loginDoctor("吕医生");
		String owner = Groups.doctor("施医生");
		Groups.login(owner, "pw" + owner);
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("骨科群", "", new String[] { me }, true);
		Groups.login(me, (String) TestSupport.backend().doctor(me).get("hxpasswd"));
		GroupDetailsActivity details = open(group);
		View on = details.findViewById(R.id.iv_switch_block_groupmsg);
		View off = details.findViewById(R.id.iv_switch_unblock_groupmsg);
		assertEquals(View.VISIBLE, off.getVisibility());
		EMConversation conversation = EMChatManager.getInstance().getConversation(group.getGroupId());

		// The same row toggles blocking, and the on and off switch icons trade visibility.
		details.findViewById(R.id.rl_switch_block_groupmsg).performClick();
		assertTrue(TestSupport.waitFor(() -> on.getVisibility() == View.VISIBLE));
		assertEquals(View.INVISIBLE, off.getVisibility());
		Groups.messageFrom(owner, group.getGroupId(), "明天手术");
		// While blocked, the owner's message never reaches the local conversation.
		assertEquals(0, conversation.getMsgCount());

		details.findViewById(R.id.rl_switch_block_groupmsg).performClick();
		assertTrue(TestSupport.waitFor(() -> off.getVisibility() == View.VISIBLE));
		assertEquals(View.INVISIBLE, on.getVisibility());
		Groups.messageFrom(owner, group.getGroupId(), "改到后天");
		assertEquals(1, conversation.getMsgCount());
		assertEquals("改到后天", ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
	}

	@Test
	public void groupQrCardOpensFromTheDetails() throws Exception {
		TestSupport.loginDoctor("孔医生");
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("风湿群", "风湿免疫讨论", new String[] { Groups.doctor("曹医生") }, true);
		GroupDetailsActivity details = open(group);
		details.findViewById(R.id.rl_group_qrcode).performClick();
		Intent card = Groups.next(details);
		// The QR card gets the group's id, name and description as extras.
		assertEquals(GroupQrCodeActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(group.getGroupId(), card.getStringExtra("groupId"));
		assertEquals("风湿群", card.getStringExtra("groupName"));
		assertEquals("风湿免疫讨论", card.getStringExtra("groupDes"));
	}
}
