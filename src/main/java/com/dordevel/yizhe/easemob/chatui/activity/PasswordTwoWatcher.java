package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

	/**
	 * Editing a password field of the password screen hides the error shown for the last try.
	 */
	class PasswordTwoWatcher implements TextWatcher {
		final LoginActivitySetPasswd activity;

		PasswordTwoWatcher(LoginActivitySetPasswd activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			activity.errorView.setVisibility(View.GONE);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
