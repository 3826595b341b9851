/*
 * Confirm-button handler for the doctor picker; it branches on the request type to decide what the
 * selection means. Extra type 19 returns the first selected username. Extra type 22 returns only
 * the picks that are not yet in a given chat group. requestType 16 loads the first doctor's
 * profile. Types 12 and 18 start a consultation, and 17 opens a one-to-one or group chat. Any
 * other type returns all usernames, with the preselected ones in front.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class DoctorConfirmClickListener implements View.OnClickListener {
	final MultiChoiceDoctorActivity	activity;
	private ArrayList<String>		selectedDoctors;
	private List<String>			newMembers;

	DoctorConfirmClickListener(MultiChoiceDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The EXTRA_REQUEST_TYPE intent extra is checked first, so values 19 and 22 win over the
		// activity's requestType field.
		if (activity.getIntent().getIntExtra("EXTRA_REQUEST_TYPE", 0) == 19) {

			Intent data = new Intent();
			if (activity.getSelectedUsernames() == null || activity.getSelectedUsernames().isEmpty()) {// 未选中
				ToastUtil.show(activity, "请选择医生");
			} else {
				data.putExtra("checksharid", activity.getSelectedUsernames().get(0));
				activity.setResult(BaseActivity.RESULT_CODE, data);
				activity.finish();
			}

		} else if (activity.getIntent().getIntExtra("EXTRA_REQUEST_TYPE", 0) == 22) {

			selectedDoctors = activity.getSelectedUsernames();
			EMGroup group = EMGroupManager.getInstance().getGroup(
					activity.getIntent().getStringExtra(MultiChoiceDoctorActivity.groupIdExtra));
			newMembers = new ArrayList<String>();
			// Filtering against the group's current member list keeps existing members out; for
			// group {a,b} and picks {b,c}, the result is [c].
			for (String member : selectedDoctors) {
				if (!group.getMembers().contains(member))
					newMembers.add(member);
			}
			activity.setResult(MultiChoiceDoctorActivity.RESULT_CODE,
					new Intent().putExtra("newmembers", newMembers.toArray(new String[0])));
			activity.finish();
			return;
		
		} else if (activity.requestType == 16) { 
			selectedDoctors = activity.getSelectedUsernames();
			if (selectedDoctors.size() == 0) {
				Toast.makeText(activity, "请选择医生", Toast.LENGTH_SHORT).show();
			} else {
				activity.loadUserInfo(selectedDoctors.get(0));
			}
		} else if (activity.requestType == 12 || 18 == activity.requestType) {
			selectedDoctors = activity.getSelectedUsernames();
			if (selectedDoctors.size() == 0) {
				Toast.makeText(activity, "请选择共享医生", Toast.LENGTH_SHORT).show();
			} else {
				activity.createConsultation();
			}

		} else if (17 == activity.requestType) { // 创建群聊
			selectedDoctors = activity.getSelectedUsernames();
			// A single pick skips group creation and opens a one-to-one chat; no pick does
			// nothing.
			if (selectedDoctors.size() == 1) {// 只有一个医生  直接聊天
				activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("userId", selectedDoctors.get(0)));
				activity.finish();
			} else if (selectedDoctors.size() > 1) {// 多人聊天
				activity.createGroupChat();
			}
		} else {
			ArrayList<String> containMyUsernames = activity.getSelectedUsernames();
			for(String s : containMyUsernames){
				System.out.println("&&&" + s);
			}
			// Preselected usernames go in front of the new picks, so [p1] plus [x,y] gives
			// [p1,x,y].
			containMyUsernames.addAll(0, activity.preselectedUsernames);
			Intent data = new Intent();
			data.putStringArrayListExtra("EXTRA_REQUEST_RESULT", containMyUsernames);
			data.putStringArrayListExtra("allgroupids", activity.groupMemberIds);
			activity.setResult(BaseActivity.RESULT_CODE, data);
			activity.finish();
		}

	}
}
