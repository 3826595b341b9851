/*
 * Checks the lists of colleagues by specialty and by hospital, which are built from backend doctor
 * records whose major and hospital fields are set in place. The first case builds a known
 * population, opens the specialty list from the add-contact screen, and checks the paging, the add
 * labels and the doctor card, then does the same for the hospital list. The second case binds a
 * single row to one doctor while another doctor's profile request is still pending, and checks
 * that the late answer does not write its title into that row.
 */
package com.dordevel.yizhe.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.AddContactActivity;
import com.dordevel.yizhe.easemob.chatui.activity.FindNewFriendsHospitalActivity;
import com.dordevel.yizhe.easemob.chatui.activity.FindNewFriendsSpecialtyActivity;
import com.dordevel.yizhe.easemob.chatui.adapter.ContactAdapter;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.mine.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 同专业 / 同医院: colleagues of the doctor's specialty and hospital, friends marked 已添加, 21 a
 * page with the rest shown when the last row is reached; 添加 invites one, a row opens the card.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleaguesTest {

	@Test
	public void colleaguesBySpecialtyAndHospital() {
		String me = TestSupport.loginDoctor("陈医生");
		// The logged-in doctor matches both filters, but the counts below leave them out. 神经外科
		// holds 吴刚, 郑华 and 20 丁医生, which is 22; 仁和医院 holds 吴刚 and 何平, which is 2.
		colleague(me, "神经外科", "仁和医院");
		LoginManager.getProfile().getUserInfo().major = "神经外科";
		String wu = colleague(doctor("吴刚"), "神经外科", "仁和医院");
		String zheng = colleague(doctor("郑华"), "神经外科", "其他医院");
		String he = colleague(doctor("何平"), "心内科", "仁和医院");
		for (int i = 0; i < 20; i++) {
			// With an empty hospital, these 20 doctors appear only in the specialty list.
			colleague(doctor("丁医生" + i), "神经外科", "");
		}
		// Makes 吴刚 a friend, so that his row reads 已添加.
		ContactsTestSupport.contactList(wu);

		AddContactActivity addContact = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		addContact.findViewById(R.id.specialty_rl).performClick();
		Intent specialtyIntent = shadowOf(addContact).getNextStartedActivity();
		FindNewFriendsSpecialtyActivity specialty = Robolectric.buildActivity(FindNewFriendsSpecialtyActivity.class, specialtyIntent).setup().get();
		assertEquals("神经外科", ((TextView) specialty.findViewById(R.id.title_name)).getText().toString());
		final ListView list = (ListView) specialty.findViewById(R.id.list);
		final ContactAdapter adapter = (ContactAdapter) list.getAdapter();
		// The first page holds 21 of the 22 colleagues.
		assertTrue(TestSupport.waitFor(() -> adapter.getCount() == 21));
		assertEquals(wu, adapter.getUser(0).uid);
		assertEquals(zheng, adapter.getUser(1).uid);
		assertEquals("已添加", addButton(adapter, list, 0).getText().toString());
		TextView add = addButton(adapter, list, 1);
		assertEquals("添加", add.getText().toString());
		add.performClick();
		// The label changes to 已发送 at once, while the success toast comes later from the request.
		assertEquals("已发送", add.getText().toString());
		assertTrue(TestSupport.waitFor(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast())));
		// Binding row 20, the last row of the page, loads the rest: 21 becomes 22.
		adapter.getView(20, null, list);
		assertEquals(22, adapter.getCount());
		// Position 1 is 郑华, so his card is the one opened.
		list.performItemClick(null, 1, 1);
		Intent card = shadowOf(specialty).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(zheng, card.getStringExtra("USER_NAME_KEY"));

		addContact.findViewById(R.id.hospital_rl).performClick();
		FindNewFriendsHospitalActivity hospital = Robolectric.buildActivity(FindNewFriendsHospitalActivity.class,
				shadowOf(addContact).getNextStartedActivity()).setup().get();
		final ListView hospitalList = (ListView) hospital.findViewById(R.id.list);
		final ContactAdapter hospitalAdapter = (ContactAdapter) hospitalList.getAdapter();
		assertTrue(TestSupport.waitFor(() -> hospitalAdapter.getCount() == 2));
		assertEquals(wu, hospitalAdapter.getUser(0).uid);
		assertEquals(he, hospitalAdapter.getUser(1).uid);
		assertEquals("已添加", addButton(hospitalAdapter, hospitalList, 0).getText().toString());
		assertEquals("添加", addButton(hospitalAdapter, hospitalList, 1).getText().toString());
	}

	@Test
	public void aRowBoundAgainKeepsTheTitleOfItsNewColleague() {
		colleague(TestSupport.loginDoctor("陈医生"), "骨科", "");
		LoginManager.getProfile().getUserInfo().major = "骨科";
		String lin = colleague(doctor("林医生"), "骨科", "");
		// Only 林医生 has a hospital title; 宋医生 has none.
		TestSupport.backend().doctor(lin).put("hostitle", "主任医师");
		String song = colleague(doctor("宋医生"), "骨科", "");
		FindNewFriendsSpecialtyActivity specialty = Robolectric.buildActivity(FindNewFriendsSpecialtyActivity.class,
				new Intent().putExtra("title", "骨科")).setup().get();
		final ListView list = (ListView) specialty.findViewById(R.id.list);
		final ContactAdapter adapter = (ContactAdapter) list.getAdapter();
		assertTrue(TestSupport.waitFor(() -> adapter.getCount() == 2));
		// The adapter's order is not assumed. Song's index is looked up, and 1 - songAt is Lin's.
		int songAt = song.equals(adapter.getUser(0).uid) ? 0 : 1;
		adapter.getView(songAt, null, list);
		// Binding Song's row once and answering the requests makes Song's profile known, so a
		// later bind to Song sends no new request.
		TestSupport.requestsAnswered();
		// Lin's profile is still on its way when the row is bound to Song, whose profile is known
		View row = adapter.getView(1 - songAt, null, list);
		// Rebinds the row that was just made for Lin to Song, while Lin's request is still
		// unanswered.
		adapter.getView(songAt, row, list);
		TestSupport.requestsAnswered();
		// Lin's 主任医师 arrives after the row already shows Song, so the title must stay empty.
		assertEquals("", ((TextView) row.findViewById(R.id.hostitle)).getText().toString());
	}

	private static String doctor(String name) {
		// The phone number is 135 followed by the count of doctor records, zero-padded to 8
		// digits. With 4 records the number is 13500000004, so numbers stay distinct as long as
		// each addDoctor adds one record.
		return TestSupport.backend().addDoctor("135" + String.format("%08d", TestSupport.backend().records("doctors").size()), "", name);
	}

	private static String colleague(String uid, String major, String hospital) {
		// Changes the backend record in place and returns the uid, so that calls can wrap
		// doctor(...).
		Map<String, Object> doctor = TestSupport.backend().doctor(uid);
		doctor.put("major", major);
		doctor.put("hospital", hospital);
		return uid;
	}

	private static TextView addButton(ContactAdapter adapter, ListView list, int position) {
		// Each call makes a fresh row view for the position and returns its add label.
		View row = adapter.getView(position, null, list);
		return (TextView) row.findViewById(R.id.addFriends_tv);
	}
}
