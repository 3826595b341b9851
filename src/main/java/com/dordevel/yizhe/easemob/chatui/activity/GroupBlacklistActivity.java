/*
 * Lists a group's blacklist, which LoadBlacklistTask fills on a background thread. A long press
 * sends the unblock call on a new thread. On success the user is removed from the adapter on the
 * UI thread; a failure posts RemoveBlacklistFailedRunnable instead. Each row shows a name and head
 * picture from UserInfoCache.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.List;

/**
 * 群黑名单 of the group "groupId", for its owner; a long press takes a user off it.
 */
public class GroupBlacklistActivity extends BaseActivity {
	String groupId;
	ListView listView;
	View loadingView;
	BlacklistAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.title)).setText("群黑名单");
		groupId = getIntent().getStringExtra("groupId");
		listView = (ListView) findViewById(R.id.list);
		loadingView = findViewById(R.id.progressBar);
		listView.setOnItemLongClickListener(new UnblockLongClickListener());
		new Thread(new LoadBlacklistTask(this)).start();
	}

	class UnblockLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The user is read on the UI thread before the worker starts, so the worker unblocks
			// the user who was pressed even if the list changes meanwhile.
			final String user = adapter.getItem(position);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// This network call blocks, which is why it runs on its own thread and not
						// in the listener.
						EMGroupManager.getInstance().unblockUser(groupId, user);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The adapter is changed only on the UI thread, because
								// ArrayAdapter.remove notifies the attached ListView.
								adapter.remove(user);
							}
						});
					} catch (EaseMobException e) {
						runOnUiThread(new RemoveBlacklistFailedRunnable(GroupBlacklistActivity.this));
					}
				}
			}).start();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	}

	class BlacklistAdapter extends ArrayAdapter<String> {
		BlacklistAdapter(Context context, int res, List<String> users) {
			super(context, res, users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position; convertView is not reused.
			View row = LayoutInflater.from(getContext()).inflate(R.layout.row_pick_contact, parent, false);
			UserInfoCache.getInstance().displayName(getItem(position), (TextView) row.findViewById(R.id.name));
			UserInfoCache.getInstance().displayHead(getItem(position), (ImageView) row.findViewById(R.id.avatar));
			return row;
		}
	}
}
