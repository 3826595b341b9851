/*
 * Checks the contacts screen built from the app's contact list. Blacklisted users are left out,
 * the new-friends and groups rows are kept first, and the rest are sorted by the pinyin letter
 * that comes from the backend, with a header on the first row of each letter. The test then
 * touches the Sidebar, opens rows, and sends the new-friends broadcast to make the list reload
 * with an added contact. The controller is destroyed at the end.
 */
package com.dordevel.yizhe.contacts;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ContactsActivity;
import com.dordevel.yizhe.easemob.chatui.activity.NewFriendsMsgActivity;
import com.dordevel.yizhe.easemob.chatui.adapter.UserContactAdapter;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;
import com.dordevel.yizhe.mine.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 通讯录: the contacts less the blacklist, the new-friends and groups rows on top, the rest sorted
 * by the pinyin letter of their names (fetched from the backend) with a header where a letter
 * starts; the Sidebar scrolls to a letter, a row opens the doctor's card, and the new-friends
 * broadcast reloads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	@Test
	public void contactsSortedByLetterWithSidebarAndCard() throws Exception {
		String wang = TestSupport.loginDoctor("王伟");
		String li = TestSupport.loginDoctor("李娜");
		String zhang = TestSupport.loginDoctor("张强");
		String an = TestSupport.loginDoctor("安琪");
		String zhao = TestSupport.loginDoctor("赵磊");
		TestSupport.loginDoctor("陈医生");
		// 张强 is put in the contact list below, but the blacklist keeps him off the screen.
		EMContactManager.getInstance().addUserToBlackList(zhang, false);
		Map<String, User> users = ContactsTestSupport.contactList(wang, li, zhang, an);
		// The 20 周医生 entries go into the returned map, and the expected count includes them: 2
		// fixed rows, plus 安琪, 李娜 and 王伟, plus 20, makes 25.
		for (int i = 0; i < 20; i++) {
			User zhou = new User();
			zhou.setUsername(TestSupport.backend().addDoctor("1370000" + String.format("%04d", i), "", "周医生" + i));
			users.put(zhou.getUsername(), zhou);
		}
		// The unread count of 2 shows on row 0.
		users.get("item_new_friends").setUnreadMsgCount(2);

		ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class,
				new Intent().putExtra("CONTACTSACTIVITY", "通讯录")).setup();
		ContactsActivity activity = controller.get();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		final UserContactAdapter adapter = (UserContactAdapter) list.getAdapter();
		// The wait is on row 24 taking the header Z, because the letters come from the backend;
		// the last row is one of the 周 doctors.
		assertTrue(TestSupport.waitFor(() -> "Z".equals(adapter.getUser(24).getHeader())));
		assertEquals(25, adapter.getCount());
		// 安琪 is A, 李娜 is L and 王伟 is W, so they follow the two fixed rows in that order.
		String[] order = {"item_new_friends", "item_groups", an, li, wang};
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], adapter.getUser(i).getUsername());
		}
		View newFriends = adapter.getView(0, null, list);
		assertEquals("新的好友", ((TextView) newFriends.findViewById(R.id.name)).getText().toString());
		assertEquals("2", ((TextView) newFriends.findViewById(R.id.unread_msg_number)).getText().toString());
		View liRow = adapter.getView(3, null, list);
		// 李娜 is the first row of letter L, so her header is shown.
		assertEquals(View.VISIBLE, liRow.findViewById(R.id.header).getVisibility());
		assertEquals("L", ((TextView) liRow.findViewById(R.id.header)).getText().toString());
		assertEquals("李娜", ((TextView) liRow.findViewById(R.id.name)).getText().toString());

		Sidebar sidebar = (Sidebar) activity.findViewById(R.id.sidebar);
		// 22.5/27 is the middle of band 22, counting from 0, when the Sidebar is cut into 27 equal
		// bands. The touch there must scroll the list so that row 4, 王伟, is at the top.
		float y = sidebar.getHeight() * (22.5f / 27);
		long now = SystemClock.uptimeMillis();
		sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertTrue(TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 4));

		// Row 3 is 李娜, so her card opens; row 0 opens the new-friends screen instead.
		list.performItemClick(null, 3, 3);
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(li, card.getStringExtra("USER_NAME_KEY"));
		list.performItemClick(null, 0, 0);
		assertEquals(NewFriendsMsgActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		User newContact = new User();
		newContact.setUsername(zhao);
		users.put(zhao, newContact);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("BROACAST.RECEIVE.NEW.FINDS.NOTIFY.ACTION"));
		// 赵磊 sorts among the Z rows, so the count becomes 26 and his position is past 4.
		assertTrue(TestSupport.waitFor(() -> adapter.getCount() == 26 && adapter.getPosition(newContact) > 4));
		// its receiver would hear later tests' new-friends broadcasts
		controller.pause().stop().destroy();
	}
}
