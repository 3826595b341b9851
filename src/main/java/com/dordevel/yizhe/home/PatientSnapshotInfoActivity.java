/*
 * Shows a read-only summary of one patient snapshot: sex, age, blood, height, weight, record
 * number, doctor and treatment results as tags. onCreate takes either a snapshot object under
 * EXTRA_REQUEST_PATIENT or an id under EXTRA_REQUEST_SNAPID. An id wins and starts a
 * SnapshotInfoRequest, whose callback handles the reply. Without an id, a passed snapshot is bound
 * at once. The two rows below link to that snapshot's record data and notes by its mrid.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;
import com.dordevel.yizhe.util.http.request.SnapshotInfoRequest;
import com.dordevel.yizhe.widget.ExpandableLayoutItemMore;
import com.dordevel.yizhe.widget.TagView;

import java.util.Arrays;
import java.util.List;

public class PatientSnapshotInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Stays null until it is passed in or loaded; bindSnapshot and onClick read it directly.
	 */
	protected SnapshotInfoModel.JSnapshot snapshot = null;
	private String snapId = null;
	private void loadSnapshot() {
		SnapshotInfoRequest loader = new SnapshotInfoRequest();
		loader.setLoadListener(new PatientSnapshotInfoCallback(this));
		loader.setSnapshotId(snapId);
		loader.reload();
	}
	
	/**
	 * Sends only an id, so onCreate takes the loading path.
	 */
	public static void startSnapshotInfo(Activity context, String snapid){
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_SNAPID", snapid);
		intent.setClass(context, PatientSnapshotInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Call only after setContentView and with snapshot set. The click listeners are attached here,
	 * so the two links are live only once a snapshot has been bound.
	 */
	final void bindSnapshot() {
		TextView age_tv = (TextView)findViewById(R.id.age_tv);
		// An empty age shows 0; sex 1 shows male and any other value female.
		age_tv.setText("患者 " + (snapshot.sex == 1 ? "男" : "女") + " " + 
								(TextUtils.isEmpty(snapshot.age)? 0 : snapshot.age) + "岁");
		
		TextView boold_tv = (TextView)findViewById(R.id.boold_tv);
		boold_tv.setText("血型：" + snapshot.getBooldType());

		TextView height_tv = (TextView)findViewById(R.id.height_tv);
		height_tv.setText("身高：" + snapshot.height + "cm");

		TextView weight_et = (TextView)findViewById(R.id.weight_et);
		weight_et.setText("体重：" + snapshot.weight + "kg");

		TextView folderid_tv = (TextView)findViewById(R.id.folderid_tv);
		folderid_tv.setText("病案号：" + snapshot.folderid);
		
		TextView doctor_name_tv = (TextView)findViewById(R.id.doctor_name_tv);
		UserInfoCache.getInstance().displayNameWithPrefix(snapshot.doctorid, "主治: ", doctor_name_tv);
		
		ExpandableLayoutItemMore mResultLayout = (ExpandableLayoutItemMore) findViewById(R.id.zdjg_result);
		// Splits on the full-width comma "，", so each item becomes one tag with no delete action.
		// The layout is cleared first, so binding again does not duplicate tags.
		List<String> resultList = Arrays.asList(snapshot.treatresult.split("，"));
		if(null != resultList){
			mResultLayout.removeAllViews();
	        for (String result : resultList) {
	        	TagView item = new TagView(this);
	    		item.setonDeleteClickListener(null);
	    		item.setText(result);
	    		item.setDividerVisibility(View.GONE);
	    		mResultLayout.addView(item);
	        }
		}
		
		findViewById(R.id.view_info_layout).setOnClickListener(this);
		findViewById(R.id.view_bqsj_layout).setOnClickListener(this);

}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_info_layout:
			// Opens the record data in mode 2 for this snapshot's mrid.
			PatientDataActivity.startWithType(this, snapshot.mrid, 2);
			break;
			
		case R.id.view_bqsj_layout:
			// Opens the notes for the same mrid with editing turned off.
			ShorthandActivity.startWithEditable(this, snapshot.mrid, false);
			
			break;

		default:
			break;
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		snapshot = null;
		if (intent != null) {
			if (intent.hasExtra("EXTRA_REQUEST_PATIENT")) {
				snapshot = (SnapshotInfoModel.JSnapshot)intent.getSerializableExtra("EXTRA_REQUEST_PATIENT");
			}
			
			if (intent.hasExtra("EXTRA_REQUEST_SNAPID")) {
				snapId = intent.getStringExtra("EXTRA_REQUEST_SNAPID");
			}
		}
		
		// Set after reading the intent but before bindSnapshot, which looks up views in this
		// layout.
		setContentView(R.layout.patient_snapshot_info_activity);
		
		if (TextUtils.isEmpty(snapId)) {
			if (snapshot != null) {
				bindSnapshot();
			}
		} else {
			loadSnapshot();
		}
	}
	

}
