/*
 * Drives the activity's loading overlay by message code. Code 0 cancels the activity's pending
 * runnable. Code 1 finds the loading image and attaches a rotating animation. Code 2 hides the
 * image and background, makes the window fully transparent and finishes the activity. Other codes
 * are ignored. In this class imageView is assigned only under code 1, so code 2 depends on it
 * having been set first.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dordevel.yizhe.R;

class DialogHandler extends Handler {
	final DialogNoBackgroundActivity activity;

	DialogHandler(DialogNoBackgroundActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.handler.removeCallbacks(activity.runnable);
			break;
		case 1:
			activity.imageView = (ImageView) activity.findViewById(R.id.loadingImageView1);
			Animation animation = AnimationUtils.loadAnimation(activity,
					R.anim.rotate_lock);
			LinearInterpolator interpolator = new LinearInterpolator();
			// A linear interpolator keeps the rotation at a constant speed instead of easing in
			// and out.
			animation.setInterpolator(interpolator);
			// 启动动画
			activity.imageView.setAnimation(animation);
			break;
		// 关闭弹出框
		case 2:
			System.out.println("结束弹出框...");
			activity.imageView.setVisibility(View.GONE);
			// Removing the runnable stops a pending post from running after the activity finishes.
			activity.handler.removeCallbacks(activity.runnable);
			activity.bgLayout.setVisibility(View.GONE);
			// 视觉上隐藏activity后结束
			Window window = activity.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.alpha = 0.0f;
			window.setAttributes(lp);
			activity.finish();
			break;
		default:
			break;
		}
	}

}
