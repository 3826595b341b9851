/*
 * Shows a group the user is not yet in and lets the user join it. onCreate keeps the views in
 * fields, disables the join button and starts GroupFetchTask on a new thread. addToGroup shows a
 * progress dialog and hands it to JoinGroupTask on another thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

/**
 * A group the user may join ("groupId"): its name, owner and description, and 加入群聊.
 */
public class GroupSimpleDetailActivity extends BaseActivity {
	String groupId;
	EMGroup group;
	View loadingView;
	Button joinButton;
	TextView nameText;
	TextView descText;
	ImageView avatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_simle_details);
		groupId = getIntent().getStringExtra("groupId");
		loadingView = findViewById(R.id.loading);
		joinButton = (Button) findViewById(R.id.btn_add_to_group);
		nameText = (TextView) findViewById(R.id.name);
		descText = (TextView) findViewById(R.id.tv_introduction);
		avatarView = (ImageView) findViewById(R.id.avatar);
		// Starts disabled while the group is fetched.
		joinButton.setEnabled(false);
		new Thread(new GroupFetchTask(this)).start();
	}

	/** 加入群聊: joins an open group, or applies to one whose owner approves members. */
	public void addToGroup(View view) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在发送请求...");
		// Touching outside the dialog does not close it; JoinGroupTask is given the dialog
		// together with this activity.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new JoinGroupTask(this, dialog)).start();
	}
}
