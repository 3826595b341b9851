/*
 * Handles the server reply to a cancel-share request. A ret of 1 means success: it toasts, clears
 * the unread photo, shorthand and log entries kept for the share id, sets the isFirstShow
 * preference to true and closes the edit-patient activity. Any other ret, and any transport error,
 * only toasts the server message when that message is non-empty.
 */
package com.dordevel.yizhe.home;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class CancelShareListener implements BaseRequest.LoadListener<BaseModel> {
	final CancelShareClickListener	clickListener;
	private final String			shareId;

	CancelShareListener(CancelShareClickListener clickListener, String shareId) {
		this.clickListener = clickListener;
		this.shareId = shareId;
	}

	/**
	 * Null or empty messages are dropped so no blank toast appears.
	 */
	private void showError(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			clickListener.activity.showToast(0, msg);
		}
	}

	@Override
	public void onError(int pageflag, int retcode, String msg) {
		showError(msg);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int nType, BaseModel obj) {
		// A null model is ignored with no feedback to the user.
		if (null != obj) {
			if (1 != obj.ret) {
				showError(obj.msg);
			} else {
				Toast.makeText(clickListener.activity, "取消共享成功", Toast.LENGTH_SHORT).show();
				// 将某信息删除掉
				UnreadMessageManager.getInstance().clearPhoto(shareId);
				UnreadMessageManager.getInstance().clearShorthand(shareId);
				UnreadMessageManager.getInstance().clearLog(shareId);

				// commit writes synchronously, so the flag is stored before finish runs.
				clickListener.activity.getSharedPreferences("isFirstShow", Context.MODE_PRIVATE).edit().putBoolean("isFirstShow", true).commit();
				clickListener.activity.finish();
			}
		}
	}
}
