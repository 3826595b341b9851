/*
 * Applies the price rule reply to ExpensesSettingActivity. Loading shows at start and hides on
 * every completion. On a ret of 1, the minimum price and price list URL are copied into the
 * activity and the current price is shown. The activity's WebView is then configured and either
 * loads data.url or is hidden. Errors go through the activity's showMessage.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.dordevel.yizhe.util.http.model.SetpriceruleModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class PriceRuleResponseHandler implements BaseRequest.LoadListener<SetpriceruleModel> {
	final ExpensesSettingActivity activity;

	PriceRuleResponseHandler(ExpensesSettingActivity activity){
		this.activity = activity;
	}

	private void showMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.show(activity, message);
		}
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onError(int pageFlag, int code, String msg) {
		activity.hideLoading();
		activity.showMessage(msg);
	}

	@Override
	public void onSuccess(int pageFlag, SetpriceruleModel observer) {
		activity.hideLoading();

		if (observer != null) {
			// A ret other than 1 shows the message and skips applying the data below.
			if (observer.ret != 1) {
				showMessage(observer.msg);
				return;
			}
			
			// data must be non-null whenever ret is 1, or this throws. For example, cur_price
			// 30 is shown as "30元/月".
			activity.minPrice = observer.data.low_price;
			activity.url = observer.data.pricelist_url;
			activity.nowPriceView.setText(observer.data.cur_price + "元/月");
            // Wide viewport mode lets a page's viewport meta tag set the layout width instead of
            // the WebView's own width.
            activity.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            activity.webView.getSettings().setUseWideViewPort(true);
            WebSettings webSettings = activity.webView.getSettings();
            // File access allows the WebView to load file URLs.
            webSettings.setAllowFileAccess(true);
            // 是否添加缩放按钮
            webSettings.setBuiltInZoomControls(true);
            // Password saving is turned off, so the WebView does not offer to store form
            // passwords.
            webSettings.setSavePassword(false);
            // A null or empty url hides the WebView; the reload then re-requests whatever page it
            // last held.
            if(!TextUtils.isEmpty(observer.data.url)){
            	activity.webView.setVisibility(View.VISIBLE);
            	activity.webView.loadUrl(observer.data.url);
            }else{
            	activity.webView.setVisibility(View.GONE);
            	activity.webView.reload();
            }
		}
	}

}
