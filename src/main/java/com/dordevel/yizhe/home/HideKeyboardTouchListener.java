/*
 * Touch listener that hides the soft keyboard when a view in the contact picker is touched.
 */
package com.dordevel.yizhe.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener{
	final MultiChoiceContactActivity activity;
	
	HideKeyboardTouchListener(MultiChoiceContactActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or when nothing
		// has focus, because the window token comes from the focused view.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null)
            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                                            InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
	}
}
