/*
 * Decides whether a chat group is a consultation group and remembers such groups twice: in
 * PatientStatusManager's in-memory joined set and in the local GroupModel table.
 * isConsultationGroup first asks isGroupStored. If the group is not stored, it falls back to
 * parseConsultationBean, which reads the group description and, on a match, calls saveGroupId so
 * later checks hit the store. SQL and JSON errors are printed and swallowed, not thrown.
 */
package com.dordevel.yizhe.patient;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMGroup;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dordevel.yizhe.db.DatabaseHelper;
import com.dordevel.yizhe.group.GroupModel;
import com.dordevel.yizhe.util.JsonHelper;
import com.dordevel.yizhe.util.http.model.ConsultationToServerBean;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConsultationGroupUtil {
	
	
	/**
	 * Returns the group id of every GroupModel row. The list is empty when the query yields null,
	 * and the method returns null when the database throws SQLException.
	 */
	public static ArrayList<String> getConsultationGroupIds(Context mContext) {
		
		try {
			ArrayList<String> alist=new ArrayList<String>();
		DatabaseHelper helper=DatabaseHelper.getHelper(mContext);
		 Dao<GroupModel, Integer> simpleDao =helper.getDao(GroupModel.class);
		List<GroupModel> list=simpleDao.queryForAll();
		if(list!=null){
		for (GroupModel groupModel : list) {
			
			String str=groupModel.getGroupID();
			alist.add(str);
		}				
		return alist;
		}
		return alist;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void saveGroupId(Context mContext,String groupid) {
		try {
			// The id goes into memory before the database write, so isGroupStored answers true for
			// this session even if the insert fails.
			PatientStatusManager.getInstance().addJoinedGroup(groupid);
			DatabaseHelper helper = DatabaseHelper.getHelper(mContext);
			Dao<GroupModel, Integer> dao = helper.getDao(GroupModel.class);
			GroupModel model = new GroupModel(groupid);
			dao.createIfNotExists(model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static boolean isConsultationGroup(Context mContext,EMGroup group) {
		if (group != null) {
			String groupId=group.getGroupId();
			boolean isconsuDb = ConsultationGroupUtil.isGroupStored(mContext, groupId);
			if(isconsuDb) {
				return true;
			}
			ConsultationToServerBean toServerBean = ConsultationGroupUtil
					.parseConsultationBean(mContext,group);
			if (toServerBean != null && toServerBean.isConsultation) {
				return true;
			}
		}
		return false;
	}
	
	public static ConsultationToServerBean parseConsultationBean(Context mContext, EMGroup currentGroup) {
		
	if (currentGroup != null) {
		String desc = currentGroup.getDescription();
		Log.d("huizhen", "onInvitationReceived getDescription=" + desc);
		try {

			if (TextUtils.isEmpty(desc)) {
				return null;
			}
			ConsultationToServerBean bean;
			// A description that merely contains the text isConsultation counts as a consultation
			// without JSON parsing: the group is saved and a new default bean is returned.
			if (desc.contains("isConsultation")) {
				saveGroupId(mContext, currentGroup.getGroupId());
				bean = new ConsultationToServerBean();
				//直接入库
				return bean;
			}
			// Otherwise the description must be JSON for ConsultationToServerBean. Parse errors,
			// and a bean whose isConsultation is false, both end in a null return.
			bean = JsonHelper.getObjectMapper().readValue(desc,
					ConsultationToServerBean.class);
			if (bean != null && bean.isConsultation) {
				saveGroupId(mContext, currentGroup.getGroupId());
				return bean;
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	return null;
	
	}
	
	/**
	 * The in-memory set is checked first to avoid a query; otherwise any row whose groupID column
	 * equals the id counts. Null or empty ids and SQL errors give false.
	 */
	public static boolean isGroupStored(Context mContext,String groupId) {
		if (!TextUtils.isEmpty(groupId)) {
			if(PatientStatusManager.getInstance().isGroupJoined(groupId)) {
				return true;
			}
			try {
				DatabaseHelper helper = DatabaseHelper.getHelper(mContext);
				Dao<GroupModel, Integer> dao = helper.getDao(GroupModel.class);
				QueryBuilder<GroupModel, Integer> qb = dao.queryBuilder();
				qb.where().eq("groupID", groupId);
				List<GroupModel> ret= qb.query();
				if (ret != null&&ret.size()>0) {
					return true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
