/*
 * Reuses the multi-choice contact screen to pick a patient, with allowSelect set to false and
 * patient mode turned on in the adapter. start opens the screen for a result using requestCode and
 * passes a file path and a local-file flag. onCreate loads the user's patients with status 0, and
 * loadData is left empty. uploadPicture shows a progress dialog and runs PatientAvatarDownloadTask
 * on a new thread.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.easemob.util.HanziToPinyin;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.http.request.PatientMineRequest;

/**
 * 选择联系人
 * */
public class SingleChoicePatientActivity extends MultiChoiceContactActivity {

	@Override
	protected void loadData() {

	}

	protected void assignContactHeader(String username, User user) {
		// A name starting with a digit gets the header '#'. Otherwise the header is the
		// upper-cased first letter of the pinyin of the first character, and anything outside a to
		// z also becomes '#'. The name must be non-empty.
		if (Character.isDigit(username.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(username.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	public static int requestCode = 599;

	public static void start(Context context, String path, boolean islocalfile) {
		Intent intent = new Intent();
		intent.setClass(context, SingleChoicePatientActivity.class);
		intent.putExtra("fileurl", path);
		intent.putExtra("isLocalFile", islocalfile);
		Activity act = (Activity) context;
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.allowSelect = false;
		titleView3.setText("选择患者");
		// Any exception while reading the extras is swallowed, which leaves filePath null and
		// localFile false.
		try {
			filePath = getIntent().getStringExtra("fileurl");
			localFile = getIntent().getBooleanExtra("isLocalFile", false);
		} catch (Exception e) {

		}
		if (adapter != null) {
			adapter.setPatientMode(true);
		}

		findViewById(R.id.next_tv).setOnClickListener(
				new SingleChoicePatientConfirmListener(this));

		PatientMineRequest loader = new PatientMineRequest();
		loader.setStatus("0");
		loader.setLoadListener(new SingleChoicePatientLoadCallback(this));
		loader.reload();

	}

	ProgressDialog progressDialog;
	String filePath;

	void uploadPicture(String picurl, String name, String userid) {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在处理，请稍后...");
		progressDialog.setCanceledOnTouchOutside(false);
		try {
			progressDialog.show();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		Runnable runnable = new PatientAvatarDownloadTask(this, picurl, name, userid);
		Thread mThread = new Thread(runnable);
		mThread.start();
	}

	boolean localFile = false;

	Handler handler10 = new SingleChoicePatientHandler(this);
}
