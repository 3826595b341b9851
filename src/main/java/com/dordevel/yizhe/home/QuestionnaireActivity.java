/*
 * Shows the questionnaire screen for one request. onCreate reads the request id and an editable
 * flag from the launching intent. The back action and the hardware back key both finish the screen
 * with a fade-out animation.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

/**
 * 问卷调查 * */
public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener {

	private String requestId;
	private boolean editable = true;

	/**
	 * 返回
	 * */
	@Override
	public void back(View view) {
		finish();
		overridePendingTransition(0, R.anim.anim_fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		requestId = null;
		if (intent != null) {
			requestId = intent.getStringExtra("EXTRA_REQUEST_ID");
			editable = intent.getBooleanExtra("editable", true);
		}
		// With a missing or empty request id no content view is set, so the screen stays blank.
		if (!TextUtils.isEmpty(requestId)) {
			setContentView(R.layout.questionnaire_activity);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void save(View view) {
		
	}
}
