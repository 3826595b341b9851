/*
 * Lets EditPatientActivity redraw its red points whenever the unread set changes; the items map is
 * not read, so each change triggers a full refresh.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.http.model.MessageNewModel;

import java.util.Map;

class PatientPushListener implements UnreadMessageManager.UnreadChangeListener {

	final EditPatientActivity activity;

	PatientPushListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUnreadChanged(Map<String, MessageNewModel.JItem> items) {
		activity.refreshRedPoints();
	}

}
