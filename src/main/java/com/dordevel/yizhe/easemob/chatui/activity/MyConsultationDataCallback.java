/*
 * Handles the consultation reply for MyConsultationActivity. It rebuilds the activity's map from
 * consultation ID to details, records each ID as a joined group and hands the map to the adapter.
 * It then refills the activity's group list with the local groups that are consultation groups and
 * have an entry in the map, and passes every local group plus the reply data to updateGroups. A
 * null reply changes nothing, and the start and error callbacks do nothing.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;
import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.http.model.IDModel;
import com.dordevel.yizhe.util.http.model.IDsModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 获取群组页面的监听
 */
class MyConsultationDataCallback implements BaseRequest.LoadListener<IDsModel> {
	
	final MyConsultationActivity activity;
	
	MyConsultationDataCallback(MyConsultationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		
	}

	@Override
	public void onSuccess(int pageflag, IDsModel obj) {
		// The groups are read from the local chat manager before the reply is examined.
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		if (obj != null) {
			List<IDModel.DataID> consultationList = obj.data;
			activity.consultations = new HashMap<String, IDModel.DataID>();
			activity.consultations.clear();
			if (consultationList != null) {
				for (IDModel.DataID id: consultationList) {
					PatientStatusManager.getInstance().addJoinedGroup(id.id);
					activity.consultations.put(id.id, id);
				}
			}
			activity.adapter.setConsultationMap(activity.consultations);
		}
		if (obj == null)
			return;
		activity.groups.clear();
		// A group stays only if it passes the consultation check and also has a server entry.
		for (EMGroup group : groups) {
			if (ConsultationGroupUtil.isConsultationGroup(activity, group) &&
					activity.consultations.containsKey(group.getGroupId()))
				activity.groups.add(group);
		}
		activity.updateGroups(groups, obj.data);
	}

}
