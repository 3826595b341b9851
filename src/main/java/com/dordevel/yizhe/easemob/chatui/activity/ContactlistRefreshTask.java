/*
 * Reloads the fragment's patients, hides its network-error layout and redraws the adapter; because
 * it touches views, it must run on the UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

/**
 * 刷新收藏列表
 */
class ContactlistRefreshTask implements Runnable {

	final NewContactlistFragment fragment;
	
	ContactlistRefreshTask(NewContactlistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadPatients();
		if (!fragment.patients.isEmpty()) {
			fragment.netErrorLayout.setVisibility(View.GONE);
		} else {
			fragment.netErrorLayout.setVisibility(View.GONE);
		}
		fragment.adapter.notifyDataSetChanged();
	}

}
