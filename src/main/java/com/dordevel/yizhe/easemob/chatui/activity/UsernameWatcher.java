package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.Editable;
import android.text.TextWatcher;

	/**
	 * A changed phone number on the login screen clears the password typed for the old one.
	 */
	class UsernameWatcher implements TextWatcher {
		final LoginActivity activity;

		UsernameWatcher(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			activity.passwordEdit.setText(null);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
