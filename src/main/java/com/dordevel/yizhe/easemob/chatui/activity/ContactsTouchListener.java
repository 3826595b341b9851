/*
 * Unless the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, this asks the activity's
 * InputMethodManager to hide the keyboard for the focused view. It returns false, so the touch
 * still gets its normal handling.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击屏幕，如果输入法打开，在空闲处点击自动关闭软键盘
 */
class ContactsTouchListener implements View.OnTouchListener {
	final ContactsActivity activity;

	ContactsTouchListener(ContactsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// Without a focused view there is no window token to pass, so nothing is hidden.
			if (activity.getCurrentFocus() != null)
				activity.inputMethodManager.hideSoftInputFromWindow(
						activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}
}
