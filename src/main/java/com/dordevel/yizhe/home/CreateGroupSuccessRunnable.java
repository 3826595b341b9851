/*
 * Runs on the UI thread once the consultation group exists. It dismisses any progress dialog, sets
 * the picker's result, adds the doctors to the group and stores the group id through
 * ConsultationGroupUtil. It then closes the picker and any open MultiChoicePatientActivity, and
 * opens the consultation chat.
 */
package com.dordevel.yizhe.home;

import com.easemob.chat.EMGroup;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;

class CreateGroupSuccessRunnable implements Runnable {
	final CreateGroupRunnable	parent;
	private final EMGroup		group;

	CreateGroupSuccessRunnable(CreateGroupRunnable activityTranferMessageRunnable, EMGroup group) {
		parent = activityTranferMessageRunnable;
		this.group = group;
	}

	@Override
	public void run() {
		if (parent.activity.progressDialog != null && parent.activity.progressDialog.isShowing()) {
			parent.activity.dismissProgress();
		}
		parent.activity.setResult(MultiChoiceDoctorActivity.RESULT_CODE);
		parent.activity.addDoctorsToGroup(group.getGroupId());

		ConsultationGroupUtil.saveGroupId(parent.activity.getApplicationContext(), group.getGroupId());

		parent.activity.finish();
		// The static instance is finished only when non-null. The chat's last flag is true only
		// for requestType 12.
		if (MultiChoicePatientActivity.instance != null)
			MultiChoicePatientActivity.instance.finish();
		// 进入群聊
		ChatActivity.startGroupChatForConsultation(parent.activity, true, group.getGroupId(),
				parent.activity.requestType == 12);
	}
}
