/*
 * Opens the details of a consultation group between the logged-in doctor's patient and another
 * doctor, then toggles its status row twice. Each click is checked on screen, by waiting for the
 * label to flip between 关闭会诊 and 重新开启会诊. It is also checked on the backend, where the record's
 * chatstatus goes to 1 when closed and back to 0 when reopened.
 */
package com.dordevel.yizhe.groups;

import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.GroupDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A consultation closed from its group details, then reopened (/patient/closeconsultation).
 */
@RunWith(RobolectricTestRunner.class)
public class CloseConsultationTest {

	@Test
	public void closesAndReopensTheConsultation() throws Exception {
		String me = TestSupport.loginDoctor("金医生");
		String pid = TestSupport.backend().addPatient(me, "赵六", "13900003333");
		EMGroup group = Groups.consultation(Groups.doctor("魏医生"), pid);
		GroupDetailsActivity details = GroupDetailsTest.open(group);
		TextView status = (TextView) details.findViewById(R.id.tv_chat_status);
		assertEquals(View.VISIBLE, details.findViewById(R.id.rl_chat_status).getVisibility());
		assertEquals("关闭会诊", status.getText().toString());

		details.findViewById(R.id.rl_chat_status).performClick();
		// The label changes only after the request returns, so the test waits rather than
		// asserting at once.
		assertTrue(TestSupport.waitFor(() -> status.getText().toString().equals("重新开启会诊")));
		assertEquals(1, ((Number) Groups.consultationRecord(group.getGroupId()).get("chatstatus")).intValue());

		details.findViewById(R.id.rl_chat_status).performClick();
		assertTrue(TestSupport.waitFor(() -> status.getText().toString().equals("关闭会诊")));
		assertEquals(0, ((Number) Groups.consultationRecord(group.getGroupId()).get("chatstatus")).intValue());
	}
}
