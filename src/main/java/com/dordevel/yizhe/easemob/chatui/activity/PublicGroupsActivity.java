/*
 * Fetches the server's public groups on a background thread and posts them to the UI thread, where
 * they are appended to the list backing the adapter. A failure is posted as a toast instead. A row
 * tap opens GroupSimpleDetailActivity with that group's id.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开群聊: the public groups on the chat server; a row opens it to be joined.
 */
public class PublicGroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Backing list of the adapter; it is only changed on the UI thread, each time followed by
	 * notifyDataSetChanged.
	 */
	private List<EMGroup> groups = new ArrayList<EMGroup>();
	private GroupRowAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.title)).setText("公开群聊");
		findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
		// The thread starts before adapter is assigned below, but adapter is only read inside the
		// posted runnable, and that runnable runs after onCreate returns because onCreate itself
		// holds the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This is a blocking network call, which is why it runs off the UI thread; a
					// failure arrives as EaseMobException.
					final List<EMGroup> found = EMGroupManager.getInstance().getPublicGroupsFromServer();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							groups.addAll(found);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(0, "获取群聊失败: " + e.getMessage());
						}
					});
				}
			}
		}).start();
		adapter = new GroupRowAdapter();
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header is added to this list, so position indexes the adapter directly.
		startActivity(new Intent(this, GroupSimpleDetailActivity.class).putExtra("groupId", adapter.getItem(position).getGroupId()));
	}

	private class GroupRowAdapter extends ArrayAdapter<EMGroup> {
		GroupRowAdapter() {
			super(PublicGroupsActivity.this, R.layout.row_pick_contact, groups);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = LayoutInflater.from(getContext()).inflate(R.layout.row_pick_contact, parent, false);
			((ImageView) row.findViewById(R.id.avatar)).setImageResource(R.drawable.group_icon);
			((TextView) row.findViewById(R.id.name)).setText(getItem(position).getGroupName());
			return row;
		}
	}
}
