/*
 * Keeps the indicator tabs in step with the pager of CheckThisMOthData: each selected page stores
 * its item's type and redraws the tab adapter; scroll callbacks do nothing.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.support.v4.view.ViewPager;

/**
 * The month data's page changed: the tab of its indicator is marked.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final CheckThisMOthData activity;

	TabPageChangeListener(CheckThisMOthData activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// selectedIndex holds the list item's type, not the page position; the list must have an
		// item at position.
		activity.selectedIndex = activity.patientData.data.list.get(position).type;
		activity.tabAdapter.refresh(activity.patientData.data.list, activity.selectedIndex);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
