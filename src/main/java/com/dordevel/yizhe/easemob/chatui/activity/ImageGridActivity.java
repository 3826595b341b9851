package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the video grid from which a chat picks the video it sends.
 */
public class ImageGridActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ImageGridFragment()).commit();
	}
}
