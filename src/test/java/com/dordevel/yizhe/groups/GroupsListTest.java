package com.dordevel.yizhe.groups;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.GroupsActivity;
import com.dordevel.yizhe.easemob.chatui.activity.NewGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import static org.junit.Assert.assertEquals;

/**
 * 群聊: the doctor's groups under the search bar; a row opens the group chat, the last row a new group.
 * Groups the doctor was removed from or that were dissolved while logged out are gone once Main opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsListTest {

	@Test
	public void listsSearchesAndOpensTheGroups() throws Exception {
		TestSupport.loginDoctor("赵医生");
		String other = Groups.doctor("钱医生");
		EMGroupManager.getInstance().createPrivateGroup("心内讨论", "", new String[] { other }, true);
		EMGroup bones = EMGroupManager.getInstance().createPrivateGroup("骨科讨论", "", new String[] { other }, true);

		GroupsActivity screen = Robolectric.buildActivity(GroupsActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		// the search bar, the public groups, two groups, a new group
		assertEquals(5, list.getCount());

		EditText search = (EditText) screen.findViewById(R.id.query);
		search.setText("骨科");
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(4, list.getCount());

		Groups.click(list, 2);
		Intent chat = Groups.next(screen);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bones.getGroupId(), chat.getStringExtra("groupId"));
		assertEquals(2, chat.getIntExtra("chatType", 0));

		Groups.click(list, 3);
		assertEquals(NewGroupActivity.class.getName(), Groups.next(screen).getComponent().getClassName());
	}

	@Test
	public void groupsLeftWhileLoggedOutAreGoneOnceMainOpens() throws Exception {
		String me = TestSupport.loginDoctor("孙医生");
		String owner = Groups.doctor("李医生");
		Groups.login(owner, "pw" + owner);
		EMGroup removed = EMGroupManager.getInstance().createPrivateGroup("心内讨论", "", new String[] { me }, true);
		EMGroupManager.getInstance().removeUserFromGroup(removed.getGroupId(), me);
		EMGroup dissolved = EMGroupManager.getInstance().createPrivateGroup("骨科讨论", "", new String[] { me }, true);
		EMGroupManager.getInstance().exitAndDeleteGroup(dissolved.getGroupId());
		Groups.login(me, (String) TestSupport.backend().doctor(me).get("hxpasswd"));
		TestSupport.openMain();
		GroupsActivity screen = Robolectric.buildActivity(GroupsActivity.class).setup().get();
		// the search bar, the public groups, a new group
		assertEquals(3, ((ListView) screen.findViewById(R.id.list)).getCount());
	}
}
