/*
 * Closes the ParticularAdvice screen when the back control is tapped, by calling finish on the
 * stored reference.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

/**
 * 返回键的点击监听
 */
class AdviceBackClickListener implements View.OnClickListener {

	final ParticularAdvice advice;
	
	AdviceBackClickListener(ParticularAdvice advice) {
		this.advice = advice;
	}

	@Override
	public void onClick(View arg0) {
		advice.finish();
	}

}
