/*
 * Handles taps on the multi-choice contact list. It subtracts one from the adapter position to get
 * the data index. A user flagged checked acts as a toggle that shows or hides the preselected
 * users at the top of the list. Any other row toggles its position in checkedPositions and adds or
 * removes that user in the selected-strip adapter. When allowSelect is false, earlier picks are
 * cleared first.
 */
package com.dordevel.yizhe.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.domain.User;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final MultiChoiceContactActivity	activity;
	private ImageView					lastCheckBox;

	ContactItemClickListener(MultiChoiceContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pos = position - 1;
		activity.getUsernameAt(pos);
		User useritem = activity.getUserAt(pos);
		ImageView checkBox = (ImageView) view.findViewById(R.id.check_box);
		if (useritem.checked) { // 点击“+”，隐藏“+”和不可删除的list，显示可删除的list
			if (activity.isMultiChoice) { // 正处于多选状态
				for (User total : activity.selectedUsers) {
					if (total.selected)
						activity.users.remove(total);
				}
				activity.adapterMode = activity.selectedUsers.size();
				activity.adapter.setChoiceOffset(activity.adapterMode);
				activity.isMultiChoice = false;
			} else {
				// 将不可选的也添加进来
				activity.users.addAll(1, activity.selectedUsers);
				activity.isMultiChoice = true;
				activity.adapterMode = 0;
				activity.adapter.setChoiceOffset(activity.adapterMode);
			}

			activity.adapter.notifyDataSetChanged();

		} else {
			if (!activity.isMultiChoice) {
				// Outside multi-choice the preselected users are not in users, so pos is shifted
				// by their count into the index space of checkedPositions. With 3 preselected,
				// visible row 2 becomes pos 5, and the user is read as users.get(5 - 3).
				pos += activity.selectedUsers.size();
			}

			if (activity.hasGroupId && activity.choicePositions.contains(pos)) {
				// 本来就已经在群里的人不能去掉，所以设成选中状态
				checkBox.setImageResource(R.drawable.g_check_selected);
			} else if (activity.checkedPositions.contains(pos)) {
				// 正处于选中状态
				activity.checkedPositions.remove(pos);
				if (!activity.isMultiChoice) {
					activity.selectedAdapter.removeUser(activity.users.get(pos - activity.selectedUsers.size()));
				} else {
					activity.selectedAdapter.removeUser(activity.users.get(pos));
				}
				checkBox.setImageResource(R.drawable.g_checkbox);
			} else { // 正处于非选中状态
				if (!activity.allowSelect) {
					// 不管原来的状态，将其他选中状态全部取消
					activity.selectedAdapter.clear();
					activity.checkedPositions.clear();
					if (lastCheckBox != null)
						checkBox.setImageResource(R.drawable.g_checkbox);
					activity.adapter.notifyDataSetChanged();
				}
				activity.checkedPositions.add(pos);
				if (!activity.isMultiChoice) {
					activity.selectedAdapter.addUser(activity.users.get(pos - activity.selectedUsers.size()));
				} else {
					activity.selectedAdapter.addUser(activity.users.get(pos));
				}
				checkBox.setImageResource(R.drawable.g_check_selected);
				lastCheckBox = checkBox;
			}
		}
	}
}
