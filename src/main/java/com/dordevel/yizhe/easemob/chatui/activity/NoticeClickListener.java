/*
 * Opens the fragment's notice URL in WebContainerActivity when the header text is tapped; nothing
 * happens while defaultTitle is empty, and NoticeDataCallback stores the reply's URL there.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.util.WebContainerActivity;

/**
 * 收藏列表顶部文字的点击监听
 */
class NoticeClickListener implements View.OnClickListener {
	
	final NewContactlistFragment fragment;
	
	NoticeClickListener(NewContactlistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (!TextUtils.isEmpty(fragment.defaultTitle)) 
			WebContainerActivity.start(fragment.getActivity(), fragment.defaultTitle, false, true);
	}

}
