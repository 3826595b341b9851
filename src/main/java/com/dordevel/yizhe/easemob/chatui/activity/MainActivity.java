package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.fragment.MineFragment;
import com.dordevel.yizhe.fragment.NewPatientFragment;
import com.dordevel.yizhe.jump.JumpHelper;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.service.IMessageService;
import com.dordevel.yizhe.service.IRemindCallback;
import com.dordevel.yizhe.service.MessageService;
import com.dordevel.yizhe.util.AppRestarter;
import com.dordevel.yizhe.util.AppUtils;
import com.dordevel.yizhe.util.http.model.UpDateModel;
import com.dordevel.yizhe.util.http.request.UsersInfoLoader;
import com.dordevel.yizhe.util.http.request.VersionUpdateRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.update.service.ServiceHelper;

/**
 * 主页面: the tabs doctor chat, patients, follow-up and me, the chat tab's unread badge, the chat
 * connection state, the update check and the message service.
 */
public class MainActivity extends BaseActivity {

	protected static final String TAG = "MainActivity";
	static final String ACTION_NEW_FRIENDS = "BROACAST.RECEIVE.NEW.FINDS.NOTIFY.ACTION";

	ChatAllHistoryFragment chatFragment;
	NewPatientFragment patientFragment;
	NewContactlistFragment followUpFragment;
	MineFragment meFragment;
	private Fragment[] fragments;
	private View[] tabButtons;
	/** 0 chat, 1 patients, 2 follow-up, 3 me. */
	int currentTabIndex;
	private TextView unreadLabel;

	/** Set once the account has logged in on another device; the tabs then stop refreshing. */
	public boolean isConflict = false;
	AlertDialog.Builder logoutDialog;

	IMessageService messageService;
	IRemindCallback remindCallback = new ResponseLogHandler(this);
	private ServiceConnection serviceConnection = new MessageServiceConnection(this);

	ServiceHelper updateManager;
	UpDateModel updateModel;
	Handler updateHandler = new MainUpdateHandler(this);
	/** From the update_id extra: 1 lets a found update be offered. */
	int updateFlag;

	private ConnectionListener connectionListener;
	private GroupListener groupListener;
	private ContactListener contactListener;
	private BroadcastReceiver newMessageReceiver = new NewMessageReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen rebuilt after a conflict goes back to login instead.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		setContentView(R.layout.activity_main);
		unreadLabel = (TextView) findViewById(R.id.main_unread_label);
		tabButtons = new View[] { findViewById(R.id.btn_conversation), findViewById(R.id.btn_patient),
				findViewById(R.id.btn_follow_up), findViewById(R.id.btn_me) };
		tabButtons[0].setSelected(true);

		chatFragment = (ChatAllHistoryFragment) findTab(0);
		if (chatFragment == null)
			chatFragment = new ChatAllHistoryFragment();
		patientFragment = (NewPatientFragment) findTab(1);
		if (patientFragment == null)
			patientFragment = new NewPatientFragment();
		followUpFragment = (NewContactlistFragment) findTab(2);
		if (followUpFragment == null)
			followUpFragment = new NewContactlistFragment();
		meFragment = (MineFragment) findTab(3);
		if (meFragment == null)
			meFragment = new MineFragment();
		chatFragment.setTitle(getString(R.string.doctor_chat));
		patientFragment.setTitle(getString(R.string.patient));
		followUpFragment.setTitle(getString(R.string.my_follow_up));
		meFragment.setTitle(getString(R.string.me));
		fragments = new Fragment[] { chatFragment, patientFragment, followUpFragment, meFragment };
		if (findTab(0) == null) {
			// The chat tab shows first; the others are added when first picked.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, chatFragment, "tab0").commit();
		}

		updateFlag = getIntent().getIntExtra("update_id", -1);
		updateManager = new ServiceHelper(this);
		checkUpdate();
		if (LoginManager.getProfile().getAuthToken() == null) {
			TokenManager.login(this, new AutoLoginListener(this));
		}

		connectionListener = new ConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		groupListener = new GroupListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
		contactListener = new ContactListener(this);
		EMContactManager.getInstance().setContactListener(contactListener);
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		// A soft restart (after a token login) polls the message service once.
		AppRestarter.setCallback(new UpdateOnceListener(this));
		bindService(new Intent(this, MessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private Fragment findTab(int index) {
		return getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	/**
	 * Tab bar clicks (android:onClick in the layout): the picked tab's fragment is shown and the
	 * others hidden.
	 */
	public void onTabClicked(View view) {
		int index = currentTabIndex;
		int id = view.getId();
		if (id == R.id.btn_conversation) {
			index = 0;
		} else if (id == R.id.btn_patient) {
			index = 1;
		} else if (id == R.id.btn_follow_up) {
			index = 2;
		} else if (id == R.id.btn_me) {
			index = 3;
		}
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index], "tab" + index);
			}
			trx.show(fragments[index]).commit();
		}
		tabButtons[currentTabIndex].setSelected(false);
		tabButtons[index].setSelected(true);
		currentTabIndex = index;
	}

	/** The version check; MainUpdateHandler offers the update when updateFlag is 1. */
	private void checkUpdate() {
		VersionUpdateRequest request = new VersionUpdateRequest();
		com.loopj.android.http.RequestParams params = request.getParams();
		params.add("type", "3");
		params.add("ver", AppUtils.getVersionName(this) + "");
		request.setLoadListener(new UpdateCallback(this));
		request.reload();
	}

	void onUpdateCheckFailed() {
		Log.w(TAG, "version check failed");
	}

	/**
	 * The unread chat messages of every conversation plus the new-friend invitations.
	 */
	private int getUnreadMsgCountTotal() {
		int count = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		User newFriends = DemoApplication.getInstance().getContactList().get("item_new_friends");
		if (newFriends != null) {
			count += newFriends.getUnreadMsgCount();
		}
		return count;
	}

	/** The chat tab's badge: the count, or hidden at 0. */
	public void updateUnreadLabel() {
		int count = getUnreadMsgCountTotal();
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	/** The badge again, after a chat, contact or message service change. */
	public void refreshUnreadCount() {
		updateUnreadLabel();
	}

	/** A follow-up patient was opened: its chat's unread messages no longer count. */
	void refreshContacts() {
		refreshUnreadCount();
	}

	/**
	 * Logs in to the chat server again (the error bar's reconnect) and loads the contacts.
	 */
	void loginChatServer(String username, String password) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在登录...");
		progressDialog.show();
		EMChatManager.getInstance().login(username, password, new LoginCallback(this, username, password, progressDialog));
	}

	/**
	 * The account logged in on another device: chat is logged out and a dialog leads to login.
	 */
	void showConflictDialog() {
		isConflict = true;
		DemoApplication.getInstance().logout(null);
		if (!isFinishing()) {
			if (logoutDialog == null)
				logoutDialog = new AlertDialog.Builder(this);
			logoutDialog.setTitle("下线通知");
			logoutDialog.setMessage("同一帐号已在其他设备登录");
			logoutDialog.setPositiveButton("确定", new LogoutClickListener(this));
			logoutDialog.setCancelable(false);
			logoutDialog.create().show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isConflict) {
			updateUnreadLabel();
		}
	}

	/** 扫一扫 of the chat and patient tabs (request code 1): the code is routed as 添加好友 routes it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null)
			JumpHelper.getInstance().jump(this, data.getStringExtra("result"));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isConflict", isConflict);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
			EMContactManager.getInstance().setContactListener(null);
			unregisterReceiver(newMessageReceiver);
			AppRestarter.setCallback(null);
			unbindService(serviceConnection);
		}
	}

	/** A notice kept for 申请与通知: its row counts it, and the badge and the screens that list it learn of it. */
	void onNoticeKept() {
		User newFriends = DemoApplication.getInstance().getContactList().get("item_new_friends");
		if (newFriends != null) {
			newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_NEW_FRIENDS));
		refreshUnreadCount();
	}

	/** The badge again, run on the UI thread. */
	class UnreadCountUpdater implements Runnable {
		@Override
		public void run() {
			refreshUnreadCount();
		}
	}

	/** A new chat message: the badge and the chat tab show it. */
	class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isConflict)
				return;
			refreshUnreadCount();
			if (currentTabIndex == 0)
				chatFragment.reloadConversations();
		}
	}

	/**
	 * The chat connection: a loss shows the error bar (or the conflict dialog), a return hides it.
	 */
	public class ConnectionListener implements EMConnectionListener {
		final MainActivity activity;

		ConnectionListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnected() {
			activity.runOnUiThread(new TabTitlesRunnable(this));
		}

		@Override
		public void onDisconnected(int error) {
			activity.runOnUiThread(new NetworkErrorRunnable(this, error));
		}
	}

	/**
	 * Group changes of the chat server: each one refreshes the badge and the chat tab. An
	 * invitation also notes who invited, by name, in the group's conversation.
	 */
	public class GroupListener implements GroupChangeListener {
		final MainActivity activity;

		GroupListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			activity.runOnUiThread(new CallbackRunnable(this, inviter, groupId));
		}

		/** Asks the server for the inviter's name; the user id stands in when that fails. */
		void requestUserInfo(String username, String groupId) {
			ArrayList<String> users = new ArrayList<String>();
			users.add(username);
			new UsersInfoLoader().fetchUsersInfoWithCallback(activity, users, new OpenIdResponseHandler(this, groupId, username));
		}

		void onUserInfoLoaded(String name, String groupId, String inviter) {
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setFrom(inviter);
			msg.setReceipt(groupId);
			msg.addBody(new TextMessageBody(name + "邀请你加入了群聊"));
			EMChatManager.getInstance().saveMessage(msg, true);
			activity.runOnUiThread(new RefreshGroupsTabRunnable(this));
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			activity.runOnUiThread(new RefreshMainTabRunnable(this));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			activity.runOnUiThread(new ResumeGroupsRunnable(this));
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
			activity.runOnUiThread(new SafeRefreshMainTabRunnable(this));
		}

		/** An application to join the user's group: kept for 申请与通知, which accepts it, and counted. */
		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
			InviteMessage message = new InviteMessage();
			message.setFrom(applyer);
			message.setGroupId(groupId);
			message.setGroupName(groupName);
			message.setReason(reason);
			message.setStatus(InviteMessage.InviteMessageStatus.BEAPPLYED);
			new InviteMessageDao(activity).saveMessage(message);
			activity.onNoticeKept();
		}
	}

	/**
	 * Contact changes of the chat server: invitations are kept for 申请与通知 and count on its row,
	 * a removed friend's open chat is closed.
	 */
	public class ContactListener implements EMContactListener {
		final MainActivity activity;

		ContactListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onContactAdded(List<String> usernames) {
			Map<String, User> contacts = DemoApplication.getInstance().getContactList();
			for (String username : usernames) {
				User user = new User();
				user.setUsername(username);
				contacts.put(username, user);
			}
			// an accept's own news comes on the accepting thread
			activity.runOnUiThread(new UnreadCountUpdater());
		}

		@Override
		public void onContactDeleted(List<String> usernames) {
			Map<String, User> contacts = DemoApplication.getInstance().getContactList();
			for (String username : usernames) {
				contacts.remove(username);
			}
			activity.runOnUiThread(new FriendRemovedRunnable(this, usernames));
		}

		@Override
		public void onContactInvited(String username, String reason) {
			// 申请与通知 (NewFriendsMsgActivity) lists it, once per inviter.
			InviteMessageDao dao = new InviteMessageDao(activity);
			dao.deleteMessage(username);
			InviteMessage message = new InviteMessage();
			message.setFrom(username);
			message.setReason(reason);
			message.setStatus(InviteMessage.InviteMessageStatus.BEINVITEED);
			dao.saveMessage(message);
			activity.onNoticeKept();
		}
	}
}
