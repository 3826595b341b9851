/*
 * Gives the back icon its pressed drawable on ACTION_DOWN and calls onBackIconReleased on
 * ACTION_UP.
 */
package com.dordevel.yizhe.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dordevel.yizhe.R;

class WebBackIconTouchListener implements View.OnTouchListener {
	final WebContainerActivity activity;

	WebBackIconTouchListener(WebContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		int action = arg1.getAction();
		if(MotionEvent.ACTION_DOWN == action){
			Drawable d = activity.getResources().getDrawable(R.drawable.web_icon_left_press);
        	activity.backIcon.setImageDrawable(d);
		}
	    if (MotionEvent.ACTION_UP == action) {
	    	activity.onBackIconReleased();
	    }
		// Returning false leaves the touch unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
