/*
 * Shows a list of patients together with the chat conversations whose id contains "p", through a
 * FollowUpAdapter over a patient list and a conversation table built in onActivityCreated. Every
 * refresh goes through refreshList, which posts a ContactlistRefreshTask to the UI thread.
 * Refreshes run after view setup, after each data callback, and on resume while the fragment is
 * visible. A saved isConflict flag makes a recreated fragment skip all view setup.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.FollowUpAdapter;
import com.dordevel.yizhe.fragment.BaseFragment;
import com.dordevel.yizhe.util.http.model.GetpatientModel;
import com.dordevel.yizhe.util.http.request.GetPatientRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class NewContactlistFragment extends BaseFragment{
	private ListView listView;
	FollowUpAdapter adapter;
	ArrayList<GetpatientModel.Getpatient> patients;
	/**
	 * Holds the last value passed to onHiddenChanged; onResume skips the refresh while it is true.
	 */
	private boolean hidden;
	RelativeLayout netErrorLayout;
	LinearLayout headLayout;
	private TextView titleView;
	/**
	 * Keeps the title until the view exists: setTitle stores it here and onActivityCreated applies
	 * it.
	 */
	private String title;
	protected String defaultTitle = "";
	TextView headTitle;
	private Hashtable<String, EMConversation> conversations;
	
	/**
	 * Starts a patient request whose results are delivered to a NoticeDataCallback built with this
	 * fragment.
	 */
	final void loadPatients() {
		GetPatientRequest pateintlist = new GetPatientRequest();
		pateintlist.setLoadListener(new NoticeDataCallback(this));
		pateintlist.reload();
	}
	
	/**
	 * 获取会话id中包含"p"的会话
	 */
	final Hashtable<String, EMConversation> getPatientConversations() {
		// Filters the SDK's full conversation table with a substring test on the key, not a prefix
		// test: "p12" and "help" are both kept, while "d7" is dropped. The result is a new table
		// that holds references to the same conversation objects.
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		new ArrayList<String>();

		Hashtable<String, EMConversation> conversation = new Hashtable<String, EMConversation>();
		String header = "";
		for (String key : conversations.keySet()) {
			header = key;
			if (header.contains("p")) {
				conversation.put(key, conversations.get(key));
			}
		}
		return conversation;
	}
	
	public void refreshList() {
		try {
			// getActivity() is null once the fragment is detached; the resulting
			// NullPointerException is caught and logged here instead of crashing.
			getActivity().runOnUiThread(new ContactlistRefreshTask(this));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("test", " ContactlistFragment error");
		}
	}
	@Override
	public void onDataReceived(Object data) {
		// Each response delivered through BaseFragment's callback triggers a list refresh after
		// the superclass has handled it.
		super.onDataReceived(data);
		refreshList();
		
	}
	
	/**
	 * 设置标题
	 */
	public void setTitle(String titleText) {
		// Null or empty text is ignored, so the previous title stays. If the view is not built
		// yet, the text is only stored and onActivityCreated shows it later.
		if (!TextUtils.isEmpty(titleText)) {
			this.title = titleText;
			if (titleView != null)
				titleView.setText(titleText);
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// After a recreation caused by a login conflict the method returns here, leaving the view
		// fields unset.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		titleView = (TextView) getView().findViewById(R.id.message_title);
		netErrorLayout = (RelativeLayout) getView().findViewById(
				R.id.chat_neterror_item2);

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		
		listView = (ListView) getView().findViewById(R.id.list_follow_up);
		patients=new ArrayList<GetpatientModel.Getpatient>();
		// The conversation filter runs once per view creation, and its result goes to the adapter
		// along with the still-empty patient list.
		conversations = getPatientConversations();
		adapter = new FollowUpAdapter(getActivity(), patients,conversations);
		View headView = View.inflate(getActivity(),
				R.layout.activity_add_title, null);
		headTitle = (TextView) headView.findViewById(R.id.title_tv_head);
		headLayout = (LinearLayout) headView.findViewById(R.id.title_tv_lay);
		// The header row is added, but its inner title layout starts hidden.
		headLayout.setVisibility(View.GONE);
		headTitle.setOnClickListener(new NoticeClickListener(this));
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		refreshList();
		listView.setOnItemClickListener(new PatientItemClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_fragment_contact_list, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;

	}

	@Override
	public void onResume() {
		super.onResume();
		// The cast assumes the host is MainActivity; either a hidden fragment or a set isConflict
		// flag suppresses the refresh.
		if (!hidden && !((MainActivity) getActivity()).isConflict) {
			refreshList();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the flag that onActivityCreated checks after recreation.
		if (((MainActivity) getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		}
		super.onSaveInstanceState(outState);
	}

}
