/*
 * Lists the chat SDK's locally known blacklisted user names in sorted order, with each row's name
 * and avatar filled through UserInfoCache. A long press removes that user from the blacklist on a
 * worker thread. On success the row is dropped on the UI thread; on failure a toast is shown.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.Collections;
import java.util.List;

/**
 * 黑名单: the users whose messages the current user refuses; a long press takes one off.
 */
public class BlacklistActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.title)).setText("黑名单");
		findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
		// The SDK's list is sorted in place and then wrapped by the adapter. Removing a row later
		// also removes it from this same list.
		List<String> users = EMContactManager.getInstance().getBlackListUsernames();
		Collections.sort(users);
		adapter = new UserAdapter(users);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * A new row is inflated for every position, without reusing convertView.
	 */
	private class UserAdapter extends ArrayAdapter<String> {
		UserAdapter(List<String> users) {
			super(BlacklistActivity.this, R.layout.row_pick_contact, users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = LayoutInflater.from(getContext()).inflate(R.layout.row_pick_contact, parent, false);
			UserInfoCache.getInstance().displayName(getItem(position), (TextView) row.findViewById(R.id.name));
			UserInfoCache.getInstance().displayHead(getItem(position), (ImageView) row.findViewById(R.id.avatar));
			return row;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Read on the UI thread before the worker starts, so the worker removes the user that was
		// pressed even if the list changes meanwhile.
		final String user = adapter.getItem(position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A blocking SDK call, which is why it runs on its own thread rather than the
					// UI thread.
					EMContactManager.getInstance().deleteUserFromBlackList(user);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Adapter changes and the refresh they trigger must happen on the UI
							// thread.
							adapter.remove(user);
						}
					});
				} catch (EaseMobException e) {
					runOnUiThread(new RemoveFailedToast(BlacklistActivity.this));
				}
			}
		}).start();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
