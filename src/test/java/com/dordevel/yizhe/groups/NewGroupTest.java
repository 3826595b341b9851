/*
 * The first test fills NewGroupActivity, ticks public and saves, which opens
 * GroupPickContactsActivity. It picks one of two contacts and hands the picker's result back to
 * the form. The form then creates the group and finishes, and the group is looked up afterwards by
 * name. The second test opens MultiChoiceDoctorActivity with request type 17 and an empty
 * preselection, picks both contacts and taps next. That finishes the picker and starts a group
 * ChatActivity, with the doctor still logged in.
 */
package com.dordevel.yizhe.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.GroupPickContactsActivity;
import com.dordevel.yizhe.easemob.chatui.activity.NewGroupActivity;
import com.dordevel.yizhe.home.MultiChoiceDoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new group: named and described, public or not, its members picked among the contacts; and a
 * group chat made from the doctor picker.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGroupTest {

	@Test
	public void createsAPublicGroupWithThePickedMembers() {
		String me = TestSupport.loginDoctor("孙医生");
		String li = Groups.doctor("李医生");
		String zhou = Groups.doctor("周医生");
		// Contacts are set directly, so the picker lists exactly these two doctors.
		Groups.contacts(li, zhou);

		NewGroupActivity form = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
		((EditText) form.findViewById(R.id.edit_group_name)).setText("肿瘤MDT");
		((EditText) form.findViewById(R.id.edit_group_introduction)).setText("每周三讨论");
		assertEquals(View.VISIBLE, form.findViewById(R.id.second_desc).getVisibility());
		((CheckBox) form.findViewById(R.id.cb_public)).setChecked(true);
		// Ticking public hides second_desc as INVISIBLE, not GONE, so it keeps its space in the
		// layout.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.second_desc).getVisibility());
		// Called with a null view, as its click handler would be.
		form.save(null);
		Intent pick = Groups.next(form);
		assertEquals(GroupPickContactsActivity.class.getName(), pick.getComponent().getClassName());

		GroupPickContactsActivity picker = Robolectric.buildActivity(GroupPickContactsActivity.class, pick).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// The test expects rows in ascending uid order. For example, li "13700000005" against zhou
		// "13700000042" compares below zero, so li is row 0.
		int row = li.compareTo(zhou) < 0 ? 0 : 1;
		((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkbox)).setChecked(true);
		picker.save(null);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent members = shadowOf(picker).getResultIntent();
		// Only the ticked row comes back under "newmembers".
		assertArrayEquals(new String[] { li }, members.getStringArrayExtra("newmembers"));

		// Robolectric does not route results between activities, so the picker's result goes back
		// to the form by hand, paired with the request intent.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, members);
		assertTrue(TestSupport.waitFor(form::isFinishing));
		EMGroup group = Groups.named("肿瘤MDT");
		assertNotNull(group);
		assertTrue(group.isPublic());
		assertEquals("每周三讨论", group.getDescription());
		// List equality also fixes the order: the creator first, then the picked member.
		assertEquals(Arrays.asList(me, li), group.getMembers());
		// The form reports RESULT_OK to its own caller after creating the group.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void doctorPickerMakesAGroupChatOfSeveralDoctors() {
		String me = TestSupport.loginDoctor("吴医生");
		String zheng = Groups.doctor("郑医生");
		String wang = Groups.doctor("王医生");
		Groups.contacts(zheng, wang);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), MultiChoiceDoctorActivity.class)
				.putExtra("EXTRA_REQUEST_TYPE", 17).putStringArrayListExtra("EXTRA_SELECT_LIST", new ArrayList<String>());
		MultiChoiceDoctorActivity picker = Robolectric.buildActivity(MultiChoiceDoctorActivity.class, open).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		// the strip of picked doctors, then the two contacts
		assertEquals(3, list.getCount());
		// the rows' names have come, as the doctor sees them before tapping next
		assertTrue(TestSupport.waitFor(() -> UserInfoCache.getInstance().getUserInfo(zheng) != null
				&& UserInfoCache.getInstance().getUserInfo(wang) != null));
		// Position 0 is the strip of picked doctors, so rows 1 and 2 are the two contacts.
		Groups.click(list, 1);
		Groups.click(list, 2);
		picker.findViewById(R.id.next_tv).performClick();

		assertTrue(TestSupport.waitFor(picker::isFinishing));
		Intent chat = Groups.next(picker);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		EMGroup group = com.easemob.chat.EMGroupManager.getInstance().getGroup(chat.getStringExtra("groupId"));
		// Three affiliations: the creator plus the two picked doctors.
		assertEquals(3, group.getAffiliationsCount());
		assertTrue(group.getMembers().containsAll(Arrays.asList(me, zheng, wang)));
		// Making the group did not switch the chat user away from the doctor.
		assertEquals(me, EMChatManager.getInstance().getCurrentUser());
	}
}
