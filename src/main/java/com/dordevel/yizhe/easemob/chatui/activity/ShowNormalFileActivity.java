package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.easemob.chat.FileMessageBody;

import java.io.File;
import java.util.HashMap;

/**
 * Fetches a chat file that is not here yet ("msgbody") to its local path with a progress dialog,
 * then opens it; a failed download is removed and reported.
 */
public class ShowNormalFileActivity extends BaseActivity {
	File localFile;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileMessageBody body = (FileMessageBody) getIntent().getSerializableExtra("msgbody");
		localFile = new File(body.getLocalUrl());
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setMessage("正在下载文件");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new FileDownloadTask(this, body, new HashMap<String, String>())).start();
	}

	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		super.onDestroy();
	}
}
