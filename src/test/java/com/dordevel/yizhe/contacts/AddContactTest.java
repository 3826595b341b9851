/*
 * Drives the add-friend screen through three searches in one flow: a doctor who is not yet a
 * friend, a doctor who already is one, and a name that matches no doctor. The invitation is
 * checked on the receiving side by logging the chat service in as the invited doctor, with a
 * contact listener that is set just before that login and cleared just after it. The helpers
 * search by typing into edit_note and waiting until the result row shows the searched name.
 */
package com.dordevel.yizhe.contacts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.AddContactActivity;
import com.dordevel.yizhe.easemob.chatui.activity.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dordevel.yizhe.contacts.ContactsTestSupport.chatAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 添加好友: a doctor found by name gets a friend invitation through the chat service; a friend is
 * refused with the alert "此用户已是你的好友"; an unknown name is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

	@Test
	public void searchAndInviteDoctor() throws Exception {
		String sun = TestSupport.loginDoctor("欧阳娜");
		String zhou = TestSupport.loginDoctor("上官敏");
		String me = TestSupport.loginDoctor("陈医生");
		// Only 上官敏 is put in the app's contact list, so the second search takes the
		// already-a-friend branch.
		ContactsTestSupport.contactList(zhou);

		final AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		search(activity, "欧阳娜");
		addButton(activity).performClick();
		assertTrue(TestSupport.waitFor(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast())));
		final List<String> invitations = new ArrayList<String>();
		// The listener is set while the inviting doctor is still logged in, so that it hears the
		// invitation delivered by the next login.
		EMContactManager.getInstance().setContactListener(new EMContactListener() {
			public void onContactAdded(List<String> usernames) {
			}

			public void onContactDeleted(List<String> usernames) {
			}

			public void onContactInvited(String username, String reason) {
				invitations.add(username + ":" + reason);
			}
		});
		// Logging in as the invited doctor delivers the pending invitation, together with the
		// reason the screen sent.
		chatAs(sun);
		// Cleared before logging back in, so that later contact events do not add to the list
		// being checked.
		EMContactManager.getInstance().setContactListener(null);
		assertEquals("[" + me + ":加个好友呗]", invitations.toString());
		chatAs(me);

		search(activity, "上官敏");
		addButton(activity).performClick();
		// The already-a-friend case opens the AlertDialog activity rather than showing a toast.
		Intent alert = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlertDialog.class.getName(), alert.getComponent().getClassName());
		assertEquals("此用户已是你的好友", alert.getStringExtra("msg"));

		((EditText) activity.findViewById(R.id.edit_note)).setText("无此医生");
		activity.findViewById(R.id.search).performClick();
		assertTrue(TestSupport.waitFor(() -> "找不到此用户，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** The add button beside the found doctor. */
	private static View addButton(AddContactActivity activity) {
		// The add button is taken as the last child of ll_user.
		ViewGroup user = (ViewGroup) activity.findViewById(R.id.ll_user);
		return user.getChildAt(user.getChildCount() - 1);
	}

	private static void search(final AddContactActivity activity, final String name) {
		((EditText) activity.findViewById(R.id.edit_note)).setText(name);
		activity.findViewById(R.id.search).performClick();
		// The wait checks the shown name as well as visibility. On the second search ll_user is
		// still visible from the first one, so checking visibility alone would pass before the new
		// result arrives.
		assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE
				&& name.equals(((TextView) activity.findViewById(R.id.name)).getText().toString())));
	}
}
