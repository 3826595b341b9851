/*
 * Shows an order message screen for a request id carried in the "EXTRA_REQUEST_ID" intent extra,
 * with an "editable" flag that defaults to true. The layout is set only when the id is non-empty.
 * Back finishes with a fade-out.
 */
package com.dordevel.yizhe.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

public class OrderMsgActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	public static void start(Context context, String requestId) {
		// The one-argument form always opens the screen as editable.
		start(context, requestId, true);
	}

	public static void start(Context context, String requestId,
			final boolean editable) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_ID", requestId);
		intent.putExtra("editable", editable);
		intent.setClass(context, OrderMsgActivity.class);
		context.startActivity(intent);
	}

	private String requestId;
	private boolean editable = true;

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

		// If no intent is present, requestId stays null and editable stays true.
		requestId = null;
		if (intent != null) {
			requestId = intent.getStringExtra("EXTRA_REQUEST_ID");
			editable = intent.getBooleanExtra("editable", true);
		}

		// For an empty or null id no content view is set at all.
		if (!TextUtils.isEmpty(requestId)) {
			setContentView(R.layout.ordermsg_activity);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, but the event still goes on to super rather than being
		// consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void save(View view) {
	}

}
