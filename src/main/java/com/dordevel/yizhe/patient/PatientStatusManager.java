/*
 * Process-wide singleton for patient-side state: joined chat group ids used by
 * ConsultationGroupUtil, a group map and two patient status lists. loadPatientStatus starts a
 * PatientStatusListRequest. Its StatusLoadCallback fills patientStatuses from network pages and
 * extraStatuses from cache pages, then hands one of them to the caller.
 */
package com.dordevel.yizhe.patient;

import android.content.Context;

import com.easemob.chat.EMGroup;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.util.http.model.IDModel;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;
import com.dordevel.yizhe.util.http.request.PatientStatusListRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PatientStatusManager {

	private static PatientStatusManager instance;
	private Context context;
	private HashMap<String, String> stringCache = new HashMap<String, String>();

	List<PatientStatusModel.PatientStatus> patientStatuses = null;
	List<PatientStatusModel.PatientStatus> extraStatuses=null;
	private List<IDModel.DataID> idList=null;

	public HashMap<String, EMGroup> groupMap = new HashMap<String, EMGroup>();
	/**
	 * Held only in memory, filled by addJoinedGroup and read by isGroupJoined;
	 * ConsultationGroupUtil keeps the database copy.
	 */
	public HashSet<String> joinedGroupIds=new HashSet<String>();

	private PatientStatusManager(Context context) {
		this.context = context;
	}

	/**
	 * Built on the first call with the DemoApplication instance as its context; every later call
	 * returns that same object.
	 */
	public static PatientStatusManager getInstance() {
		if (instance == null) {
			synchronized (PatientStatusManager.class) {
				if (instance == null) {
					instance = new PatientStatusManager(DemoApplication.getInstance());
				}
			}
		}
		return instance;
	}

	public static interface StatusCallback {

		public void onStatusLoaded(List<PatientStatusModel.PatientStatus> list);

	}

	public void loadPatientStatus(final StatusCallback listener) {
		PatientStatusListRequest loader = new PatientStatusListRequest();
		loader.setLoadListener(new StatusLoadCallback(this, listener));
		loader.reload();
	}

	public boolean isGroupJoined(String groupID) {
		return joinedGroupIds.contains(groupID);
	}
	
	public void addJoinedGroup(String groupID) {
		joinedGroupIds.add(groupID);
	}

}
