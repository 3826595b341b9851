/*
 * Collects a new group's name and settings, sends a non-blank name on to the contact picker, and
 * once the picker returns RESULT_OK shows a progress dialog and hands the picker's result Intent
 * to GroupCreateTask on a new thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

/**
 * 新建群聊: name, description, public or private; save picks the members, then creates the group.
 */
public class NewGroupActivity extends BaseActivity {
	EditText nameEdit;
	EditText descEdit;
	CheckBox publicCheck;
	CheckBox memberInviteCheck;
	TextView tipView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		nameEdit = (EditText) findViewById(R.id.edit_group_name);
		descEdit = (EditText) findViewById(R.id.edit_group_introduction);
		publicCheck = (CheckBox) findViewById(R.id.cb_public);
		memberInviteCheck = (CheckBox) findViewById(R.id.cb_member_inviter);
		tipView = (TextView) findViewById(R.id.second_desc);
		publicCheck.setOnCheckedChangeListener(new GroupPrivacyCheckListener(this));
	}

	/** 保存: a name is needed; then the members are picked. */
	public void save(View view) {
		// The name is trimmed before the check, so a name of only spaces counts as empty and only
		// the alert opens.
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "群组名称不能为空"));
		} else {
			// Request code 0 is never checked in onActivityResult, which acts on RESULT_OK alone,
			// so a cancelled pick creates nothing.
			startActivityForResult(new Intent(this, GroupPickContactsActivity.class)
					.putExtra("groupName", nameEdit.getText().toString().trim()), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The dialog is kept in a field, where GroupCreateTask, given this activity, can reach
			// it; an outside touch does not close it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在创建群聊...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			new Thread(new GroupCreateTask(this, data)).start();
		}
	}
}
