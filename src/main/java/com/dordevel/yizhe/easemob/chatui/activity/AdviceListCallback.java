/*
 * Loads the advice templates into AndNewAdviceActivity: on ret 1 it stores the list, appends a
 * blank entry titled as a new template, fills the form from the first entry and refreshes the
 * adapter; any other ret only toasts the server message.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.AdviceListModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

/**
 * 获取建议详情页面多个建议模板的监听
 */
class AdviceListCallback implements BaseRequest.LoadListener<AdviceListModel> {

	final AndNewAdviceActivity activity;
	
	AdviceListCallback(AndNewAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		
	}

	@Override
	public void onSuccess(int pageflag, AdviceListModel obj) {
		if (obj.ret != 1) {
			ToastUtil.showToast(activity, obj.msg);		
		} else {
			activity.adviceList = obj.data.list;
			AdviceListModel.AdviceItem newAdvice = new AdviceListModel.AdviceItem();
			newAdvice.title = "--  新的模板  --";
			activity.adviceList.add(newAdvice);
			// The check always passes here because an entry was just appended, so the first item
			// is always filled.
			if (!activity.adviceList.isEmpty()){
				activity.fillAdvice(activity.adviceList.get(0));
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
