/*
 * Drives the conversation tab of MainActivity, the fragment tagged "tab0", against the backend and
 * the chat service. Each test logs in doctors, lets some of them send messages through
 * ChatTestSupport, opens Main and waits for an expected row count before checking rows, search,
 * clicks or the name cache. The counts rest on the server's rows: with no chats the list holds
 * four, the doctor "20001" first and then three section rows, and a chat from another doctor adds
 * a row after them. Each test ends by destroying Main through its controller.
 */
package com.dordevel.yizhe.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ChatAllHistoryFragment;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.easemob.chatui.activity.MyConsultationActivity;
import com.dordevel.yizhe.home.RecommendReadActivity;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.WebContainerActivity;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.easemob.chat.EMConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashMap;

import static com.dordevel.yizhe.chat.ChatTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversations tab of Main: chats with their last message and unread count, the server's sections, search, a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
	@Test
	public void conversationsListedSearchedAndOpened() {
		// The colleague logs in first so that receiveText, which ends by logging the chat in as
		// the receiver, leaves me as the chat user.
		String colleague = TestSupport.loginDoctor("李医生");
		String me = TestSupport.loginDoctor("张医生");
		ChatTestSupport.receiveText(colleague, me, "明天查房");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		MainActivity main = controller.get();
		final View root = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
		final ListView list = (ListView) root.findViewById(R.id.list);
		// the sections of /doctor/sectionList come in above the chats
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
		// Keeps the last row whose conversation belongs to the colleague; the section rows come
		// before the chats.
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (colleague.equals(((EMConversation) list.getAdapter().getItem(i)).getUserName()))
				position = i;
		View row = list.getAdapter().getView(position, null, list);
		assertEquals("明天查房", ((TextView) row.findViewById(R.id.message)).getText().toString());
		// One unread message gives a badge of "1".
		assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());

		ChatTestSupport.type(root, R.id.query, "没有这个人");
		settle();
		// A query that matches no conversation shows search_tv; clearing the query hides it again.
		assertEquals(View.VISIBLE, root.findViewById(R.id.search_tv).getVisibility());
		ChatTestSupport.type(root, R.id.query, "");
		settle();
		assertEquals(View.GONE, root.findViewById(R.id.search_tv).getVisibility());

		// With the query cleared the full list is back, where the chat comes after the sections,
		// so the last row is the colleague's.
		position = list.getAdapter().getCount() - 1;
		assertEquals(colleague, ((EMConversation) list.getAdapter().getItem(position)).getUserName());
		list.performItemClick(row, position, position);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(colleague, open.getStringExtra("userId"));
		// Main's chat listeners live in the chat service across tests until Main is gone
		controller.pause().stop().destroy();
	}

	@Test
	public void sectionRowsLeadAndTheConsultationRowOpensTheConsultations() {
		TestSupport.loginDoctor("邓医生");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		MainActivity main = controller.get();
		ChatAllHistoryFragment tab = (ChatAllHistoryFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
		final ListView list = (ListView) tab.getView().findViewById(R.id.list);
		// a colleague's chat, the unread consultations, system and shared information
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
		// Expected order: the doctor row "20001" first, then the three section rows, matching the
		// wait for exactly four rows above.
		String[] names = { "20001", "会诊列表", "医院公告", "学术前沿" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((EMConversation) list.getAdapter().getItem(i)).getUserName());
		View colleague = list.getAdapter().getView(0, null, list);
		assertEquals("心内科王明医生，会诊有问题可以找我", ((TextView) colleague.findViewById(R.id.message)).getText().toString());
		// The row's message is there at once, but its display name is filled in later, hence the
		// wait.
		assertTrue(TestSupport.waitFor(() -> "王明".equals(((TextView) colleague.findViewById(R.id.name)).getText().toString())));
		View news = list.getAdapter().getView(2, null, list);
		assertEquals("门诊排班调整通知", ((TextView) news.findViewById(R.id.message)).getText().toString());
		// the section rows, whose names name no doctor, read their names
		for (int i = 1; i < names.length; i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
			String name = names[i];
			assertTrue(TestSupport.waitFor(() -> name.equals(title.getText().toString())));
		}

		// Position 1 is the 会诊列表 row; its click opens MyConsultationActivity rather than a chat.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(MyConsultationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();
	}

	@Test
	public void theSectionDoctorWhoAlreadyWroteIsListedOnce() {
		String me = TestSupport.loginDoctor("冯医生");
		// 20001 is the same doctor the server lists first, so the chat that doctor starts must
		// merge into that row, not add a fifth.
		ChatTestSupport.receiveText("20001", me, "下午来会诊");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		final ListView list = (ListView) controller.get().getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.list);
		// Waiting for at least four and then settling gives a duplicate row time to appear before
		// the exact count is checked.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() >= 4));
		settle();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("20001", ((EMConversation) list.getAdapter().getItem(0)).getUserName());
		controller.pause().stop().destroy();
	}

	@Test
	public void theSectionDoctorsRowShowsNoTimeOfTheRowItWasBefore() {
		TestSupport.loginDoctor("邓医生");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		final ListView list = (ListView) controller.get().getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.list);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
		// Builds row 0 reusing the view made for row 2, a section row, as convertView; its time
		// field must come out empty, so getView has to clear what the reused view showed.
		View row = list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list);
		assertEquals("", ((TextView) row.findViewById(R.id.time)).getText().toString());
		controller.pause().stop().destroy();
	}

	@Test
	public void sectionRowsFoundBySearchOpenTheirPages() {
		TestSupport.loginDoctor("韩医生");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		MainActivity main = controller.get();
		final View root = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
		final ListView list = (ListView) root.findViewById(R.id.list);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
		// "医院" leaves one row, which opens RecommendReadActivity; "学术" then leaves one row that
		// opens WebContainerActivity with a page url built on the backend's url.
		ChatTestSupport.type(root, R.id.query, "医院");
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
		list.performItemClick(ChatTestSupport.row(root, 0), 0, 0);
		assertEquals(RecommendReadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ChatTestSupport.type(root, R.id.query, "学术");
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
		list.performItemClick(ChatTestSupport.row(root, 0), 0, 0);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebContainerActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(TestSupport.backend().url() + "/page/section-1", page.getStringExtra("url"));
		controller.pause().stop().destroy();
	}

	@Test
	public void aChatThatCameOnThePatientsTabShowsWhenTheChatTabIsTapped() {
		String zheng = TestSupport.loginDoctor("郑医生");
		String me = TestSupport.loginDoctor("周医生");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		MainActivity main = controller.get();
		final ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.list);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
		// Switching to the patients tab before the message arrives checks that the hidden chat tab
		// still counts it and shows it later.
		main.findViewById(R.id.btn_patient).performClick();
		ChatTestSupport.receiveText(zheng, me, "请看一下3床");
		// the badge counts it while the patients tab is shown
		assertTrue(TestSupport.waitFor(() -> main.findViewById(R.id.main_unread_label).getVisibility() == View.VISIBLE));
		main.findViewById(R.id.btn_conversation).performClick();
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 5));
		// The new chat takes index 4, after the four rows already there.
		assertEquals(zheng, ((EMConversation) list.getAdapter().getItem(4)).getUserName());
		controller.pause().stop().destroy();
	}

	@Test
	public void searchFindsAndRestoresAConversationThatCameLater() {
		String li = TestSupport.loginDoctor("李医生");
		String wang = TestSupport.loginDoctor("王医生");
		String liu = TestSupport.loginDoctor("刘医生");
		String me = TestSupport.loginDoctor("张医生");
		ChatTestSupport.receiveText(li, me, "明天查房");
		ChatTestSupport.receiveText(wang, me, "会诊改到下午");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		final View root = controller.get().getSupportFragmentManager().findFragmentByTag("tab0").getView();
		final ListView list = (ListView) root.findViewById(R.id.list);
		// Four server rows plus the chats from li and wang.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 6));
		// 刘医生 writes; Main shows his row when it comes back to the front
		ChatTestSupport.receiveText(liu, me, "请看一下3床");
		// The wait below also needs liu's display name in UserInfoCache, since the later search by
		// "刘" is expected to find him.
		controller.pause().resume();
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 7 && "刘医生".equals(UserInfoCache.getInstance().getDisplayName(liu))));

		ChatTestSupport.type(root, R.id.query, "刘");
		settle();
		// The query leaves only liu's chat; clearing it restores all seven rows.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(liu, ((EMConversation) list.getAdapter().getItem(0)).getUserName());
		ChatTestSupport.type(root, R.id.query, "");
		settle();
		assertEquals(7, list.getAdapter().getCount());
		controller.pause().stop().destroy();
	}

	@Test
	public void theNamesFetchedForTheListAreKeptInTheAppsOwnFiles() {
		String li = TestSupport.loginDoctor("李医生");
		String me = TestSupport.loginDoctor("张医生");
		ChatTestSupport.receiveText(li, me, "明天查房");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		// The entry appears once Main has fetched the name; save then writes "user_map" in the
		// app's files dir, and loadFromFile reads back a HashMap from uid to SimpleUserInfo.
		assertTrue(TestSupport.waitFor(() -> UserInfoCache.getInstance().getUserInfo(li) != null));
		UserInfoCache.getInstance().save();
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "user_map").isFile());
		@SuppressWarnings("unchecked")
		HashMap<String, SimpleUserInfo> kept = (HashMap<String, SimpleUserInfo>) UserInfoCache.loadFromFile("user_map");
		assertEquals("李医生", kept.get(li).name);
		controller.pause().stop().destroy();
	}
}
