/*
 * Checks another doctor's card, which is filled from the backend profile of 孙悦 and shows titles,
 * hospital, department, strengths and a list of reports. It then checks the card of a friend. A
 * non-friend's card offers "+ 加好友" and hides delete. A friend's card sends a message through
 * ChatActivity, and after a confirmed delete it removes the friend from the chat service, from the
 * app's contact list and from the stored invitations. The second case checks that the report list
 * is given a height that fits its rows.
 */
package com.dordevel.yizhe.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage.InviteMessageStatus;
import com.dordevel.yizhe.mine.UserInfoActivity;
import com.dordevel.yizhe.util.WebContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.dordevel.yizhe.contacts.ContactsTestSupport.chatAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 详细资料: another doctor's card from /doctor/getuserinfo (titles, hospital, reports); a doctor who
 * is not a friend can be added, a friend can be messaged or deleted (chat service, contact list and
 * the invitations from that doctor).
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorCardTest {

	@Test
	public void cardOfNonFriendAndOfFriend() throws Exception {
		String sun = TestSupport.loginDoctor("孙悦");
		// The backend record is filled in before the card is opened, so that the profile response
		// carries these fields.
		Map<String, Object> doctor = TestSupport.backend().doctor(sun);
		doctor.put("hospital", "仁和医院");
		doctor.put("department", "神经外科");
		doctor.put("hostitle", "主任医师");
		doctor.put("teachtitle", "教授");
		doctor.put("advantage", "脑血管病");
		String zhou = TestSupport.loginDoctor("周敏");
		String me = TestSupport.loginDoctor("陈医生");
		// The friendship is made in the chat service: this doctor invites, 周敏 accepts, and the
		// chat service logs back in as this doctor.
		EMContactManager.getInstance().addContact(zhou, "");
		chatAs(zhou);
		EMChatManager.getInstance().acceptInvitation(me);
		chatAs(me);
		// 周敏 is also put in the app's contact list, so the card treats him as a friend.
		ContactsTestSupport.contactList(zhou);
		InviteMessageDao invitations = new InviteMessageDao(RuntimeEnvironment.getApplication());
		InviteMessage fromZhou = new InviteMessage();
		fromZhou.setFrom(zhou);
		fromZhou.setStatus(InviteMessageStatus.BEAGREED);
		// A stored invitation from 周敏 is needed to check that deleting him removes it.
		invitations.saveMessage(fromZhou);

		final UserInfoActivity card = open(sun);
		// The wait is on the hospital field, because the card is filled only when the profile
		// response arrives.
		assertTrue(TestSupport.waitFor(() -> "仁和医院".equals(text(card, R.id.hospital_info))));
		assertEquals("孙悦", text(card, R.id.userName));
		// The hospital title and the teaching title are joined with one space.
		assertEquals("主任医师 教授", text(card, R.id.user_ht));
		assertEquals("神经外科", text(card, R.id.department_info));
		assertEquals("脑血管病", text(card, R.id.goodat_info));
		assertEquals("相关报道", text(card, R.id.refer_title));
		ListView reports = (ListView) card.findViewById(R.id.list);
		assertEquals(3, reports.getAdapter().getCount());
		View report = reports.getAdapter().getView(0, null, reports);
		assertEquals("高血压患者的家庭血压监测", ((TextView) report.findViewById(R.id.text)).getText().toString());
		reports.performItemClick(report, 0, 0);
		Intent page = shadowOf(card).getNextStartedActivity();
		assertEquals(WebContainerActivity.class.getName(), page.getComponent().getClassName());
		// The first report opens in WebContainerActivity, with a URL ending in /page/report-1.
		assertTrue(page.getStringExtra("url").endsWith("/page/report-1"));
		assertEquals(View.GONE, card.findViewById(R.id.delete_tv).getVisibility());
		assertEquals("+ 加好友", text(card, R.id.follow));
		card.findViewById(R.id.follow).performClick();
		assertTrue(TestSupport.waitFor(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast())));

		final UserInfoActivity friend = open(zhou);
		assertEquals("发送消息", text(friend, R.id.follow));
		friend.findViewById(R.id.follow).performClick();
		Intent chat = shadowOf(friend).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(zhou, chat.getStringExtra("userId"));
		friend.findViewById(R.id.delete_tv).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The card closes itself after the delete succeeds.
		assertTrue(TestSupport.waitFor(friend::isFinishing));
		assertFalse(EMContactManager.getInstance().getContactUserNames().contains(zhou));
		assertFalse(DemoApplication.getInstance().getContactList().containsKey(zhou));
		// No stored invitation from 周敏 may be left.
		for (InviteMessage left : invitations.getMessagesList()) {
			assertFalse(zhou.equals(left.getFrom()));
		}
	}

	@Test
	public void theReportListIsTallEnoughForItsRows() {
		String sun = TestSupport.loginDoctor("孙悦");
		TestSupport.loginDoctor("陈医生");
		ListView reports = (ListView) open(sun).findViewById(R.id.list);
		assertTrue(TestSupport.waitFor(() -> reports.getAdapter().getCount() == 3));
		View row = reports.getAdapter().getView(0, null, reports);
		// A measure spec of 0 is UNSPECIFIED, so the row takes its natural height.
		row.measure(0, 0);
		// The list is given an explicit height of at least three of those rows, so none of the
		// three reports is cut off.
		assertTrue(reports.getLayoutParams().height >= 3 * row.getMeasuredHeight());
	}

	private static UserInfoActivity open(String uid) {
		return Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("USER_NAME_KEY", uid)).setup().get();
	}

	private static String text(UserInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
