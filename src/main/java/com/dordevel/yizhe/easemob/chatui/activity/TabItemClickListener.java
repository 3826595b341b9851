package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an indicator tab of the month data turns the pager to its page.
 */
class TabItemClickListener implements AdapterView.OnItemClickListener {
	final CheckThisMOthData activity;

	TabItemClickListener(CheckThisMOthData activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.viewPager.setCurrentItem(position);
	}
}
