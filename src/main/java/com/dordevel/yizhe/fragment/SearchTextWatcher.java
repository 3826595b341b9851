/*
 * Keeps MyPatientListFragment's searchClear button visible only while the watched text is
 * non-empty, checking after every edit; the two earlier TextWatcher callbacks do nothing.
 */
package com.dordevel.yizhe.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the search box's clear button only while something is typed.
 */
class SearchTextWatcher implements TextWatcher {
	final MyPatientListFragment fragment;

	SearchTextWatcher(MyPatientListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the row does not
		// shift as text appears or is cleared.
		fragment.searchClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
	}
}
