package com.dordevel.yizhe.groups;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.domain.User;

import com.dordevel.yizhe.util.http.request.ConsultationRequest;

import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the group tests share: other doctors, the contact list, a message from another member, and
 * the screen an activity opened.
 */
class Groups {
	private static final Random random = new Random();

	/** A doctor on the backend, not logged in here. */
	static String doctor(String name) {
		return TestSupport.backend().addDoctor("137" + String.format("%08d", random.nextInt(100000000)), "", name);
	}

	/** The logged-in doctor's contacts, as the login leaves them in DemoApplication. */
	static void contacts(String... uids) {
		DemoApplication.getInstance().getContactList().clear();
		for (String uid : uids) {
			User user = new User();
			user.setUsername(uid);
			DemoApplication.getInstance().getContactList().put(uid, user);
		}
	}

	/** Another member sends a text to the group; then the doctor is logged in again. */
	static void messageFrom(String member, String groupId, String text) {
		String me = EMChatManager.getInstance().getCurrentUser();
		login(member, "pw" + member);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setReceipt(groupId);
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().sendMessage(message, NO_CALLBACK);
		login(me, (String) TestSupport.backend().doctor(me).get("hxpasswd"));
	}

	static void login(String user, String password) {
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user, password, NO_CALLBACK);
	}

	/** A consultation group of the patient with the doctor, made as the doctor picker makes it, and known to the backend. */
	static EMGroup consultation(String doctor, String pid) throws Exception {
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("会诊", "isConsultation", new String[] { doctor }, true);
		new ConsultationRequest().submitConsultation(group.getGroupId(), doctor, pid);
		assertTrue(TestSupport.waitFor(() -> consultationRecord(group.getGroupId()) != null));
		return group;
	}

	static Map<String, Object> consultationRecord(String groupId) {
		for (Map<String, Object> con : TestSupport.backend().records("consultations"))
			if (groupId.equals(con.get("id")))
				return con;
		return null;
	}

	static EMGroup named(String name) {
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups())
			if (group.getGroupName().equals(name))
				return group;
		return null;
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static final EMCallBack NO_CALLBACK = new EMCallBack() {
		public void onSuccess() {
		}

		public void onError(int code, String message) {
		}

		public void onProgress(int progress, String status) {
		}
	};
}
