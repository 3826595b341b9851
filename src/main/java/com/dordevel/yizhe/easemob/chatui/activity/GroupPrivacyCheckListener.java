/*
 * Shows the activity's tip view while the privacy switch is unchecked; once it is checked, the
 * view is hidden with INVISIBLE, so it keeps its layout space.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 群组设置中点击私有选项中的切换
 */
class GroupPrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final NewGroupActivity activity;
	
	GroupPrivacyCheckListener(NewGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.tipView.setVisibility(View.INVISIBLE);
		} else {
			activity.tipView.setVisibility(View.VISIBLE);
		}
	}

}
