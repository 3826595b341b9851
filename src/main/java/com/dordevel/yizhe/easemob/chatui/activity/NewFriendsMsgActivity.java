/*
 * Lists the stored invitation messages and clears the unread count of the "item_new_friends"
 * contact entry. onCreate finds the list, registers a local broadcast receiver for the new-friends
 * action, and then fills the list through refreshFriends. onDestroy unregisters the receiver.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.adapter.InviteMessageAdapter;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;

import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity {
	private ListView friendsList;
	private InviteMessageDao friendsDao;
	private TextView backView;
	private List<InviteMessage> invitations;
	InviteMessageAdapter friendsAdapter;
	/**
	 * The receiver is built with this activity at field initialisation, before onCreate runs.
	 */
	private BroadcastReceiver newFriendReceiver = new NewFriendsReceiver(this);

	/**
	 * Creates a new DAO and a new adapter on every call and reloads the whole message list.
	 * friendsList must already be set, so this may only run after onCreate has found it.
	 */
	final void refreshFriends() {

		friendsDao = new InviteMessageDao(this);
		invitations = friendsDao.getMessagesList();
		friendsAdapter = new InviteMessageAdapter(this, 1, invitations);
		friendsList.setAdapter(friendsAdapter);
		DemoApplication.getInstance().getContactList()
				.get("item_new_friends").setUnreadMsgCount(0);
	}
	@Override
	public void back(View view) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		backView = ((TextView) findViewById(R.id.back));
		backView.setText("返回");
		// 清空item 消息数目的显示
		DemoApplication.getInstance().getContactList()
				.get("item_new_friends").setUnreadMsgCount(0);
		friendsList = (ListView) findViewById(R.id.list);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				newFriendReceiver,
				new IntentFilter("BROACAST.RECEIVE.NEW.FINDS.NOTIFY.ACTION"));
		refreshFriends();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is swallowed, so destruction always completes.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					newFriendReceiver);
		} catch (Exception e) {
		}
	}
}
