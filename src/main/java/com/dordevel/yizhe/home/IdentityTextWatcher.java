/*
 * After each edit of the identity number, asks PatientDetailActivity to recompute the age through
 * updateAgeFromIdentity; the two earlier TextWatcher callbacks do nothing.
 */
package com.dordevel.yizhe.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Fills the age from the identity number as it is typed.
 */
class IdentityTextWatcher implements TextWatcher {
	final PatientDetailActivity activity;

	IdentityTextWatcher(PatientDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Called after every keystroke or paste, so it also fires while the number is still
		// incomplete.
		activity.updateAgeFromIdentity();
	}
}
