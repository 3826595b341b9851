/*
 * Handles the reply that carries a page URL. The loading indicator is shown while the request
 * runs. A ret of 1 with a non-empty url opens that page in WebContainerActivity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;

import com.dordevel.yizhe.util.WebContainerActivity;
import com.dordevel.yizhe.util.http.model.URLModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

	class UrlCallback implements BaseRequest.LoadListener<URLModel> {
        final LoginActivity activity;

        UrlCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            activity.showLoading();
        }

        @Override
        public void onError(int pageflag, int errCode, String errMsg) {
            activity.hideLoading();
            activity.showError(errMsg, errCode);
        }

        @Override
        public void onSuccess(int pageflag, URLModel obj) {
            activity.hideLoading();
            if (obj != null && obj.ret == 1) {

                String remoteUrl = obj.url;
                if (!TextUtils.isEmpty(remoteUrl)) {
                    WebContainerActivity.start(activity, remoteUrl, true);
                }
            } else if (obj != null) {
                // Only a non-null reply with a ret other than 1 reaches showError. A null reply
                // just hides the loading indicator, and ret 1 with an empty url opens nothing.
                activity.showError(obj.msg, obj.ret);
            }
        }
    }
