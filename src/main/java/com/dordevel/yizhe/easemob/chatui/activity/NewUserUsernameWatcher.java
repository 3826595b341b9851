package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.Editable;
import android.text.TextWatcher;

	/**
	 * A changed phone number on the sign-up screen clears the code sent to the old one.
	 */
	class NewUserUsernameWatcher implements TextWatcher {
		final LoginActivityNewUser activity;

		NewUserUsernameWatcher(LoginActivityNewUser activity) {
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
