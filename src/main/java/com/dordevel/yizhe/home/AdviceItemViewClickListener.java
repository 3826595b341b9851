/*
 * Click handler bound to one advice row; it fetches that row's item by its fixed position and asks
 * the activity to show its detail.
 */
package com.dordevel.yizhe.home;

import android.view.View;

class AdviceItemViewClickListener implements View.OnClickListener {

	final DoctorsAdviceActivity.AdviceAdapter adapter;
	private final int position;

	AdviceItemViewClickListener(DoctorsAdviceActivity.AdviceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		adapter.activity.showAdviceDetail(adapter.activity.adviceItems.get(position));
	}

}
