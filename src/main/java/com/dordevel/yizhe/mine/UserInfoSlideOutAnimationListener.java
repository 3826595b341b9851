/*
 * End-of-animation callback for the slide-out. It hides moreLayout and the back button and shows
 * the more button again, which reverses what UserInfoSlideInListener set; start and repeat do
 * nothing.
 */
package com.dordevel.yizhe.mine;

import android.view.View;
import android.view.animation.Animation;

class UserInfoSlideOutAnimationListener implements Animation.AnimationListener {
		
		final UserInfoSlideOutListener parent;
		
		UserInfoSlideOutAnimationListener(UserInfoSlideOutListener parent) {
			this.parent = parent;
		}
		
		@Override
		public void onAnimationEnd(Animation arg0) {
			parent.activity.moreLayout.setVisibility(View.GONE);
			parent.activity.backButton.setVisibility(View.GONE);
			parent.activity.moreButton.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationStart(Animation animation) {

		}
	}
