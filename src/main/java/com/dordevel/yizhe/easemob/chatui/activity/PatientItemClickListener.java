/*
 * Opens ChatActivity for a tapped patient row, passing the patient's uid, its pid and the
 * serialized patient under the Getpatient class's simple name. It then has the hosting
 * MainActivity refresh contacts, even when no chat opens.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.util.http.model.GetpatientModel;

import java.io.Serializable;

/**
 * 患者列表的点击监听，打开聊天页面
 */
class PatientItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final NewContactlistFragment fragment;
	
	PatientItemClickListener(NewContactlistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one ahead of the patients list: position 0 opens nothing, and position 3
		// uses patient index 2.
		if (position - 1 >= 0)
			fragment.startActivity(new Intent(fragment.getActivity(), ChatActivity.class)
					.putExtra("userId", fragment.patients.get(position-1).uid)
					.putExtra("pid", fragment.patients.get(position-1).pid)
					.putExtra(GetpatientModel.Getpatient.class.getSimpleName(), (Serializable) fragment.patients.get(position-1)));
		((MainActivity)fragment.getActivity()).refreshContacts();
	}
	
}
