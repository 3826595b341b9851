/*
 * Activity that shows the save_talk_picture_activity layout and closes itself when the back view
 * is clicked.
 */
package com.dordevel.yizhe.patient;

import android.os.Bundle;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

public class SaveTalkPic extends BaseActivity {

	private static String userNameKey = "USER_NAME_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_talk_picture_activity);
		
		findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
		
	}

}
