package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.view.animation.Animation;

			/**
			 * Hides scrollView once the animation ends; the start and repeat events need nothing.
			 */
			class PageAnimationListener implements Animation.AnimationListener {
				final PageAnimationStarter starter;

				PageAnimationListener(PageAnimationStarter starter) {
					this.starter = starter;
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					starter.activity.scrollView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
				}
			}
