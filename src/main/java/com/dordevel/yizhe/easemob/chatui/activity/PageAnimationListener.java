/*
 * Listener built by ToggleSlideAnimationClickListener; it reaches listLayout through that
 * listener's activity field.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.view.animation.Animation;

			/**
			 * Hides listLayout once the animation ends; the start and repeat events need nothing.
			 */
			class PageAnimationListener implements Animation.AnimationListener {
				/**
				 * Held only to reach starter.activity when the animation finishes.
				 */
				final ToggleSlideAnimationClickListener starter;

				PageAnimationListener(ToggleSlideAnimationClickListener starter) {
					this.starter = starter;
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					starter.activity.listLayout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
				}
			}
