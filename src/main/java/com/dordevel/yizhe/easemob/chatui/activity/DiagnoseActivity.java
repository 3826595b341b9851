/*
 * Shows which user is signed in to the chat SDK. The upload button shows a progress dialog and
 * starts the SDK's log upload, passing a DiagnoseCallback that holds this activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * Uploads the chat SDK's log for the current chat user; DiagnoseCallback reports the result.
 */
public class DiagnoseActivity extends BaseActivity implements View.OnClickListener {
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnose_activity);
		// A null current user is shown as the not-logged-in text.
		String user = EMChatManager.getInstance().getCurrentUser();
		((TextView) findViewById(R.id.current_user)).setText("当前用户：" + (user == null ? "未登录" : user));
		findViewById(R.id.upload_log).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The upload button is the only view given this listener, so the clicked view is not
		// checked.
		uploadLog();
	}

	/**
	 * The dialog stays up until DiagnoseCallback hears the result.
	 */
	void uploadLog() {
		// The dialog is built once and reused, so later uploads show the same instance again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在上传日志...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
		EMChat.getInstance().uploadLog(new DiagnoseCallback(this));
	}
}
