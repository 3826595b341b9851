/*
 * Runs the new-patient form: the user enters name, phone and sex, picks diagnoses, a visit status
 * and sharing doctors in other screens, and saves through AddPatientRequest. Child screens report
 * back through onActivityResult with request code 10 for diagnoses, 11 for doctors and groups, and
 * 15 to close. The returned lists are kept in diagnosisList, doctorIds and groupIds and redrawn
 * into the form. Saving with a phone first runs a same-phone lookup whose callback decides what
 * follows; without a phone it saves at once. The edit subclass shares this state but skips the
 * form setup in onCreate, and in edit mode doctor changes are sent straight away as a
 * ModifyPatientRequest.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;
import com.dordevel.yizhe.util.http.request.AddPatientRequest;
import com.dordevel.yizhe.util.http.request.ModifyPatientRequest;
import com.dordevel.yizhe.util.http.request.PatientInfoRequest;
import com.dordevel.yizhe.util.http.request.SameDepMobileRequest;
import com.dordevel.yizhe.widget.ExpandableLayoutItemMore;
import com.dordevel.yizhe.widget.TagView;

import java.util.ArrayList;
import java.util.List;

public class AddPatientActivity extends BaseActivity implements
		View.OnClickListener {
	
	private EditText phoneEdit;
	private AlertDialog conflictDialog ;
	private ImageView sexImage;
	/**
	 * 1 shows the male icon and any other value the female one; the sex button toggles between 1
	 * and 2.
	 */
	public int sex = 1;
	private int sexDefault = 1;
	private boolean sexPickerEnabled = true;
	/**
	 * Starts as an empty status object; save sends its id, or an empty string if the field has
	 * been set to null.
	 */
	protected PatientStatusModel.PatientStatus patientStatus = new PatientStatusModel.PatientStatus();
	/**
	 * Diagnosis texts in display order; refreshDiagnosisViews rebuilds the tag views from it and
	 * save encodes it.
	 */
	protected ArrayList<String> diagnosisList = new ArrayList<String>();
	/**
	 * Ids sent as sharing doctors; replaced whole when the doctor picker returns, and never given
	 * the current user's uid, which is added only to the displayed list.
	 */
	protected ArrayList<String> doctorIds = new ArrayList<String>();
	protected ArrayList<String> groupIds = new ArrayList<String>();
	protected ExpandableLayoutItemMore diagnosisContainer;
	protected TextView doctorsView;
	protected TextView visitStatusView;
	
	/**
	 * 治疗情况id
	 */
	private String treatStatusId;
	
	/**
	 * When true, a doctor picker result is sent at once as a ModifyPatientRequest for patientId
	 * instead of updating the form's lists.
	 */
	protected boolean isEditMode = false;
	protected String patientId = "";
	protected ProgressDialog progressDialog;

	private void updateSexImage(int sex) {
		if (sex == 1) {
			sexImage.setImageResource(R.drawable.g_gender_man);
		} else {
			sexImage.setImageResource(R.drawable.g_gender_woman);
		}
	}

	/**
	 * Plain start with no extras and no result expected, so the form opens empty.
	 */
	public static void start(FragmentActivity context) {
		Intent intent = new Intent();
		intent.setClass(context, AddPatientActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 处理相同手机号不同病人的冲突  弹出提示框
	 */
	private void showConflictDialog(String msg, final String mrid){
		
		// The dialog is built once and cached, so the message and whether a cancel button exists
		// are fixed by the first call; later calls only show it again with that first text.
		if (conflictDialog == null){
			AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(this);
			conflictBuilder.setTitle("温馨提示");
			conflictBuilder.setMessage(msg);
			conflictBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();  
				}
			});
			
			// Cancel, which closes the whole form, is offered only when a record id came with the
			// conflict.
			if (!TextUtils.isEmpty(mrid)){
				conflictBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            	@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
	            });
			}
			
			// Not cancelable, so the back key cannot dismiss it and the user must pick a button.
			conflictBuilder.setCancelable(false);
			conflictDialog = conflictBuilder.create();
		}

		// Keeps the cached dialog from being shown twice.
		if (!conflictDialog.isShowing()) {
			conflictDialog.show();
		}
	}
	
	/**
	 * Tells of a patient already known under this phone: confirming asks to share that record
	 * (mrid) with this doctor, cancelling closes the form. Without an mrid both close the form.
	 */
	void showMessageDialog(String msg, String mrid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, new ShareDialogClickListener(this, mrid));
		builder.setNegativeButton("取消", new FinishDialogListener(this));
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Held in a field so the confirm and cancel listeners can dismiss it.
	 */
	Dialog patientDialog ;
	void showSavedDialog(final String pid){
		patientDialog = new Dialog(this, R.style.showPatientMessageAppDialogStyle);
		View view = View.inflate(this, R.layout.dialog_exitlogin, null);
        // Sized from the screen: on a 1080 by 1920 display it is 864 wide (4/5) and 640 high
        // (1/3).
        patientDialog.setContentView(view,new ViewGroup.LayoutParams (getResources().getDisplayMetrics().widthPixels*4/5, getResources().getDisplayMetrics().heightPixels*1/3));
        TextView cancel  = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView ok  = (TextView) view.findViewById(R.id.dialog_ok);
        TextView t = (TextView) view.findViewById(R.id.dialog_show_context_textview);
        ok.setText("继续添加");
        cancel.setText("稍后完善");
        t.setText("保存成功，是否继续完善患者资料？");
        // Continue loads the saved patient pid; later finishes the form.
        ok.setOnClickListener(new ConfirmClickListener(this, pid));
        cancel.setOnClickListener(new  CancelClickListener());
        patientDialog.show();
	}
	
    protected class ConfirmClickListener implements android.view.View.OnClickListener{  
    	
    	
    	private String pid;
    	ConfirmClickListener(Context ctx, String pid){
    		this.pid = pid;
    	}
    	
        @Override  
        public void onClick(View v) {  
              // Loads the saved patient's full record through PatientInfoCallback before dropping
              // the dialog.
              fetchPatientInfo(pid);
              patientDialog.dismiss();
        }  
    } 
	
	 protected class CancelClickListener implements android.view.View.OnClickListener{  
	        @Override  
	        public void onClick(View v) {  
	        	 // Finishes the activity first, then dismisses the dialog held in patientDialog.
	        	 finish();  
	        	 patientDialog.dismiss();
	        } 
	 }
	 
	/**
	 * 通过手机号确认是否有同名同手机号病人
	 * @param phonenums
	 */
	private void searchPatientByPhone(String phonenums){
		
		// The lookup runs asynchronously and MajorCheckCallback receives the matches, so
		// save(View) returns before any patient is created.
		SameDepMobileRequest cases = new SameDepMobileRequest();
		com.loopj.android.http.RequestParams params = cases.getParams();
		params.add("mobile", phonenums);
		cases.setLoadListener(new MajorCheckCallback(this));
		cases.reload();
		
	}
	
	private void loadPatientStatus() {
		// Visit statuses come through the shared PatientStatusManager; PatientSelectCallback
		// handles the result.
		PatientStatusManager.getInstance().loadPatientStatus(
				new PatientSelectCallback(this));
	}

	protected void reloadDiagnoses() {
		refreshDiagnosisViews();
	}

	public void showVisitStatusDialog(Context context) {
		
		// Does nothing for a non-activity context or one that is finishing, since the dialog needs
		// a live activity window.
		if (!(context instanceof Activity)){
			 return;
		 }else if (((Activity)context).isFinishing()){
			 return;
		 }
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout pLayout = (LinearLayout) inflater.inflate(
				R.layout.diagnosis_list_dialog, null);
		ListView mListView = (ListView) pLayout.findViewById(R.id.list);
		final Dialog customDialog = new Dialog(context, R.style.custom_dialog);
		// The list view, dialog and layout are only prepared here and handed to
		// PatientListDialogCallback, which receives the loaded statuses.
		PatientStatusManager.getInstance().loadPatientStatus(
				new PatientListDialogCallback(this, context, mListView, customDialog,
						pLayout));
	}

	

	/**
	 * Shows at most three doctors by their UserInfoCache display names, joined with "、 "; ids
	 * without a cached name are skipped. Example: ids A, B, C, D give "A、 B、 C". The view is
	 * updated after each name, so it ends holding the full string, and a null list leaves it
	 * unchanged.
	 */
	protected void showDoctors(List<String> doctorList) {
		// 界面显示的医生最大数量
		int num = 3;

		if (doctorList != null) {
			if (doctorList.size() <= 3) {
				num = doctorList.size();
			}
			String doctors = "";
			for (int m = 0; m < num; m++) {
				if (TextUtils.isEmpty(
						UserInfoCache
						.getInstance()
						.getDisplayName(doctorList.get(m)))) {
					continue;
				}

				doctors += UserInfoCache.getInstance().getDisplayName(
						doctorList.get(m));
				// The separator follows every name except the one at index num - 1, so with three
				// names the third ends the string.
				if (m != num - 1) {
					doctors += "、 ";
				}
				if (doctorsView != null) {
					doctorsView.setText(doctors);
				}
			}
		}
	}

	@Override
	public void back(View view) {
		finish();
		overridePendingTransition(0, R.anim.anim_fade_out);
	}

	protected void addDiagnosisItem(String result) {
		// Each diagnosis becomes a TagView with no delete listener and its divider hidden,
		// appended to the container.
		TagView itemView = new TagView(this);
		itemView.setonDeleteClickListener(null);
		itemView.setText(result);
		itemView.setDividerVisibility(View.GONE);
		diagnosisContainer.addView(itemView);
	}

	protected void fetchPatientInfo(String pid) {
		// Asynchronous; PatientInfoCallback gets the record for pid.
		PatientInfoRequest action = new PatientInfoRequest();
		action.setPatientId(pid);
		action.setLoadListener(new PatientInfoCallback(this));
		action.reload();
	}

	protected void refreshDiagnosisViews() {
		// Clears then rebuilds, so the container mirrors diagnosisList and repeated calls don't
		// duplicate tags.
		diagnosisContainer.removeAllViews();
		for (String diagnosis : diagnosisList) {
			addDiagnosisItem(diagnosis);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying RESULT_UNSET are handled; every other code leaves the form as it
		// is.
		if (resultCode != RESULT_UNSET) {
			return;
		}
		switch (requestCode) {
		// Diagnosis picker: the returned list replaces the current one, and the new treat-status
		// id replaces treatStatusId, which save later sends.
		case 10:
			diagnosisList.clear();
			//清除之前的数据后重新添加新数据
			diagnosisContainer.removeAllViews();
			ArrayList<String> collection = data
					.getStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT");
			//传过来的最新id
			treatStatusId = data.getStringExtra("treatstatusid");
			data.getStringExtra("treatstatusid");
			// With no list in the result the diagnoses stay empty, since they were cleared above.
			if (collection != null) {
				diagnosisList.addAll(collection);
				refreshDiagnosisViews();
			}
			if (isEditMode) {
				ModifyPatientRequest modifyRequest = new ModifyPatientRequest();
				modifyRequest.setTreatResult(patientId, diagnosisList, 3);
				break;
			}
			break;
		// Doctor picker: the selected doctor ids and all group ids come back together.
		case 11:
			// 选择了共享医生
			ArrayList<String> list = data
					.getStringArrayListExtra("EXTRA_REQUEST_RESULT");
			ArrayList<String> allGroupIds = data
					.getStringArrayListExtra("allgroupids");
			// doctorIds is copied before the current user's uid is added to list, so that uid only
			// appears in the displayed names.
			if (list != null && !isEditMode) {
				doctorIds.clear();
				groupIds.clear();
				groupIds.addAll(allGroupIds);
				doctorIds.addAll(list);
				if (!list.contains(LoginManager.getInstance().getUserInfo()
						.get_uid())) {
					list.add(LoginManager.getInstance().getUserInfo().get_uid());
				}
				showDoctors(list);
			}
			// In edit mode the change goes straight to the server: flag 2 with the patient id, the
			// joined share ids and, only when some exist, the groups as JSON; ModifyShareCallback
			// gets the whole result intent.
			if (isEditMode) {
				ModifyPatientRequest modifyRequest = new ModifyPatientRequest();
				modifyRequest
						.setLoadListener(new ModifyShareCallback(this, data));
				com.loopj.android.http.RequestParams params = modifyRequest.getParams();
				params.add("id", patientId);
				params.add("flag", "2");
				String shareIds = AddPatientRequest.joinIds(list);
				if (allGroupIds != null && !allGroupIds.isEmpty()) {
					String groupids = AddPatientRequest
							.buildGroupMembersJson(allGroupIds);
					params.add("groups", groupids);
				}
				params.add("shareid", shareIds);
				modifyRequest.reload();
			}
			break;
		// Code 15 closes this form as well.
		case 15:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex_img:
			// Toggles 1 to 2 and 2 to 1: 1 % 2 + 1 = 2 and 2 % 2 + 1 = 1.
			sex = sex % 2 + 1;
			updateSexImage(sex);
			break;

		case R.id.view_zdjg_layout_layout:
			// Opens the diagnosis picker with the current list; its result comes back as code 10.
			DiagnosisResultActivity.start(this, diagnosisList);

			break;
		case R.id.view_jzzt_layout:
			AddPatientActivity.this.showVisitStatusDialog(this);
			break;
		case R.id.view_gxys_layout:
			// Opens the doctor picker preselected with doctorIds; its result comes back as code
			// 11.
			MultiChoiceDoctorActivity.startWithList(this,
					11, doctorIds);
			break;
		case R.id.textview_zlk:
			// This button saves without the phone lookup and with jumpToDataInfo true.
			save(v, true);
			break;
		case R.id.view_hzls_layout:
			// Opens the consultation list in history mode (type 1) without a patient id.
			startActivity(new Intent(this, ConsultationActivity.class).putExtra("EXTRA_REQUEST_TYPE", 1));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For EditPatientActivity this whole block is skipped, so these view fields are not set by
		// this class.
		if (!(this instanceof EditPatientActivity)) {
			setContentView(R.layout.add_patient_activity);
			findViewById(R.id.view_zdjg_layout_layout).setOnClickListener(this);
			findViewById(R.id.view_gxys_layout).setOnClickListener(this);
			findViewById(R.id.view_jzzt_layout).setOnClickListener(this);
			findViewById(R.id.textview_zlk).setOnClickListener(this);
			doctorsView = (TextView) findViewById(R.id.doctors);
			findViewById(R.id.back_tv).setVisibility(View.GONE);
			
			phoneEdit = (EditText) findViewById(R.id.p_et_phone);
			phoneEdit.setInputType(EditorInfo.TYPE_CLASS_PHONE);
			TextView back_cancle = (TextView) findViewById(R.id.back_cancle);
			back_cancle.setVisibility(View.VISIBLE);
			back_cancle.setText("取消");
			sexImage = (ImageView) findViewById(R.id.sex_img);
			sexImage.setOnClickListener(this);
			// Shows the icon for the starting sex value 1.
			updateSexImage(sex);
			diagnosisContainer = (ExpandableLayoutItemMore) findViewById(R.id.zdjg_result);
			visitStatusView = (TextView) findViewById(R.id.textview_jzzt);
			// Draws the empty diagnosis list and starts the visit-status load.
			reloadDiagnoses();
			loadPatientStatus();
			// The current user is shown as the doctor before any picker result.
			ArrayList<String> d_list = new ArrayList<String>();
			d_list.add(LoginManager.getInstance().getUserInfo().get_uid());
			showDoctors(d_list);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the fade, then the event still goes on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void save(View view) {
		String p_phone = phoneEdit.getEditableText().toString();
		// A blank phone skips the duplicate check and saves at once with jumpToDataInfo false;
		// otherwise the same-phone lookup runs and its callback takes over.
		if (TextUtils.isEmpty(p_phone)){
			save(null, false);
		}else{
			searchPatientByPhone(p_phone);
		}
	}
	
	public void save(View view, boolean jumpToDataInfo) {

		// Saving needs more than one child view in the diagnosis container; with zero or one only
		// a toast is shown.
		if (diagnosisContainer.getChildCount() <= 1) {
			Toast.makeText(this, "请添加诊断结果", Toast.LENGTH_SHORT).show();
		} else {
			
			AddPatientRequest mPatientNewPost = new AddPatientRequest();
			mPatientNewPost.setLoadListener(new AddPatientCallback(this, jumpToDataInfo));
			EditText name_et = (EditText) findViewById(R.id.name_et);
			String name = name_et.getEditableText().toString();
			// An empty name stops the save before any request is sent or progress shown.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "添加患者失败：名字不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			String p_phone = phoneEdit.getEditableText().toString();

			// Diagnoses are joined with "#", the leading "#" removed, then Base64-encoded from the
			// platform-default bytes: ["a", "b"] gives "#a#b", then "a#b", then its Base64 form.
			String result = "";
			try {
				for (String diagnosis : diagnosisList) {
					result += "#" + diagnosis;
				}
				result += "";
				result = Base64.encodeToString(result.replaceFirst("#", "")
						.getBytes(), Base64.DEFAULT);
				Log.d("ssssssssssssresult", "result = " + result);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null patientStatus sends an empty status id.
			String patientStatusId = patientStatus == null ? ""
					: patientStatus.id;
			// Only the first comma of treatStatusId is removed, so ",12" becomes "12".
			mPatientNewPost.addPatient(name, p_phone, sex,
					result, treatStatusId.replaceFirst(",", ""), patientStatusId, doctorIds, groupIds);
			// Indeterminate and not cancelable; it stays up until code holding progressDialog
			// dismisses it.
			progressDialog = ProgressDialog.show(this, "正在保存", "请稍等...",
					true, false);

		}
	}

}
