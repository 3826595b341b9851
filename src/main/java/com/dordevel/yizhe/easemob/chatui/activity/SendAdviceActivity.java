/*
 * Shows one advice item. The intent supplies the "id", "message", "pid" and "is_custom" extras,
 * and the message becomes the screen title. A GetAdviceInfoRequest is sent with "tid" set to the
 * id, and its result is handled by AdviceInfoLoadListener. The save and send buttons use listeners
 * that hold this activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.GetAdviceInfoModel;
import com.dordevel.yizhe.util.http.request.GetAdviceInfoRequest;

public class SendAdviceActivity extends com.dordevel.yizhe.BaseActivity {
	String pid;
	String adviceId;
	private String message;

	private TextView titleTextView;
	TextView mainTitleView;
	TextView messageView;

	int isCustom;

	/**
	 * Fills the title and content views from the model; an empty field leaves that view's current
	 * text as it is.
	 */
	void showAdvice(GetAdviceInfoModel obj) {

		if (!TextUtils.isEmpty(obj.data.title)) {
			mainTitleView.setText(obj.data.title);
		}
		if (!TextUtils.isEmpty(obj.data.content)) {
			messageView.setText(obj.data.content);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sendadvice);
		mainTitleView = (TextView) findViewById(R.id.main_title_tv);
		messageView = (TextView) findViewById(R.id.message_et);

		// If there is no intent, all four values keep their defaults: null strings and 0 for
		// isCustom.
		if (getIntent() != null) {
			adviceId = getIntent().getStringExtra("id");
			message = getIntent().getStringExtra("message");
			pid = getIntent().getStringExtra("pid");
			isCustom = getIntent().getIntExtra("is_custom", 0);
		}

		titleTextView = (TextView) findViewById(R.id.title);
		if (!TextUtils.isEmpty(message)) {
			titleTextView.setText(message);
		}

		GetAdviceInfoRequest info = new GetAdviceInfoRequest();
		info.getParams().put("tid", adviceId);
		info.setLoadListener(new AdviceInfoLoadListener(this));
		info.reload();

		findViewById(R.id.save_button).setOnClickListener(new SaveTemplateClickListener(this));
		findViewById(R.id.send_tv).setOnClickListener(new SendAdviceClickListener(this));
	}

}
