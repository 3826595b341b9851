/*
 * Reuses MyConsultationActivity's screen and list for one patient: start passes the patient id and
 * name as extras, onCreate retitles the screen and replaces the row click handler, and
 * loadConsultations is overridden to fetch through PatientConsultationListRequest for that id.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.request.PatientConsultationListRequest;

/**
 * One patient's consultations ("pid", "name"): the consultation list of the patient's groups.
 */
public class PatientConsultationActivity extends MyConsultationActivity {

	public static void start(Activity activity, String pid, String name) {
		activity.startActivity(new Intent(activity, PatientConsultationActivity.class).putExtra("pid", pid).putExtra("name", name));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title_textview)).setText(getIntent().getStringExtra("name") + "的会诊");
		findViewById(R.id.view_v).setVisibility(View.GONE);
		listView.setOnItemClickListener(new PatientConsultationItemClickListener(this));
	}

	@Override
	protected void loadConsultations() {
		PatientConsultationListRequest loader = new PatientConsultationListRequest();
		loader.setPatientId(getIntent().getStringExtra("pid"));
		loader.setLoadListener(new PatientConsultationDataCallback(this));
		loader.reload();
	}
}
