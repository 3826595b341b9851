/*
 * Exercises Main after TestSupport.loginDoctor has set up a logged-in doctor, opening it through
 * openMain so the controller is kept for teardown. Chat events are made by logging the chat SDK in
 * as a second doctor, acting, then logging back in as the first, who hears of the acts at that
 * login. Connection loss is driven by calling Main's private connectionListener, read by
 * reflection. Backend state is read and changed directly through TestSupport.backend, and post
 * sends form requests to it as another doctor would.
 */
package com.dordevel.yizhe.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.login.SignatureUtil;
import com.dordevel.yizhe.mine.UserInfoActivity;
import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.scan.MipcaActivityCapture;
import com.dordevel.yizhe.util.AppRestarter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import update.core.util.AppUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen after a login: its tabs, the chat tab's unread badge, the chat connection's
 * loss, return and conflict, the message service's polls and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The Robolectric application, used for system services, shadows and the queue of started
	 * activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openMain and read by closeMain; it stays null when a test never opens Main.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void closeMain() {
		// Main leaves the chat service's listener lists that live across tests.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Opens Main as Login and Splash do, with its message service bound to the real service. */
	private MainActivity openMain(Intent intent) {
		// TestSupport.openMain builds and sets up the controller; keeping it here lets closeMain
		// tear it down.
		controller = TestSupport.openMain(intent);
		return controller.get();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The tab's fragment, once the tab switch has run. */
	private static Fragment tab(MainActivity main, int index) {
		// Tab switches are fragment transactions run later; running the pending ones first lets
		// the lookup see the tab just chosen.
		main.getSupportFragmentManager().executePendingTransactions();
		// Tags are tab followed by the index, e.g. index 2 looks up tab2.
		return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	private static String hxPassword(String uid) {
		// The chat password is kept in the doctor's backend record under hxpasswd; String.valueOf
		// turns a missing one into the text null instead of throwing.
		return String.valueOf(TestSupport.backend().doctor(uid).get("hxpasswd"));
	}

	private static void chatLogin(String uid) {
		// Switches the single chat session to uid; onError throws so a failed login is not
		// silently ignored.
		EMChatManager.getInstance().login(uid, hxPassword(uid), new com.easemob.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new IllegalStateException(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	private EMConnectionListener connectionListener(MainActivity main) throws Exception {
		// connectionListener is private to Main; reflection lets tests call its onDisconnected
		// with chosen codes without a real network drop.
		Field f = MainActivity.class.getDeclaredField("connectionListener");
		f.setAccessible(true);
		return (EMConnectionListener) f.get(main);
	}

	@Test
	public void mainShowsItsTabsAndSwitches() {
		TestSupport.loginDoctor("钱医生");
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		assertEquals("医生聊天", text(main, R.id.btn_conversation));
		assertEquals("患者", text(main, R.id.btn_patient));
		assertEquals("我的随访", text(main, R.id.btn_follow_up));
		assertEquals("我", text(main, R.id.btn_me));
		Fragment chat = tab(main, 0);
		// The chat tab is the one shown first.
		assertTrue(chat.isVisible());

		main.findViewById(R.id.btn_follow_up).performClick();
		Fragment followUp = tab(main, 2);
		assertTrue(followUp.isVisible());
		assertFalse(chat.isVisible());
		assertTrue(main.findViewById(R.id.btn_follow_up).isSelected());
		assertEquals("我的随访", ((TextView) followUp.getView().findViewById(R.id.message_title)).getText().toString());
		// the follow-up patients of /doctor/getpatient, under the notice header
		final ListView list = (ListView) followUp.getView().findViewById(R.id.list_follow_up);
		// The follow-up list fills after a backend request, so waitFor polls until its adapter
		// holds 3 entries.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3));

		main.findViewById(R.id.btn_me).performClick();
		assertTrue(tab(main, 3).isVisible());
		assertFalse(followUp.isVisible());
	}

	@Test
	public void badgeCountsUnreadMessagesAndInvitations() throws Exception {
		// a, logged in last, is the doctor Main opens for; b acts on the chat server below.
		String b = TestSupport.loginDoctor("孙医生");
		String a = TestSupport.loginDoctor("李医生");
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		// A new-friends contact is added by hand so the invitation has an entry whose unread count
		// can rise.
		DemoApplication.getInstance().getContactList().put("item_new_friends", newFriends);
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		// Nothing is unread yet, so the badge starts invisible.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.main_unread_label).getVisibility());

		// B, on the chat server, writes to A and asks to be a contact; A hears of both at login.
		chatLogin(b);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("你好"));
		message.setReceipt(a);
		EMChatManager.getInstance().sendMessage(message, new com.easemob.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String msg) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		EMContactManager.getInstance().addContact(a, "加个好友");
		chatLogin(a);
		// told at once (a screen of invitations, once open, clears the new-friends count)
		assertEquals("2", text(main, R.id.main_unread_label));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_unread_label).getVisibility());
		assertEquals(1, newFriends.getUnreadMsgCount());
		List<InviteMessage> invitations = new InviteMessageDao(app).getMessagesList();
		// The newest invitation is the last in the list.
		InviteMessage invitation = invitations.get(invitations.size() - 1);
		assertEquals(b, invitation.getFrom());
		assertEquals("加个好友", invitation.getReason());
	}
	@Test
	public void lostConnectionShowsErrorBarAndTapLogsInAgain() throws Exception {
		String a = TestSupport.loginDoctor("郑医生");
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		View chat = tab(main, 0).getView();
		View bar = chat.findViewById(R.id.rl_error_item);
		TextView barText = (TextView) chat.findViewById(R.id.tv_connect_errormsg);
		TextView title = (TextView) chat.findViewById(R.id.message_title);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after it is taken away.
		NetworkInfo network = cm.getActiveNetworkInfo();

		// no network: the bar says so and the tab titles are marked
		shadowOf(cm).setActiveNetworkInfo(null);
		// The same code is used in both cases below, so the different bar texts come from the
		// network state alone.
		connectionListener(main).onDisconnected(-1001);
		assertTrue(TestSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE));
		assertEquals("当前网络不可用，请检查网络设置", barText.getText().toString());
		assertEquals("医生聊天(未连接)", title.getText().toString());

		// a network but no chat server: tapping the bar logs in to chat again, which clears it all
		shadowOf(cm).setActiveNetworkInfo(network);
		connectionListener(main).onDisconnected(-1001);
		assertTrue(TestSupport.waitFor(() -> "连接不到聊天服务器,点击重新连接".equals(barText.getText().toString())));
		// Logged out first, so it is the tap's login that must make a the current user again.
		EMChatManager.getInstance().logout();
		bar.performClick();
		assertTrue(TestSupport.waitFor(() -> bar.getVisibility() == View.GONE));
		assertEquals(a, EMChatManager.getInstance().getCurrentUser());
		assertEquals("医生聊天", title.getText().toString());
	}

	@Test
	public void conflictShowsDialogAndLeadsToLogin() throws Exception {
		TestSupport.loginDoctor("冯医生");
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		// the chat tab shows its section rows before the other device logs in
		ListView list = (ListView) tab(main, 0).getView().findViewById(R.id.list);
		// Waiting for the four section rows makes sure the tab has loaded before the conflict
		// arrives.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
		// -1014 is the code this test expects Main to handle as the account being signed in on
		// another device.
		connectionListener(main).onDisconnected(-1014);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("同一帐号已在其他设备登录", shadowOf(dialog).getMessage().toString());
		// The chat session has already ended by the time the dialog shows.
		assertNull(EMChatManager.getInstance().getCurrentUser());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> main.isFinishing()));
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removedFriendClosesTheirChat() throws Exception {
		String b = TestSupport.loginDoctor("褚医生");
		String a = TestSupport.loginDoctor("卫医生");
		chatLogin(b);
		// b invites a, and a accepts after logging back in, so the two are contacts before Main
		// opens.
		EMContactManager.getInstance().addContact(a, "");
		chatLogin(a);
		EMChatManager.getInstance().acceptInvitation(b);
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		// A chat screen with b, opened after Main; it is the one that must close when b removes a.
		ChatActivity chatWithB = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("userId", b)).setup().get();

		chatLogin(b);
		// b deletes a on the chat server; a hears of it at the next login, and Main must finish
		// the chat screen with a toast.
		EMContactManager.getInstance().deleteContact(a);
		chatLogin(a);
		assertTrue(TestSupport.waitFor(() -> chatWithB.isFinishing()));
		assertEquals(b + "已把你从他好友列表里移除", ShadowToast.getTextOfLatestToast());
	}

	/** A request to the backend as another doctor would send it. */
	private static void post(String path, String token, String form) throws Exception {
		// The URL is the backend's base address plus the path, and the token goes in a token
		// cookie as in the app's own cookie.
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend().url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Cookie", "token=" + token);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Any status but 200 fails the test; the body is closed unread so the connection is
		// released.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	@Test
	public void messageServicePollsAndCallsBack() throws Exception {
		String a = TestSupport.loginDoctor("蒋医生");
		// a patient shared with A gets a log from its own doctor
		String b = TestSupport.backend().addDoctor("139" + (10000000 + new Random().nextInt(89999999)), SignatureUtil.buildLoginKey("abc123"), "沈医生");
		String pid = TestSupport.backend().addPatient(b, "韩", "13600000009");
		((List<String>) TestSupport.backend().patient(pid).get("shareid")).add(a);
		// b adds a log to the shared patient through the backend's own endpoint, so a has an
		// unread log before Main opens.
		post("/case/addlog", String.valueOf(TestSupport.backend().login(b).get("token")), "mrid=" + pid + "&text=" + java.net.URLEncoder.encode("复查", "UTF-8"));

		MainActivity main = openMain(new Intent(app, MainActivity.class));
		// Main's message service polls the backend; waitFor runs until the log is marked unread,
		// and since no photo was added that flag stays false.
		assertTrue(TestSupport.waitFor(() -> UnreadMessageManager.getInstance().hasUnreadLog(pid)));
		assertFalse(UnreadMessageManager.getInstance().hasUnreadPhoto(pid));

		// a chat message kept without telling Main shows once the service answers again
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(b);
		message.addBody(new TextMessageBody("化验单出来了"));
		EMChatManager.getInstance().saveMessage(message, true);
		// The badge stays invisible right after the save, showing Main was not told of the
		// message.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.main_unread_label).getVisibility());
		// Restarting makes the message service answer again, and only then must the badge count
		// the saved message.
		AppRestarter.restart(app, true);
		assertTrue(TestSupport.waitFor(() -> main.findViewById(R.id.main_unread_label).getVisibility() == View.VISIBLE));
		assertEquals("1", text(main, R.id.main_unread_label));
	}

	@Test
	public void updateIsOfferedWhenOpenedWithUpdateId() {
		TestSupport.loginDoctor("杨医生");
		openMain(new Intent(app, MainActivity.class).putExtra("update_id", 1));
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// 8388608 bytes is 8 × 1024 × 1024, the size the update check must store in
		// AppUpdate.apkSize.
		assertEquals(8388608, AppUpdate.apkSize);
	}

	@Test
	public void updateIsNotOfferedWithoutUpdateId() {
		TestSupport.loginDoctor("朱医生");
		// Reset first, so a size left by an earlier test cannot make the last check pass.
		AppUpdate.apkSize = 0;
		openMain(new Intent(app, MainActivity.class));
		// Fifty calls to waitFor give any update check a chance to run before the absence of a
		// dialog is checked.
		for (int i = 0; i < 50; i++)
			TestSupport.waitFor(() -> true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, AppUpdate.apkSize);
	}

	@Test
	public void groupInvitationIsNotedWithTheInvitersName() throws Exception {
		String b = TestSupport.loginDoctor("秦医生");
		String a = TestSupport.loginDoctor("尤医生");
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		chatLogin(b);
		// b creates a private group with a as its only invited member.
		String groupId = EMGroupManager.getInstance().createPrivateGroup("会诊", "", new String[] { a }, true).getGroupId();
		chatLogin(a);
		EMConversation conversation = EMChatManager.getInstance().getConversation(groupId);
		// The group's conversation gets one note naming the inviter by profile name rather than
		// uid.
		assertTrue(TestSupport.waitFor(() -> conversation.getMsgCount() == 1));
		assertEquals("秦医生邀请你加入了群聊", ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
		// The group note counts once on the badge.
		assertEquals("1", text(main, R.id.main_unread_label));
	}

	@Test
	public void scanFromTheChatTabOpensTheScannedDoctorsCard() {
		String other = TestSupport.loginDoctor("吕医生");
		TestSupport.loginDoctor("施医生");
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		// The chat tab's own title_more opens its popup menu.
		tab(main, 0).getView().findViewById(R.id.title_more).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lsv_content);
		// Row 3 of that menu is the scan entry, which starts MipcaActivityCapture for a result.
		menu.performItemClick(null, 3, 3);
		// The for-result record is taken first so its request can be answered below.
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The scanned text is a usercard link carrying other's uid; Main must read the userid from
		// it and open that doctor's card.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "yizhescheme://client/usercard?userid=" + other));
		Intent card = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(other, card.getStringExtra("USER_NAME_KEY"));
	}
}
