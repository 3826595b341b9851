/*
 * Shows the "more" panel. It slides moreLayout in from one own height above its place over 500 ms,
 * makes the panel visible, and swaps the more button for the back button.
 */
package com.dordevel.yizhe.mine;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class UserInfoSlideInListener implements View.OnClickListener {
		
		final UserInfoActivity activity;
		
		UserInfoSlideInListener(UserInfoActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			AnimationSet animationSet = new AnimationSet(true);
			// Y runs from -1 to 0 of the view's own height, so the panel enters from above and
			// ends at its layout position.
			TranslateAnimation  translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0f);
			translateAnimation.setDuration(500);

			animationSet.addAnimation(translateAnimation);
			activity.moreLayout.startAnimation(translateAnimation);
			activity.moreLayout.setVisibility(View.VISIBLE);
			activity.moreButton.setVisibility(View.GONE);
			activity.backButton.setVisibility(View.VISIBLE);
		}
	}
