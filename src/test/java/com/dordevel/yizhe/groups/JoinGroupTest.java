/*
 * Runs the join flow end to end: the owner creates two public groups, one with the last
 * createPublicGroup argument false and one with it true, so the doctor belongs to neither. The
 * doctor then reaches PublicGroupsActivity from MyConsultationActivity and opens each group's
 * detail screen through openFromList. Tapping join on the first group makes the doctor a member
 * and shows a success toast. On the second it only shows a request toast, leaves membership
 * unchanged and disables the button.
 */
package com.dordevel.yizhe.groups;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.GroupSimpleDetailActivity;
import com.dordevel.yizhe.easemob.chatui.activity.MyConsultationActivity;
import com.dordevel.yizhe.easemob.chatui.activity.PublicGroupsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Joining a public group from the public groups list: an open group at once, a members-only group
 * by an application to its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

	/**
	 * Clicks the row whose group id matches and checks that the started intent carries that id. It
	 * then builds the detail screen from that intent and returns it once its join button is
	 * enabled, so callers can tap it straight away. The loop does not stop at a match, so each
	 * matching row is clicked.
	 */
	static GroupSimpleDetailActivity openFromList(PublicGroupsActivity list, EMGroup group) {
		ListView rows = (ListView) list.findViewById(R.id.list);
		for (int i = 0; i < rows.getCount(); i++) {
			if (((EMGroup) rows.getItemAtPosition(i)).getGroupId().equals(group.getGroupId()))
				Groups.click(rows, i);
		}
		Intent open = Groups.next(list);
		assertEquals(group.getGroupId(), open.getStringExtra("groupId"));
		GroupSimpleDetailActivity detail = Robolectric.buildActivity(GroupSimpleDetailActivity.class, open).setup().get();
		Button join = (Button) detail.findViewById(R.id.btn_add_to_group);
		// An enabled join button is the signal that the detail has loaded, so the name is compared
		// only after it.
		assertTrue(TestSupport.waitFor(join::isEnabled));
		assertEquals(group.getGroupName(), ((TextView) detail.findViewById(R.id.name)).getText().toString());
		return detail;
	}

	@Test
	public void joinsAnOpenGroupAndAppliesToAClosedOne() throws Exception {
		String me = TestSupport.loginDoctor("许医生");
		String owner = Groups.doctor("何医生");
		// Both groups are created while logged in as the owner. Logging back in with the backend's
		// hxpasswd then restores the doctor's own session.
		Groups.login(owner, "pw" + owner);
		EMGroup open = EMGroupManager.getInstance().createPublicGroup("糖尿病交流", "欢迎加入", new String[0], false);
		EMGroup closed = EMGroupManager.getInstance().createPublicGroup("心衰专家组", "需审核", new String[0], true);
		Groups.login(me, (String) TestSupport.backend().doctor(me).get("hxpasswd"));

		MyConsultationActivity consultations = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
		// Called directly with a null view, as a click handler would be; the intent it starts
		// feeds PublicGroupsActivity.
		consultations.onPublicGroups(null);
		Intent publicGroups = Groups.next(consultations);
		PublicGroupsActivity list = Robolectric.buildActivity(PublicGroupsActivity.class, publicGroups).setup().get();
		// Waits for rows before openFromList reads them; the result of this wait is not asserted.
		TestSupport.waitFor(() -> ((ListView) list.findViewById(R.id.list)).getCount() > 0);

		GroupSimpleDetailActivity detail = openFromList(list, open);
		detail.findViewById(R.id.btn_add_to_group).performClick();
		// Polled on the EMGroup object from creation, because the membership shows up after the
		// click has returned.
		assertTrue(TestSupport.waitFor(() -> open.getMembers().contains(me)));
		assertTrue(TestSupport.waitFor(() -> "加入群聊成功".equals(ShadowToast.getTextOfLatestToast())));

		detail = openFromList(list, closed);
		detail.findViewById(R.id.btn_add_to_group).performClick();
		assertTrue(TestSupport.waitFor(() -> "发送请求成功，等待群主同意".equals(ShadowToast.getTextOfLatestToast())));
		// For the members-only group only the application is sent, and the disabled button blocks
		// a second one.
		assertFalse(closed.getMembers().contains(me));
		assertFalse(detail.findViewById(R.id.btn_add_to_group).isEnabled());
	}
}
