/*
 * Applies the consultation reply to PatientConsultationActivity. It maps each consultation ID to
 * its details, marks each ID as a joined group and gives the map to the adapter. It then refills
 * the group list with the local consultation groups that have an entry, sorts through
 * sortConsultations, toggles the empty view and redraws. A reply with null data replaces the map
 * with an empty one but leaves the adapter, groups and views unchanged; a null reply changes
 * nothing.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;
import android.view.View;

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
class PatientConsultationDataCallback implements BaseRequest.LoadListener<IDsModel> {
	
	final PatientConsultationActivity activity;
	
	PatientConsultationDataCallback(PatientConsultationActivity activity) {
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
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		if (obj != null) {
			List<IDModel.DataID> consultationList = obj.data;
			activity.consultations = new HashMap<String, IDModel.DataID>();
			if (consultationList != null) {
				for (IDModel.DataID id: consultationList) {
					PatientStatusManager.getInstance().addJoinedGroup(id.id);
					activity.consultations.put(id.id, id);
				}
				activity.adapter.setConsultationMap(activity.consultations);
				
				// The group list is cleared and refilled in place rather than replaced.
				activity.groups.clear();
				for (EMGroup group : groups) {
					if (ConsultationGroupUtil.isConsultationGroup(activity, group) &&
							activity.consultations.containsKey(group.getGroupId())) {
						Log.d("ssssssss", "group contains=" + group.getGroupId());
						activity.groups.add(group);
					}
				}
				activity.sortConsultations(activity.consultations);
				// Emptiness is judged from the server map, not from the filtered group list.
				if (activity.consultations.isEmpty())
					activity.emptyView.setVisibility(View.VISIBLE);
				else 
					activity.emptyView.setVisibility(View.GONE);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
