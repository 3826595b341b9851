/*
 * Lists the contacts sorted by UserUsernameComparator, with a checkbox on each row, and keeps each
 * row's choice in the adapter's checkedStates array, indexed like the list. The group's current
 * members are read once in onCreate and always drawn checked. save leaves them out, so only new
 * picks go back to the caller, as a String array under "newmembers" with RESULT_OK.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks members among the contacts. Members of the group named by "groupId" stay checked;
 * "singleChoice" allows one. Save returns the other checked usernames as "newmembers".
 */
public class GroupPickContactsActivity extends BaseActivity {
	/**
	 * Stays empty unless the intent names a group known locally, in which case it becomes that
	 * group's member list.
	 */
	List<String> disabledUsers = new ArrayList<String>();
	/**
	 * Read from the "singleChoice" extra; false when the extra is absent.
	 */
	boolean singleChoice;
	GroupPickContactsAdapter contactAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pick_contacts);
		singleChoice = getIntent().getBooleanExtra("singleChoice", false);
		EMGroup group = EMGroupManager.getInstance().getGroup(getIntent().getStringExtra("groupId"));
		if (group != null)
			disabledUsers = group.getMembers();

		List<User> contacts = new ArrayList<User>();
		// Contacts with the usernames item_new_friends or item_groups are left out of the list.
		for (User user : DemoApplication.getInstance().getContactList().values()) {
			if (!"item_new_friends".equals(user.getUsername()) && !"item_groups".equals(user.getUsername()))
				contacts.add(user);
		}
		// Sorting happens before the adapter is built, so index i of checkedStates matches
		// getItem(i).
		Collections.sort(contacts, new UserUsernameComparator(this));
		contactAdapter = new GroupPickContactsAdapter(this, contacts);
		((ListView) findViewById(R.id.list)).setAdapter(contactAdapter);
	}

	public void save(View view) {
		ArrayList<String> members = new ArrayList<String>();
		// Walks every row, whether drawn or not; a group member is skipped even if checked, so the
		// result holds only new users and may be empty.
		for (int i = 0; i < contactAdapter.checkedStates.length; i++) {
			String username = contactAdapter.getItem(i).getUsername();
			if (contactAdapter.checkedStates[i] && !disabledUsers.contains(username))
				members.add(username);
		}
		setResult(RESULT_OK, new Intent().putExtra("newmembers", members.toArray(new String[0])));
		finish();
	}

	class GroupPickContactsAdapter extends ArrayAdapter<User> {
		final GroupPickContactsActivity activity = GroupPickContactsActivity.this;
		boolean[] checkedStates;

		GroupPickContactsAdapter(GroupPickContactsActivity context, List<User> users) {
			super(context, R.layout.row_contact_with_checkbox, users);
			// One flag per contact, all false at first; its length sets how many rows save walks.
			checkedStates = new boolean[users.size()];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated anew each time, so the checkbox state comes only from
			// checkedStates and the member list, never from a recycled view.
			View row = LayoutInflater.from(getContext()).inflate(R.layout.row_contact_with_checkbox, parent, false);
			String username = getItem(position).getUsername();
			UserInfoCache.getInstance().displayName(username, (TextView) row.findViewById(R.id.name));
			UserInfoCache.getInstance().displayHead(username, (ImageView) row.findViewById(R.id.avatar));
			CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
			// Members show as checked whatever checkedStates says.
			checkBox.setChecked(checkedStates[position] || disabledUsers.contains(username));
			// The listener is attached after setChecked, so drawing the row does not fire it; it
			// is given the row's username, checkbox and position.
			checkBox.setOnCheckedChangeListener(new MemberCheckChangeListener(this, username, checkBox, position));
			return row;
		}
	}
}
