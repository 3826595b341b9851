/*
 * The patient picker lists the patient added on the backend for this doctor. Picking that patient
 * and tapping next starts the doctor picker, carrying the patient id and request type 12. Picking
 * the contact and tapping next finishes both pickers and starts ChatActivity flagged as a
 * consultation. The group then contains the picked doctor and is stored by ConsultationGroupUtil.
 * The backend also ends up holding a consultation record with that patient and doctor, which
 * Groups.consultationRecord finds by group id.
 */
package com.dordevel.yizhe.groups;

import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.home.MultiChoiceDoctorActivity;
import com.dordevel.yizhe.home.MultiChoicePatientActivity;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;
import com.dordevel.yizhe.util.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 发起会诊: a patient picked, then the doctors; the consultation group is made, the backend told, the
 * group kept as a consultation and its chat opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartConsultationTest {

	/**
	 * Needed for the unchecked cast of the record's "_doctors" value to a list.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void pickPatientAndDoctorsThenTheConsultationChatOpens() {
		String me = TestSupport.loginDoctor("曹医生");
		String xie = Groups.doctor("谢医生");
		Groups.contacts(xie);
		String pid = TestSupport.backend().addPatient(me, "王五", "13900001111");

		MultiChoicePatientActivity patients = Robolectric.buildActivity(MultiChoicePatientActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MultiChoicePatientActivity.class)).setup().get();
		ListView patientList = (ListView) patients.findViewById(R.id.list);
		// Two rows for the one added patient, and the patient is taken as row 1.
		assertTrue(TestSupport.waitFor(() -> patientList.getCount() == 2));
		Groups.click(patientList, 1);
		patients.findViewById(R.id.next_tv).performClick();
		Intent pickDoctors = Groups.next(patients);
		assertEquals(pid, pickDoctors.getStringExtra("DIAGNOSIS_PATIENT"));
		assertEquals(12, pickDoctors.getIntExtra("EXTRA_REQUEST_TYPE", 0));

		MultiChoiceDoctorActivity doctors = Robolectric.buildActivity(MultiChoiceDoctorActivity.class, pickDoctors).setup().get();
		ListView doctorList = (ListView) doctors.findViewById(R.id.list);
		// One contact plus the leading strip of picked doctors.
		assertEquals(2, doctorList.getCount());
		// the row's name has come, as the doctor sees it before tapping next
		assertTrue(TestSupport.waitFor(() -> UserInfoCache.getInstance().getUserInfo(xie) != null));
		Groups.click(doctorList, 1);
		doctors.findViewById(R.id.next_tv).performClick();

		assertTrue(TestSupport.waitFor(doctors::isFinishing));
		// The patient picker is finished as well, although next was tapped only on the doctor
		// picker.
		assertTrue(patients.isFinishing());
		Intent chat = Groups.next(doctors);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getBooleanExtra(ChatActivity.EXTRA_CONSULTATION, false));
		String groupId = chat.getStringExtra("groupId");
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		assertTrue(group.getMembers().contains(xie));
		assertTrue(ConsultationGroupUtil.isGroupStored(RuntimeEnvironment.getApplication(), groupId));
		// The record arrives after the chat opens, so it is polled first and then read again for
		// its fields.
		assertTrue(TestSupport.waitFor(() -> Groups.consultationRecord(groupId) != null));
		Map<String, Object> consultation = Groups.consultationRecord(groupId);
		assertEquals(pid, consultation.get("pid"));
		assertTrue(((List<String>) consultation.get("_doctors")).contains(xie));
	}
}
