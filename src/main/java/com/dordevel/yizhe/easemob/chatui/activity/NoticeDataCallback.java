/*
 * Applies the patient list reply to NewContactlistFragment. It stores the patients, shows the
 * header with a tip built from the reply title when one is present, keeps the reply URL for
 * NoticeClickListener, and passes the patients and their conversations to the adapter.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.util.http.model.GetpatientModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/**
 * 获取收藏列表数据的监听2
 */
class NoticeDataCallback implements BaseRequest.LoadListener<GetpatientModel> {

	final NewContactlistFragment fragment;
	
	NoticeDataCallback(NewContactlistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onSuccess(int pageflag, GetpatientModel obj) {
		if (obj != null) {
			fragment.patients = obj.data.data;
			if (!TextUtils.isEmpty(obj.data.title)) {
				fragment.headLayout.setVisibility(View.VISIBLE);
				try {
					// The text after the first full-width colon follows a coloured prefix; with no
					// colon, indexOf gives -1, so substring starts at 0 and the whole title is
					// kept.
					fragment.headTitle.setText(Html.fromHtml("<font color=#ff5d3b>" + "温馨提示：</font>" + obj.data.title.substring(obj.data.title.indexOf("：") + 1)));
				} catch (Exception e) {
					fragment.headTitle.setText(obj.data.title);
					e.printStackTrace();
				}
				fragment.defaultTitle = obj.data.url;
			}
			fragment.adapter.setData(fragment.patients, fragment.getPatientConversations());
			fragment.adapter.notifyDataSetChanged();
			
		}
	}

}
