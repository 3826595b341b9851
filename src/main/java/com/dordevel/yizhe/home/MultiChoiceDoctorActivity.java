/*
 * Doctor and group picker built on the contact chooser. The static starters encode the mode as
 * EXTRA_REQUEST_TYPE, plus an optional group id, patient id list or preselected ids, and onCreate
 * uses that type to set up the back control and whether selection is allowed. loadData runs from
 * the base onCreate. For type 19 it fills users from the patient id list in the intent; otherwise
 * it uses the chat contact list minus blacklisted ids, with group rows in front for type 11. It
 * then sorts users and marks preselected entries in checkedPositions. getSelectedUsernames turns
 * those positions into usernames and group ids; createConsultation, createGroupChat, loadUserInfo
 * and addDoctorsToGroup start the work on them, sharing progressDialog, which dismissProgress
 * closes.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.request.AddPatientRequest;
import com.dordevel.yizhe.util.http.request.ConsultationRequest;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;
import com.dordevel.yizhe.util.http.request.UsersInfoLoader;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人
 * 
 */
public class MultiChoiceDoctorActivity extends MultiChoiceContactActivity {
	static String groupIdExtra = "EXTRA_GROUP_ID";

	/**
	 * Starts for a result with the request type doubling as the request code, so onActivityResult
	 * can tell the modes apart.
	 */
	public static void startForGroup(Activity context, int requestType,
			String groupId, ArrayList<String> list) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_TYPE", requestType);
		intent.putExtra(groupIdExtra, groupId);
		intent.putStringArrayListExtra("EXTRA_SELECT_LIST", list);
		intent.setClass(context, MultiChoiceDoctorActivity.class);
		context.startActivityForResult(intent, requestType);
	}

	public static void startWithList(Activity context, int requestType,
			ArrayList<String> list) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_TYPE", requestType);
		intent.putStringArrayListExtra("EXTRA_SELECT_LIST", list);
		intent.setClass(context, MultiChoiceDoctorActivity.class);
		context.startActivityForResult(intent, requestType);
	}

	// mlist_patient_d
	public static void startWithShare(Activity context, int requestType,
			ArrayList<String> list, String shareid, boolean flage) {
		// The share id becomes the only preselected entry, while the patient ids go under
		// mlist_patient_d, which loadData reads as the whole list when the request type is 19.
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_TYPE", requestType);
		intent.putStringArrayListExtra("mlist_patient_d", list); // 患者id列表
		ArrayList<String> sharl = new ArrayList<String>();
		sharl.clear();
		sharl.add(shareid);
		System.out.println("%%%%" + shareid);
		intent.putStringArrayListExtra("EXTRA_SELECT_LIST", sharl);
		intent.setClass(context, MultiChoiceDoctorActivity.class);
		context.startActivityForResult(intent, requestType);
	}

	/**
	 * Opened without a result, always as type 12.
	 */
	public static void startDiagnosis(Context context, String pid, String name) {
		Intent intent = new Intent();
		intent.setClass(context, MultiChoiceDoctorActivity.class);
		intent.putExtra("DIAGNOSIS_PATIENT", pid);
		intent.putExtra("EXTRA_DIAGNOSIS_PATIENT_NAME", name);
		intent.putExtra("EXTRA_REQUEST_TYPE",
				12);
		context.startActivity(intent);
	}

	public static void startDiagnosisHuizhen(Context context, String pid,
			String name, boolean jumpToHuizhen) {
		Intent intent = new Intent();
		intent.setClass(context, MultiChoiceDoctorActivity.class);
		intent.putExtra("DIAGNOSIS_PATIENT", pid);
		intent.putExtra("EXTRA_DIAGNOSIS_PATIENT_NAME", name);
		// jumpToHuizhen picks type 12; otherwise the screen opens as type 18.
		if (jumpToHuizhen)
			intent.putExtra("EXTRA_REQUEST_TYPE",
					12);
		else
			intent.putExtra("EXTRA_REQUEST_TYPE",
					18);
		context.startActivity(intent);
	}

	private List<String> blackList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate has already run loadData, so the list is filled before these lines
		// run.
		super.onCreate(savedInstanceState);
		titleView3.setText("选择联系人");
		Intent in = getIntent();
		TextView back = (TextView) findViewById(R.id.back_tv);
		if (!TextUtils.isEmpty(in.getStringExtra(groupIdExtra))) {
			hasGroupId = true;

		}

		// Each check reads the extra with default 0, so an intent without the extra falls to the
		// last branch and relabels the back button.
		if (in.getIntExtra("EXTRA_REQUEST_TYPE", 0) == 17
				|| in.getIntExtra("EXTRA_REQUEST_TYPE", 0) == 11
				|| in.getIntExtra("EXTRA_REQUEST_TYPE", 0) == 19) {
			// these request types keep the default back button
		} else if (in.getIntExtra("EXTRA_REQUEST_TYPE", 0) == 22) {
			back.setVisibility(View.GONE);
			findViewById(R.id.back_cancle).setVisibility(View.VISIBLE);
		} else {
			back.setText("上一步");
		}
		// requestType was read in the base onCreate with default 12, so it can differ from the
		// checks above when the extra is missing.
		if (requestType == 16
				|| requestType == 19)
			allowSelect = false;
		findViewById(R.id.next_tv).setOnClickListener(
				new DoctorConfirmClickListener(this));
		Intent intent = getIntent();
		if (intent != null) {
			// Read after loadData has run, so loadData cannot rely on patientId.
			patientId = intent.getStringExtra("DIAGNOSIS_PATIENT");
			patientName = intent
					.getStringExtra("EXTRA_DIAGNOSIS_PATIENT_NAME");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back finishes the screen with its animation, and the key event still goes on to the base
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			back(null);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a blocking dialog and fetches one user's info; DoctorRequestHandler receives the
	 * result for userId.
	 */
	final void loadUserInfo(String userId) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在处理，请稍后...");
		progressDialog.setCanceledOnTouchOutside(false);
		// A failed show is only logged, so the request still goes out.
		try {
			progressDialog.show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		UserInfoLoader instance = new UserInfoLoader();
		instance.fetchUserInfoWithCallback(
				MultiChoiceDoctorActivity.this, userId,
				new DoctorRequestHandler(MultiChoiceDoctorActivity.this, userId));
	}



	final void addDoctorsToGroup(String gid) {

		ConsultationRequest post = new ConsultationRequest();
		// getSelectedUsernames also appends the ids of checked group rows to groupMemberIds; only
		// plain users are joined into doctorids.
		ArrayList<String> members = getSelectedUsernames();
		String doctorids = AddPatientRequest.joinIds(members);

		post.submitConsultation(gid, doctorids, patientId);
	}

	String patientId;
	private String patientName;

	public void sortUsers() {
		Collections.sort(users, new UserComparator(this));
	}

	/**
	 * The dialog is always shown, but the group-creating runnable starts only when a patient id
	 * came in the intent and at least one row is checked.
	 */
	final void createConsultation() {
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在创建会诊...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (patientId != null && checkedPositions.size() > 0) {
			new Thread(new CreateGroupRunnable(MultiChoiceDoctorActivity.this))
					.start();
		}
	}

	ProgressDialog progressDialog;
	ArrayList<String> groupMemberIds = new ArrayList<String>();

	/**
	 * Rebuilds users from the chat contact map, fetches names missing from the cache in one batch,
	 * sorts, and marks preselected entries.
	 */
	private void loadContactList() {

		ArrayList<String> noNameList = new ArrayList<String>();
		users.clear();
		// This local map shadows the users field; this.users below is the list field.
		Map<String, User> users = DemoApplication.getInstance()
				.getContactList();
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		if (getIntent() != null) {
			// Only type 11 puts the group rows and the toggle row from buildGroupList ahead of the
			// contacts.
			if (getIntent().getIntExtra("EXTRA_REQUEST_TYPE", 0) == 11) {
				this.users.addAll(buildGroupList());
			}
		}

		one: while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			// These keys are list entries rather than contacts and are always skipped.
			if (entry.getKey().equals("item_new_friends")
					|| entry.getKey().equals("item_groups"))
				continue one;

			// A null blacklist, left when its fetch fails in loadData, skips no contact.
			// Blacklisted ids are skipped.
			if (blackList != null
					&& blackList.contains(entry.getKey()))
				continue one;
			String id = entry.getValue().getUsername();
			User user = new User();
			user.setUsername(id);
			SimpleUserInfo sUser = UserInfoCache.getInstance().getUserInfo(id);
			// Users with no cached info are still listed now; their ids are collected for the
			// batch fetch below.
			if (sUser == null) {
				noNameList.add(user.getUsername());
			} else {
				user.headerUrl = sUser.head;
				user.updateHeader(id);
			}

			this.users.add(user);
		}

		if (noNameList.size() > 0) {
			UsersInfoLoader getUsers = new UsersInfoLoader();
			getUsers.fetchUsersInfoWithCallback(MultiChoiceDoctorActivity.this,
					noNameList, new UserListHandler(MultiChoiceDoctorActivity.this));
		}
		// Sorting must come before marking, because checkedPositions stores indexes into the
		// sorted list.
		sortUsers();
		for (int i = 0; i < this.users.size(); i++) {
			User u = this.users.get(i);
			if (preselectedUsernames.contains(u.getUsername())) {
				checkedPositions.add(i);
				choicePositions.add(i);
				selectedAdapter.addUser(u);
				// Removing a matched name leaves preselectedUsernames holding only names not found
				// in the list.
				preselectedUsernames.remove(u.getUsername());
			}

		}

	}

	/**
	 * Safe to call when no dialog was created; a failed dismiss is only logged.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The blacklist is fetched first because loadContactList filters on it.
	 */
	@Override
	protected void loadData() {
		try {
			blackList = EMContactManager.getInstance()
					.getBlackListUsernames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Type 19 lists exactly the ids in mlist_patient_d, with no blacklist filtering and no
		// batch fetch for missing info.
		if (getIntent().getIntExtra("EXTRA_REQUEST_TYPE", 0) == 19) {
			users.clear();
			ArrayList<String> mlist = getIntent().getStringArrayListExtra(
					"mlist_patient_d");
			for (String id : mlist) {
				User user = new User();
				user.setUsername(id);
				SimpleUserInfo sUser = UserInfoCache.getInstance().getUserInfo(
						id);
				if (sUser != null) {
					user.headerUrl = sUser.head;
					user.updateHeader(id);
				}
				users.add(user);
			}
			sortUsers();
			for (int i = 0; i < users.size(); i++) {
				User u = users.get(i);
				if (preselectedUsernames.contains(u.getUsername())) {
					checkedPositions.add(i);
					choicePositions.add(i);
					// The logged-in user's own id is checked but gets no header entry and stays in
					// preselectedUsernames; with list [a, me] and preselect [me], position 1 is
					// checked and the strip stays empty.
					if (!u.getUsername().equals(
							LoginManager.getInstance().getUserInfo().get_uid())) {
						selectedAdapter.addUser(u);
						preselectedUsernames.remove(u.getUsername());
					}
				}

			}

		} else
			loadContactList();

	}

	/**
	 * Types 17, 11 and 22 close with a fade; all others slide out to the right.
	 */
	@Override
	public void back(View view) {
		Intent in = getIntent();
		if (in.getIntExtra("EXTRA_REQUEST_TYPE", 0) == 17
				|| in.getIntExtra("EXTRA_REQUEST_TYPE", 0) == 11
				|| in.getIntExtra("EXTRA_REQUEST_TYPE", 0) == 22) {
			finish();
			overridePendingTransition(0, R.anim.anim_fade_out);
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
		}
	}

	/**
	 * Walks checkedPositions in HashSet order and returns only plain usernames, while ids of
	 * checked group rows are added to the groupMemberIds field as a side effect.
	 */
	public ArrayList<String> getSelectedUsernames() {
		ArrayList<String> members = new ArrayList<String>();
		for (Iterator iterator = checkedPositions.iterator(); iterator
				.hasNext();) {
			Integer integer = (Integer) iterator.next();
			User user = users.get(integer);
			// The row with checked set is the toggle row from buildGroupList and yields nothing.
			if (!user.checked) {
				if (user.selected) {
					groupMemberIds.add(user.getEid());
				} else {
					members.add(user.getUsername());
				}
			}
		}
		return members;
	}

	/**
	 * The dialog stays up while CreateDoctorGroupRunnable works on a background thread.
	 */
	public void createGroupChat() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在创建群聊...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new CreateDoctorGroupRunnable(
				MultiChoiceDoctorActivity.this)).start();

	}

	/**
	 * Turns every group the chat SDK reports into a list row, except consultation groups and
	 * unnamed groups, and puts a toggle row first.
	 */
	public ArrayList<User> buildGroupList() {
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		selectedUsers.clear();
		ArrayList<String> diagnosList = ConsultationGroupUtil
				.getConsultationGroupIds(this);
		ArrayList<User> list = new ArrayList<User>();

		for (final EMGroup gro : groups) {
			if (diagnosList != null && diagnosList.contains(gro.getGroupId()))
				continue;
			if (TextUtils.isEmpty(gro.getGroupName()))
				continue;
			User user = new User();
			user.headerUrl = "";
			user.selected = true;
			// A group named Team with 5 members shows as Team(5); the group id goes into eid,
			// which getSelectedUsernames reads.
			user.setUsername(gro.getGroupName() + "(" + gro.getAffiliationsCount() + ")");
			user.setEid(gro.getGroupId());
			user.setHeader("#");
			// selectedUsers is cleared above, so it holds only this call's group rows.
			selectedUsers.add(user);

			list.add(user);
		}
		// The toggle row is flagged checked, and getSelectedUsernames skips such rows.
		User useritem = new User();
		useritem.checked = true;
		useritem.setHeader("#");
		useritem.setUsername("点击收起或隐藏群组");
		list.add(0, useritem);
		return list;
	}

}
