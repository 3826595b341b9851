/*
 * Background task that creates a consultation chat group for a patient from the checked doctors.
 * The group name is the current user's name followed by each doctor's display name, joined by
 * semicolons. It creates a private group with the description isConsultation. It then posts either
 * CreateGroupSuccessRunnable or CreateGroupFailureRunnable back to the UI thread.
 */
package com.dordevel.yizhe.home;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.ConsultationToServerBean;

import java.util.ArrayList;
import java.util.Iterator;

class CreateGroupRunnable implements Runnable {
	final MultiChoiceDoctorActivity	activity;

	CreateGroupRunnable(MultiChoiceDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StringBuilder sbGroupName = new StringBuilder();
		sbGroupName.append(LoginManager.getInstance().getUserInfo().get_name()).append(";");
		String[] members = new String[activity.checkedPositions.size()];
		ArrayList<String> membersArray = new ArrayList<String>();
		Iterator<Integer> iterator = activity.checkedPositions.iterator();
		int i = 0;
		int len = activity.checkedPositions.size();
		while (iterator.hasNext()) {
			members[i] = activity.users.get(iterator.next()).getUsername();

			sbGroupName.append(UserInfoCache.getInstance().getDisplayName(members[i]));
			// No separator follows the last doctor, so two doctors give Me;A;B.
			if (i < len - 1)
				sbGroupName.append(";");
			membersArray.add(members[i]);
			i++;
		}
		String groupName;
		int sbGroupsize = sbGroupName.length();
		// Longer names are cut to their first 15 chars, so the 16-char Me;Alice;Roberta becomes
		// Me;Alice;Robert.
		if (sbGroupsize > 15) {
			groupName = sbGroupName.substring(0, 15);
		} else {
			groupName = sbGroupName.toString();
		}

		new StringBuilder(groupName).append("...").toString();

		// 调用sdk创建群组方法
		try {
			/****************************** 会诊 ********************************/
			ConsultationToServerBean bean = new ConsultationToServerBean();
			bean.patientId = activity.patientId;
			bean.doctorIds = membersArray;
			String desc = "isConsultation";
			EMGroup group = EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, true);
			activity.runOnUiThread(new CreateGroupSuccessRunnable(this, group));
		} catch (Exception e1) {
			activity.runOnUiThread(new CreateGroupFailureRunnable(this, e1));
		}

	}

}
