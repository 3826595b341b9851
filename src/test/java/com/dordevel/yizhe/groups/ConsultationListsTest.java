/*
 * Checks the three screens that list consultations against one shared setup: a patient of the
 * logged-in doctor, a consultation group with another doctor, and one message from that doctor.
 * Each list therefore has exactly one row with an unread count of 1. Each test reads the first row
 * through the adapter, clicks it through Groups.click and inspects the chat intent the screen
 * started. The one-patient list is reached through its start helper from a plain host activity.
 */
package com.dordevel.yizhe.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.MyConsultationActivity;
import com.dordevel.yizhe.easemob.chatui.activity.PatientConsultationActivity;
import com.dordevel.yizhe.home.ConsultationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The consultation lists: mine, one patient's, and the history; each row shows the patient and the
 * unread count, and opens the consultation chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationListsTest {
	private String pid;
	private EMGroup group;

	/** A consultation of the doctor's patient with another doctor, who has written once in it. */
	@Before
	public void consultation() throws Exception {
		String me = TestSupport.loginDoctor("严医生");
		String hua = Groups.doctor("华医生");
		pid = TestSupport.backend().addPatient(me, "张三", "13900002222");
		group = Groups.consultation(hua, pid);
		// This one message from hua is what makes the unread count 1 in every row.
		Groups.messageFrom(hua, group.getGroupId(), "请看一下片子");
	}

	static View firstRow(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Lists load asynchronously, so this waits for exactly one row; a second consultation
		// would make the wait fail.
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 1));
		// Renders row 0 directly through the adapter, with no convertView, so its views can be
		// read without a layout pass.
		return list.getAdapter().getView(0, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myConsultations() {
		MyConsultationActivity screen = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
		View row = firstRow(screen);
		assertEquals("患者:张三", text(row, R.id.name));
		assertEquals("1", text(row, R.id.unread_msg_number));
		assertEquals("进行中", text(row, R.id.time));

		Groups.click((ListView) screen.findViewById(R.id.list), 0);
		Intent chat = Groups.next(screen);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(group.getGroupId(), chat.getStringExtra("groupId"));
		assertTrue(chat.getBooleanExtra(ChatActivity.EXTRA_CONSULTATION, false));
	}

	@Test
	public void onePatientsConsultations() {
		Activity caseScreen = Robolectric.buildActivity(Activity.class).setup().get();
		PatientConsultationActivity.start(caseScreen, pid, "张三");
		PatientConsultationActivity screen = Robolectric.buildActivity(PatientConsultationActivity.class, Groups.next(caseScreen))
				.setup().get();
		assertEquals("患者:张三", text(firstRow(screen), R.id.name));

		Groups.click((ListView) screen.findViewById(R.id.list), 0);
		Intent chat = Groups.next(screen);
		assertEquals(group.getGroupId(), chat.getStringExtra("groupId"));
		// Opened from a patient's list, the chat must carry need_close of 1.
		assertEquals(1, chat.getIntExtra("need_close", 0));
	}

	@Test
	public void consultationHistory() {
		// EXTRA_REQUEST_TYPE 1 with the patient id gives the history list, titled 会诊历史.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ConsultationActivity.class).putExtra("EXTRA_REQUEST_TYPE", 1)
				.putExtra("EXTRA_REQUEST_ID", pid);
		ConsultationActivity screen = Robolectric.buildActivity(ConsultationActivity.class, open).setup().get();
		assertEquals("会诊历史", ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
		assertEquals("1", text(firstRow(screen), R.id.unread_msg_number));

		Groups.click((ListView) screen.findViewById(R.id.list), 0);
		Intent chat = Groups.next(screen);
		assertEquals(group.getGroupId(), chat.getStringExtra("groupId"));
		assertTrue(chat.getBooleanExtra(ChatActivity.EXTRA_CONSULTATION, false));
	}
}
