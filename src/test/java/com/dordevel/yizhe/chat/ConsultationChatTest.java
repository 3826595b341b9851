/*
 * Checks two chat screens against the backend that TestSupport exposes: a consultation group's
 * chat, and the options menu of a one-to-one chat. The first test creates a group, files a
 * consultation for it and waits for the backend record. It then opens ChatActivity twice from one
 * intent, before and after changing that record, to see first the snapshot and then the locked
 * input. The second test opens a chat with each of two colleagues in turn and counts the callback
 * records the backend gains.
 */
package com.dordevel.yizhe.chat;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.util.http.request.ConsultationRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A consultation group's chat shows the patient's snapshot, and a closed one locks the input; the call-back of a single chat. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationChatTest {
	/**
	 * The doctor each test runs as, set anew before every test.
	 */
	private String me;

	@Before
	public void setUp() {
		me = TestSupport.loginDoctor("张医生");
	}

	/**
	 * Searches the backend's consultation records in order for the one whose id is the group id;
	 * it returns null while none matches, which the first wait in the test polls on.
	 */
	private Map<String, Object> consultation(String groupId) {
		for (Map<String, Object> con : TestSupport.backend().records("consultations"))
			if (groupId.equals(con.get("id")))
				return con;
		return null;
	}

	@Test
	public void snapshotShownAndClosedConsultationLocksInput() throws EaseMobException {
		final String groupId = EMGroupManager.getInstance().createPrivateGroup("会诊", "", new String[0], true).getGroupId();
		String patient = TestSupport.backend().addPatient(me, "赵病人", "13900001111");
		ConsultationRequest request = new ConsultationRequest();
		request.submitConsultation(groupId, "", patient);
		request.reload();
		// The submit and reload are not awaited, so the test polls for the record instead of
		// reading it at once.
		assertTrue(TestSupport.waitFor(() -> consultation(groupId) != null));

		Intent intent = new Intent().putExtra("chatType", 2).putExtra("groupId", groupId).putExtra(ChatActivity.EXTRA_CONSULTATION, true);
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertTrue(TestSupport.waitFor(() -> chat.findViewById(R.id.snapshot_layout).getVisibility() == View.VISIBLE));
		assertEquals("赵病人", ((TextView) chat.findViewById(R.id.tv_snapshot_name)).getText().toString());
		assertTrue(chat.findViewById(R.id.et_sendmessage).isFocusable());

		// Sets chatstatus to 1 on the found record; only the activity built after this is checked,
		// and it must make the input unfocusable and answer a click with the closed toast.
		consultation(groupId).put("chatstatus", 1);
		final ChatActivity closed = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertTrue(TestSupport.waitFor(() -> !closed.findViewById(R.id.et_sendmessage).isFocusable()));
		closed.findViewById(R.id.et_sendmessage).performClick();
		assertEquals("此会诊已经关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callBackFromTwoChatsNamesEachOtherParty() {
		String li = TestSupport.loginDoctor("李医生");
		String wang = TestSupport.loginDoctor("王医生");
		ChatTestSupport.chatAs(me);
		// Counting first makes the later indexes relative, so records from earlier tests do not
		// matter: with before = 3, li's record must be at 3 and wang's at 4.
		int before = TestSupport.backend().records("callbacks").size();
		for (String colleague : new String[] { li, wang }) {
			// Cleared each round so the wait below cannot pass on the previous colleague's toast.
			ShadowToast.reset();
			ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", colleague)).setup().get();
			chat.findViewById(R.id.btn_chat_options).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(R.id.option_call_back).performClick();
			assertFalse(popup.isShowing());
			assertTrue(TestSupport.waitFor(() -> "稍后您将收到回拨电话".equals(ShadowToast.getTextOfLatestToast())));
		}
		List<Map<String, Object>> callbacks = TestSupport.backend().records("callbacks");
		assertEquals(before + 2, callbacks.size());
		assertEquals(li, callbacks.get(before).get("uid"));
		assertEquals(wang, callbacks.get(before + 1).get("uid"));
	}
}
