/*
 * Keeps the adapter's checkedStates array in step with one contact row's checkbox. Users in
 * disabledUsers are forced back to checked. In singleChoice mode, checking a row clears every
 * other entry and redraws the list.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class MemberCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final String username;
	private final CheckBox checkBox;
	private final int position;
	final GroupPickContactsActivity.GroupPickContactsAdapter adapter;

	MemberCheckChangeListener(GroupPickContactsActivity.GroupPickContactsAdapter adapter,String username, CheckBox checkBox, int position) {
		this.adapter = adapter;
	    this.username= username;
	    this.checkBox = checkBox;
	    this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// check if clicked user is already in existing group
		if (adapter.activity.disabledUsers.contains(username)) {
			// Forcing isChecked keeps the array in line with the box, which setChecked(true)
			// re-checks on screen.
			isChecked = true;
			checkBox.setChecked(true);
		}

		adapter.checkedStates[position] = isChecked;
		// 实现单选添加
		if (adapter.activity.singleChoice && isChecked) {
			// Example: with three rows and position 1 checked, entries 0 and 2 become false.
			for (int i = 0; i < adapter.checkedStates.length; i++) {
				if (i == position)
					continue;
				adapter.checkedStates[i] = false;
			}
			adapter.activity.contactAdapter.notifyDataSetChanged();
		}
	}


}
