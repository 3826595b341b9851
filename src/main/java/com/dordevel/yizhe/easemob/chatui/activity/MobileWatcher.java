package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.Editable;
import android.text.TextWatcher;

	/**
	 * Marks the phone number of the find-password screen as filled once it holds text, so a later
	 * resume keeps it instead of putting the saved number back.
	 */
	class MobileWatcher implements TextWatcher {
		final LoginActivityFindPasswd activity;

		MobileWatcher(LoginActivityFindPasswd activity) {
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
			activity.numberFilled = s.length() > 0;
		}
	}
