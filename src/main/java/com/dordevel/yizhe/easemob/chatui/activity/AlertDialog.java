package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevel.yizhe.R;

/**
 * The app's own dialog, an activity styled as one. Extras: "msg" the text, "title" the title
 * ("titleIsCancel" hides it), "cancel" adds a cancel button, "editTextShow" adds an edit field,
 * "position" is handed back. OK returns RESULT_OK with "edittext" and "position"; cancel returns
 * RESULT_CANCELED.
 */
public class AlertDialog extends Activity implements View.OnClickListener {
	private EditText editText;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		Intent intent = getIntent();
		TextView titleView = (TextView) findViewById(R.id.title);
		TextView msgView = (TextView) findViewById(R.id.alert_message);
		editText = (EditText) findViewById(R.id.edit);
		View cancelButton = findViewById(R.id.btn_cancel);
		position = intent.getIntExtra("position", -1);

		String title = intent.getStringExtra("title");
		if (title != null)
			titleView.setText(title);
		if (intent.getBooleanExtra("titleIsCancel", false))
			titleView.setVisibility(View.GONE);
		String msg = intent.getStringExtra("msg");
		if (msg != null)
			msgView.setText(msg);
		if (intent.getBooleanExtra("cancel", false))
			cancelButton.setVisibility(View.VISIBLE);
		if (intent.getBooleanExtra("editTextShow", false))
			editText.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			setResult(RESULT_OK, new Intent().putExtra("position", position)
					.putExtra("edittext", editText.getText().toString()));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
