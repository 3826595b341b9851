/*
 * Patient picker on the same base screen, which gives it the patient list adapter. onCreate turns
 * the back control into a cancel button and relabels the confirm button. Its loadData adds
 * nothing, so onCreate starts a PatientMineRequest with status "0" and PatientListCallback
 * receives the result. A static instance points at the live screen from onCreate until its own
 * onDestroy. loadUserInfo requests a snapshot for one patient and passes the response and name to
 * PatientSnapshotHandler.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.util.HanziToPinyin;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.http.request.AddSnapshotRequest;
import com.dordevel.yizhe.util.http.request.PatientMineRequest;

public class MultiChoicePatientActivity extends MultiChoiceContactActivity {
	public TextView nextButton;
	/**
	 * Set in onCreate and cleared in onDestroy only by the same instance, so an older screen being
	 * destroyed does not clear a newer one.
	 */
	public static MultiChoicePatientActivity instance = null;

	public static void startForResult(Activity context, int requestType) {

		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_TYPE", requestType);
		intent.setClass(context, MultiChoicePatientActivity.class);
		context.startActivityForResult(intent, requestType);
	}

	public static void start(Context context) {

		Intent intent = new Intent();
		intent.setClass(context, MultiChoicePatientActivity.class);
		context.startActivity(intent);
	}

	private TextView cancelButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allowSelect = false;
		instance = this;
		titleView3.setText("选择患者");
		nextButton = ((TextView) findViewById(R.id.next_tv));
		nextButton.setText("下一步");
		findViewById(R.id.back_tv).setVisibility(View.GONE);
		cancelButton = ((TextView) findViewById(R.id.back_cancle));
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText("取消");
		// Default -1 here, unlike the base requestType, which defaults to 12.
		requestType2 = getIntent().getIntExtra(
				"EXTRA_REQUEST_TYPE", -1);
		findViewById(R.id.next_tv).setOnClickListener(
				new PatientSelectClickListener(this));
		PatientMineRequest loader = new PatientMineRequest();
		loader.setStatus("0");
		loader.setLoadListener(new PatientListCallback(this));
		loader.reload();
	}

	protected void loadData() {

	}

	@Override
	protected void onDestroy() {
		// Only clears the reference if no newer screen has replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Gives a one-letter header: a leading digit gives "#", otherwise the uppercased first letter
	 * of the pinyin of the first character, with "#" when that letter is outside a to z.
	 */
	protected void setUserHeader(String username, User user) {
		try {
			// An empty name makes charAt throw; the catch below only logs it and the header stays
			// unchanged.
			if (Character.isDigit(username.charAt(0))) {
				user.setHeader("#");
			} else {
				user.setHeader(HanziToPinyin.getInstance()
						.get(username.substring(0, 1)).get(0).target
						.substring(0, 1).toUpperCase());
				char header = user.getHeader().toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	@Override
	public void back(View view) {
		finish();
		overridePendingTransition(0, R.anim.anim_fade_out);
	}

	/**
	 * The dialog's show failure is only logged, so the snapshot request still goes out.
	 */
	void loadUserInfo(String userid, String name) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在处理，请稍后...");
		progressDialog.setCanceledOnTouchOutside(false);
		try {
			progressDialog.show();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		final AddSnapshotRequest loader = new AddSnapshotRequest();
		loader.requestSnapshotWithHandler(MultiChoicePatientActivity.this,
				userid, new PatientSnapshotHandler(MultiChoicePatientActivity.this,
						name));
	}

	ProgressDialog progressDialog;
	int requestType2 = -1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back finishes the screen with a fade, and the key event still goes on to the base
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			back(null);
		return super.onKeyDown(keyCode, event);
	}
}
