/*
 * Shows the groups the chat SDK holds locally, and refreshes them from the server on a background
 * thread when the screen is created. The groups list is the same object handed to GroupAdapter, so
 * onResume refills it in place, filtered by the search text, and then notifies the adapter.
 * onActivityResult reuses onResume after any child screen that returns RESULT_OK. GroupAdapter
 * adds a fixed row before the groups and one after them, and the list adds the search bar as a
 * header, so positions shift twice between the list and the groups.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
 * 群聊列表: the user's groups under a search bar, a row for the public groups first and a row that
 * creates a group last.
 */
public class GroupsActivity extends BaseActivity {

	/**
	 * Set in onCreate; onDestroy clears it only while it still refers to this screen.
	 */
	public static GroupsActivity instance;

	EditText searchField;
	InputMethodManager inputManager;
	GroupAdapter groupAdapter;
	private List<EMGroup> groups = new ArrayList<EMGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groups);
		instance = this;
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		((TextView) findViewById(R.id.title_textview)).setText("群聊");

		ListView listView = (ListView) findViewById(R.id.list);
		View searchBar = View.inflate(this, R.layout.search_bar, null);
		searchField = (EditText) searchBar.findViewById(R.id.query);
		searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
		View clearButton = searchBar.findViewById(R.id.search_clear);
		// The clear button is always visible, not only when there is text.
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		// One header, so the list position of adapter row r is r + 1 (GroupItemClickListener).
		listView.addHeaderView(searchBar, null, false);
		groupAdapter = new GroupAdapter(this, groups);
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));
		// Fetches from the server once per creation; meanwhile onResume shows the groups already
		// held locally.
		new Thread(new GroupsRefresher(this)).start();
	}

	/**
	 * Reloads the groups, keeping those whose name holds the search text.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Skips filtering when onCreate has not built the adapter and search field.
		if (groupAdapter == null)
			return;
		String query = searchField.getText().toString().trim();
		groups.clear();
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			// An empty query keeps every group; otherwise the match is a case-sensitive substring
			// of the name, so the query "会诊" keeps "心内会诊".
			if (TextUtils.isEmpty(query) || group.getGroupName().contains(query))
				groups.add(group);
		}
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from a child screen redraws the filtered list; other results change
		// nothing.
		if (resultCode == RESULT_OK)
			onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	/** Hook for screens built on this one; called with what they loaded. */
	protected void onDataLoaded(Object obj) {
	}

	public void onPublicGroups(View view) {
		startActivity(new Intent(this, PublicGroupsActivity.class));
	}

	/** The title bar's right button; this screen hides it. */
	public void save(View view) {
	}

	/**
	 * Fetches the groups from the chat server, then redraws the list.
	 */
	static class GroupsRefresher implements Runnable {
		final GroupsActivity activity;

		GroupsRefresher(GroupsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The SDK call blocks, hence the worker thread; success and EaseMobException each post
			// a different runnable, given this refresher, to the UI thread.
			try {
				EMGroupManager.getInstance().getGroupsFromServer();
				activity.runOnUiThread(new GroupsRefreshTask(this));
			} catch (EaseMobException e) {
				activity.runOnUiThread(new GroupsReloadRunnable(this));
			}
		}
	}

	/**
	 * Rows: the public groups, then getItem(0..n-1) drawn in rows 1..n, then 新建群聊.
	 */
	static class GroupAdapter extends ArrayAdapter<EMGroup> {
		private final GroupsActivity activity;

		GroupAdapter(GroupsActivity activity, List<EMGroup> groups) {
			super(activity, R.layout.row_pick_contact, groups);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Two extra rows: with 3 groups the count is 5, so row 0 is public groups, rows 1 to 3
			// are getItem(0) to getItem(2), and row 4 creates a group.
			return super.getCount() + 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = LayoutInflater.from(getContext()).inflate(R.layout.row_pick_contact, parent, false);
			ImageView avatar = (ImageView) row.findViewById(R.id.avatar);
			TextView name = (TextView) row.findViewById(R.id.name);
			// Row 0 handles its own clicks; the last row sets no listener here.
			if (position == 0) {
				avatar.setImageResource(R.drawable.groups_icon);
				name.setText("公开群聊");
				row.setOnClickListener(new PublicGroupsClickListener(activity));
			} else if (position == getCount() - 1) {
				avatar.setImageResource(R.drawable.add);
				name.setText("新建群聊");
			} else {
				avatar.setImageResource(R.drawable.group_icon);
				// Shifts by one to skip the public-groups row at position 0.
				name.setText(getItem(position - 1).getGroupName());
			}
			return row;
		}
	}

	static class PublicGroupsClickListener implements View.OnClickListener {
		private final GroupsActivity activity;

		PublicGroupsClickListener(GroupsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onPublicGroups(v);
		}
	}
}
