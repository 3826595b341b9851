/*
 * Loads one patient by the id in the start intent and shows the profile, diagnoses, sharing
 * doctors and visit status, reusing the add-patient form with isEditMode switched on. onCreate
 * wires each section row to onClick and sends a PatientInfoRequest. onPatientLoaded, given the
 * loaded patient, refills diagnosisList and doctorIds in place, sets patientStatus and updates the
 * views. Unread markers for three sections are read from UnreadMessageManager on every resume, and
 * its listener is registered only between onResume and onPause. save sends the diagnoses as JSON
 * along with the sharing ids and the status, then shows a progress dialog.
 */
package com.dordevel.yizhe.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.PatientConsultationActivity;
import com.dordevel.yizhe.easemob.chatui.activity.RecordChartShow;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.JsonHelper;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.request.AddPatientRequest;
import com.dordevel.yizhe.util.http.request.ModifyPatientRequest;
import com.dordevel.yizhe.util.http.request.PatientInfoRequest;
import com.dordevel.yizhe.widget.ExpandableLayoutItemMore;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detail screen for an existing patient. It reuses the AddPatientActivity state (diagnosisList,
 * doctorIds, patientStatus) with editMode switched on.
 */
public class EditPatientActivity extends AddPatientActivity implements View.OnClickListener {
	/**
	 * Unread markers are looked up in onCreate and stay null if it returns early; refreshRedPoints
	 * checks each one before use.
	 */
	private TextView redPointCf;
	private TextView redPointBqsj;
	/**
	 * Passed on to the detail and check-room screens.
	 */
	protected JPatientInfo patientInfo;
	/**
	 * Set from the loaded patient in showPatientInfo and passed to the advice and consultation
	 * screens; it is null until the patient loads.
	 */
	private String patientName;
	private TextView redPointZlk;
	
	/**
	 * Registered in onResume and unregistered in onPause, so unread callbacks arrive only while
	 * this screen is in front.
	 */
	UnreadMessageManager.UnreadChangeListener pushListener = new PatientPushListener(this);
	
	/**
	 * isForAdd is stored in the "addpatient" extra; onCreate here reads only the id.
	 */
	public static void start(FragmentActivity context, String patientId,
			boolean isForAdd) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_ID", patientId);
		intent.putExtra("addpatient", isForAdd);
		intent.setClass(context, EditPatientActivity.class);
		context.startActivity(intent);
	}

	private PatientInfoRequest patientInfoRequest;
	private TextView titleView;
	private List<String> shareIds  = new ArrayList<String>();
	/**
	 * Id of the responsible doctor, taken from the loaded patient; the sharing check in onClick
	 * compares against it.
	 */
	private String doctorId="";

	/**
	 * Does nothing when given null. Otherwise it fills the title, avatar and profile rows, and
	 * looks the responsible doctor's name up by id through UserInfoCache, which writes it with the
	 * prefix into the row.
	 */
	void showPatientInfo(JPatientInfo patientInfo) {
		if (patientInfo != null) {
			patientName = patientInfo.name;
			titleView.setText(patientInfo.name);
			ImageView headerView = (ImageView) findViewById(R.id.header_img);
            ImageLoader.getInstance().displayImage(patientInfo.head, headerView, AppConfig.avatarOptions);
			
			TextView textView = (TextView) findViewById(R.id.name_tv);
			textView.setText(patientInfo.name);

			textView = (TextView) findViewById(R.id.sex_tv);
			// Only 1 maps to 男; any other value, including 0, shows 女.
			textView.setText(patientInfo.sex == 1 ? "男" : "女");

			textView = (TextView) findViewById(R.id.age_tv);
			textView.setText(String.valueOf(patientInfo.age) + "岁");

			textView = (TextView) findViewById(R.id.info_tv);
			textView.setText("血型:" + patientInfo.getBooldType());

			textView = (TextView) findViewById(R.id.patient_height);
			textView.setText("身高:" + patientInfo.height + "cm");

			textView = (TextView) findViewById(R.id.patient_weight);
			textView.setText("体重:" + patientInfo.weight + "kg");

			textView = (TextView) findViewById(R.id.patient_doctor);
			
			String patientdoctorid = patientInfo.doctorid;
			// Kept for the sharing check in onClick.
			doctorId=patientInfo.doctorid;
			TextView textfForm = textView;
			String prefix = "主管医生: ";
			UserInfoCache.getInstance().displayNameWithPrefix(patientdoctorid,
					prefix, textfForm);

		}
	}

	/**
	 * When doctorIds holds exactly one id, the message warns that leaving deletes the case from
	 * the cloud; otherwise it says viewing and editing rights are lost. Confirm hands the patient
	 * id to CancelShareClickListener, and cancel only dismisses the dialog.
	 */
	private void showUnshareDialog(String patientId) {
		String message = "";
		if (doctorIds.size() == 1) {
			message = "您是该病例的唯一拥有者退出后云端会删除这个病例";
		} else {
			message = "退出共享后，您将失去查看和维护这个病例的权限";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确认", new CancelShareClickListener(this, patientId));
		builder.setNegativeButton("取消", new DismissClickListener(this));
		builder.create().show();
	}

	@Override
	public void onPause() {
		// Unregistered before super.onPause, so no unread change is delivered while the screen is
		// paused.
		UnreadMessageManager.getInstance().unregister(pushListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registered before super.onResume, then the markers are refreshed because changes made
		// while paused were not listened for.
		UnreadMessageManager.getInstance().register(pushListener);
		super.onResume();
		refreshRedPoints();
	}
	
	// shows the unread markers of this patient's sections
	final void refreshRedPoints() {
		// Each marker is null-checked because onCreate returns without setting a layout when the
		// patient id is missing, and onResume still runs afterwards.
		if (redPointZlk!=null ) {
			if(UnreadMessageManager.getInstance().hasUnreadPhoto(patientId)){
				redPointZlk.setVisibility(View.VISIBLE);
			} else {
				redPointZlk.setVisibility(View.GONE);
			}
		}
		if (redPointCf!=null) {
			if(UnreadMessageManager.getInstance().hasUnreadLog(patientId)){
				redPointCf.setVisibility(View.VISIBLE);
			} else {
				redPointCf.setVisibility(View.GONE);
			}
		}
		if (redPointBqsj!=null) {
			if(UnreadMessageManager.getInstance().hasUnreadShorthand(patientId)){
				redPointBqsj.setVisibility(View.VISIBLE);
			} else {
				redPointBqsj.setVisibility(View.GONE);
			}
		}
	}

	protected void onPatientLoaded(JPatientInfo patient) {
		if (patient != null) {
			shareIds = patient.shareid;
			showPatientInfo(patient);
			
			// Diagnoses arrive as one string split on the full-width comma "，"; for example "A，B"
			// becomes [A, B], and a string with no such comma becomes a single entry.
			List<String> diagnoses = Arrays.asList(patient.treatresult.split("，"));
			if (diagnoses != null) {
				// The list is cleared and refilled in place, so other holders of diagnosisList
				// see the new contents.
				diagnosisList.clear();
                diagnosisList.addAll(diagnoses);
				refreshDiagnosisViews();
			}
			
			if (patient.shareid != null) {
                // doctorIds is refilled in place, like diagnosisList, so the inherited form code
                // keeps the same list object.
                doctorIds.clear();
                doctorIds.addAll(patient.shareid);
			}

            // Only the status id is set here; the matcher passed to PatientStatusManager gets the
            // patient once the statuses load.
            patientStatus.id = String.valueOf(patient.status);
			
			PatientStatusManager.getInstance().loadPatientStatus(new PatientStatusMatcher(this, patient));
			showDoctors(patient.shareid);
		}
	}

	@Override
	public void back(View v) {
		// Finishes with a slide in from the left and out to the right.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The form's own handling of 15 (close after adding) is not for this screen.
		if (requestCode != 15) super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 15) {
			// After request 15 returns, the whole patient is fetched again, and the result goes to
			// PatientDetailListener instead of the listener set in onCreate.
			PatientInfoRequest request = new PatientInfoRequest();
			request.setPatientId(patientId);
			request.setLoadListener(new PatientDetailListener(this));
			request.reload();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Both the header row and the basic-info row open the detail screen with patientInfo.
		case R.id.patient_detail_layout:
		case R.id.view_jbzl_layout:

			PatientDetailActivity.startPatientDetail(this, patientInfo,false);
			break;
		case R.id.view_zlk_layout:
			// Opening this section hides its marker on screen and clears the matching unread state
			// in UnreadMessageManager; the log and shorthand rows below work the same way.
			redPointZlk.setVisibility(View.GONE);
			UnreadMessageManager.getInstance().clearPhoto(patientId);
			PatientDataActivity.start(this,patientId);
			break;

		case R.id.view_zdjg_layout_layout:
			DiagnosisResultActivity.start(this, diagnosisList);
			break;

		case R.id.view_jzzt_layout:
			// Sets isFirstShow to true in the "isFirstShow" preferences before the visit-status
			// dialog opens; commit writes synchronously.
			SharedPreferences preferences = getSharedPreferences("isFirstShow", 0);
	    	Editor edit = preferences.edit();
			edit.putBoolean("isFirstShow", true);
			edit.commit();	
			showVisitStatusDialog(this);
			break;

		case R.id.view_gxys_layout:
			// only the responsible doctor may share the case
			if (doctorId.equals(LoginManager.getInstance().getUserInfo().get_uid())) {
				// Request code 11 hands the current doctorIds to the multi-choice screen.
				MultiChoiceDoctorActivity.startWithList(this, 11, doctorIds);
			} else {
				ToastUtil.show(this,
						"您不是该病例的主管医生，无法分享这个病例。");
			}

			break;
		case R.id.view_bqsj_layout:
			ShorthandActivity.start(this, patientId);
			UnreadMessageManager.getInstance().clearShorthand(patientId);
			break;
		case R.id.view_zbgz_layout:
			RecordChartShow.start(this, patientId, null);
			break;
		case R.id.view_yz_layout:
			DoctorsAdviceActivity.start(this, patientId, patientName);
			break;
		case R.id.view_ddxq_layout:
			OrderMsgActivity.start(this, patientId);
			break;
		case R.id.view_ysxx_layout:
			SecretInfoActivity.start(this, patientId);
			break;
		case R.id.view_hzls_layout:
			// This row hides the redPointBqsj marker on screen.
			redPointBqsj.setVisibility(View.GONE);
			PatientConsultationActivity.start(this, patientId, patientName);
			break;
		case R.id.btn_cancelshare:
			// Writes the same isFirstShow flag as the visit-status row before the unshare dialog
			// opens.
			SharedPreferences preferences0 = getSharedPreferences("isFirstShow", 0);
	    	Editor edit0 = preferences0.edit();
			edit0.putBoolean("isFirstShow", true);
			edit0.commit();	
			showUnshareDialog(patientId);
			break;

		case R.id.view_cf_layout:
			redPointCf.setVisibility(View.GONE);
			UnreadMessageManager.getInstance().clearLog(patientId);
			CheckRoomActivity.start(this,patientId,patientInfo);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Edit mode is switched on right after super.onCreate, before any other setup here.
		isEditMode = true;
		Intent intent = getIntent();
		if (intent != null) {
			patientId = intent.getStringExtra("EXTRA_REQUEST_ID");
		}

		// Without an id no layout is set and no request is sent, so the marker and title fields
		// stay null.
		if (TextUtils.isEmpty(patientId)) {
			return;
		}

		setContentView(R.layout.edit_patient_activity);
		
		findViewById(R.id.patient_detail_layout).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_tv);
		findViewById(R.id.view_ysxx_layout).setOnClickListener(this);
		findViewById(R.id.view_zdjg_layout_layout).setOnClickListener(this);

		findViewById(R.id.view_zlk_layout).setOnClickListener(this);
		findViewById(R.id.view_gxys_layout).setOnClickListener(this);
		findViewById(R.id.view_jzzt_layout).setOnClickListener(this);

		findViewById(R.id.view_jbzl_layout).setOnClickListener(this);
		findViewById(R.id.view_hzls_layout).setOnClickListener(this);
		findViewById(R.id.view_cf_layout).setOnClickListener(this);
		findViewById(R.id.view_bqsj_layout).setOnClickListener(this);
		findViewById(R.id.btn_cancelshare).setOnClickListener(this);
		findViewById(R.id.view_zbgz_layout).setOnClickListener(this);
		findViewById(R.id.view_yz_layout).setOnClickListener(this);
		findViewById(R.id.view_ddxq_layout).setOnClickListener(this);


		// Assigned here because they are inherited fields that the form code and onPatientLoaded
		// update.
		doctorsView = (TextView) findViewById(R.id.doctors);
		redPointZlk = (TextView) findViewById(R.id.red_point_zlk);
		redPointCf = (TextView) findViewById(R.id.red_point_cf);
		redPointBqsj = (TextView) findViewById(R.id.red_point_bqsj);
		
		diagnosisContainer = (ExpandableLayoutItemMore) findViewById(R.id.zdjg_result);
		visitStatusView = (TextView) findViewById(R.id.textview_jzzt);
		reloadDiagnoses();
		// The request is kept in a field, and its listener is given this activity.
		patientInfoRequest = new PatientInfoRequest();
		patientInfoRequest.setPatientId(patientId);
		patientInfoRequest
				.setLoadListener(new PatientInfoLoadListener(this));
		patientInfoRequest.reload();

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through back(), and the key event still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void save(View v) {
		try {
			// diagnosisList is sent as a JSON array string, not in the comma-joined form it was
			// loaded from.
			String json_result = JsonHelper.getObjectMapper().writeValueAsString(diagnosisList);
			Log.d("ssssssssssssresult", "result = "+json_result);
			
			// A null patientStatus sends an empty status.
			String status = patientStatus == null ? "" : patientStatus.id;
			ModifyPatientRequest modifyPatientRequest = new ModifyPatientRequest();
			RequestParams params = modifyPatientRequest.getParams();
			
			params.add("id", patientId);
			params.add("treatresult", json_result);
			// the current doctor always stays among the shared doctors
			String myDoctorId = LoginManager.getInstance().getUserInfo().get_uid();
			// The id is added only when missing, so it is never listed twice; this changes
			// doctorIds itself, not a copy.
			if (!doctorIds.contains(myDoctorId)) {
	            doctorIds.add(myDoctorId);
			}
			params.add("shareid", AddPatientRequest.joinIds(doctorIds));
			params.add("status", status);
			modifyPatientRequest
					.setLoadListener(new EditPatientUpdateListener(this));
			modifyPatientRequest.reload();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Kept in its own try so that a failure to show the dialog does not undo a request already
		// sent.
		try {
			progressDialog = ProgressDialog.show(this, "正在保存", "请稍等...", true,
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    

}
