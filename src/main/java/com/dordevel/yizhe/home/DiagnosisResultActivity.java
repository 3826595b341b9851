/*
 * Opens the diagnosis screen for a result, passing the current diagnoses under
 * EXTRA_DIAGNOSIS_RESULT with request code 10, the same key and code AddPatientActivity reads
 * back. onCreate only sets the layout, and back closes with a fade.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

import java.util.ArrayList;

public class DiagnosisResultActivity extends BaseActivity {

	public static void start(FragmentActivity context,
			ArrayList<String> diagnosisList) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT",
				diagnosisList);
		intent.setClass(context, DiagnosisResultActivity.class);
		context.startActivityForResult(intent,
				10);
	}

	@Override
	public void back(View view) {
		finish();
		overridePendingTransition(0, R.anim.anim_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnosis_activity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the fade before the event continues to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

}
