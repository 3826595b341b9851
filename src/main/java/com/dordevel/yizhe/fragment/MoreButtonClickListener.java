package com.dordevel.yizhe.fragment;

import android.view.View;

/**
 * The title's "+" button opens the popup menu.
 */
class MoreButtonClickListener implements View.OnClickListener {
	final PatientFragment fragment;

	MoreButtonClickListener(PatientFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showPopupMenu();
	}
}
