/*
 * Click handler that moves contentLayout up by the height of moreLayout over 500 ms and hands the
 * final view changes to UserInfoSlideOutAnimationListener.
 */
package com.dordevel.yizhe.mine;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class UserInfoSlideOutListener implements View.OnClickListener {
		
		final UserInfoActivity activity;
		
		UserInfoSlideOutListener(UserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			AnimationSet animationSet = new AnimationSet(true);
			// ABSOLUTE units are pixels, so the offset is moreLayout's measured height at click
			// time; for example, a 300 px panel moves the content from 0 to -300.
			TranslateAnimation  translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
					0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -activity.moreLayout.getHeight());
			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation );
			activity.contentLayout.startAnimation(animationSet);
			// The views are hidden only when the animation ends, in UserInfoSlideOutAnimationListener.
			translateAnimation.setAnimationListener(new UserInfoSlideOutAnimationListener(this));
		
		}
	}
