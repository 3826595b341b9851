/*
 * Handles the reply to a user-info request for one doctor in the picker. Every outcome closes the
 * picker with RESULT_CODE. Transport failures and a ret other than 1 toast a retry message and
 * return an empty result. Success with parseable data returns the user id and the parsed UserInfo.
 * Anything else returns an empty result.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.util.Log;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class DoctorRequestHandler extends AuthJsonHandler {
	final MultiChoiceDoctorActivity	activity;
	private final String			userId;

	DoctorRequestHandler(MultiChoiceDoctorActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	/**
	 * Shared by all three onFailure overloads and by a non-1 ret, so each failure path ends the
	 * same way.
	 */
	private void handleFailure() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.dismissProgress();
		}
		ToastUtil.show(DemoApplication.getInstance().getApplicationContext(), "处理失败，请重试！");
		Intent intent = new Intent();
		activity.setResult(MultiChoiceDoctorActivity.RESULT_CODE, intent);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		handleFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		handleFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		handleFailure();
	}

	@Override
	public void onFinish() {
		Log.d("test", " onFinish");
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.dismissProgress();
		}
		// A missing ret defaults to 1, so a reply without it counts as success; {"data":{...}}
		// alone goes on to parsing.
		int ret = response.optInt("ret", 1);
		if (ret != 1) {
			handleFailure();
		} else {
			UserInfo mUserInfo = null;
			try {
				JSONObject uObj = response.getJSONObject("data");
				if (uObj != null) {
					mUserInfo = UserInfoLoader.parseUserInfo(response);
				}

				if (mUserInfo != null) {
					Intent intent = new Intent();
					intent.putExtra("userid", userId);
					intent.putExtra("userdata", mUserInfo);
					activity.setResult(MultiChoiceDoctorActivity.RESULT_CODE, intent);
					activity.finish();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when parsing throws or yields no UserInfo; the picker still closes, but with
			// an intent that has no extras.
			Intent intent = new Intent();
			activity.setResult(MultiChoiceDoctorActivity.RESULT_CODE, intent);
			activity.finish();
		}
	}
}
