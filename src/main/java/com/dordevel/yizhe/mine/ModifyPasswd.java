/*
 * Shows the change-password layout and gives its back view a PasswdFinishClickListener that holds
 * this activity.
 */
package com.dordevel.yizhe.mine;

import android.os.Bundle;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

/**
 * The change-password screen; its back button closes it (PasswdFinishClickListener).
 */
public class ModifyPasswd extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_passwd_activity);
		// modify_passwd_activity needs a view with id back, or this call throws.
		findViewById(R.id.back).setOnClickListener(new PasswdFinishClickListener(this));
	}
}
