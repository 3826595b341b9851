/*
 * Shows two on/off switches, service and calls, and a web page. Intent extras "isservice" and
 * "callstatus" pick the icons: 0 shows the closed icon and 1 the open one, while any other value
 * leaves both as the layout sets them. The extra "serviceurl" names the page, with a fixed help
 * page used when it is empty. Taps on the two layouts go to separate listener classes.
 * reportServiceStatus and reportCallStatus send a new status as the "status" or "callstatus"
 * parameter, and pass the same value to their load callbacks.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.request.DoctorOpenCallRequest;
import com.dordevel.yizhe.util.http.request.OpenDiagnoseRequest;

public class IsOrNotService extends com.dordevel.yizhe.BaseActivity {
	/**
	 * These default to 0, the closed state, when the extras are missing.
	 */
	private int serviceStatus;
	private int callStatus;
	private String serviceUrl;
	ImageView serviceCloseIcon;
	ImageView serviceOpenIcon;
	ImageView callCloseIcon;
	ImageView callOpenIcon;
	
	private WebView webView;

	protected void reportCallStatus(int status) {
		DoctorOpenCallRequest call = new DoctorOpenCallRequest();
		RequestParams params = call.getParams();
		// The status goes as a decimal string, for example 1 becomes "1".
		params.add("callstatus", status + "");
		// The callback gets the activity and the status value that was sent.
		call.setLoadListener(new ServiceOpenCloseCallback(this, status));
		call.reload();
	}
	
	protected void reportServiceStatus(int status) {
		com.dordevel.yizhe.util.http.request.OpenDiagnoseRequest diagnose = 
				new com.dordevel.yizhe.util.http.request.OpenDiagnoseRequest();
		RequestParams param = diagnose.getParams();
		param.add("status", status + "");
		diagnose.setLoadListener(new DiagnoseLoadListener(this, status));
		diagnose.reload();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_is_or_not_service);
		
		Intent intent = getIntent();
		if (intent != null) {
			serviceStatus = intent.getIntExtra("isservice", 0);
			callStatus = intent.getIntExtra("callstatus", 0);
			serviceUrl = intent.getStringExtra("serviceurl");
		}
		
		webView = (WebView) findViewById(R.id.webview_doctor);
		
		serviceCloseIcon = (ImageView) findViewById(R.id.is_service_close);
		serviceOpenIcon = (ImageView) findViewById(R.id.is_service_open);
		callCloseIcon = (ImageView) findViewById(R.id.is_call_close);
		callOpenIcon = (ImageView) findViewById(R.id.is_call_open);
		findViewById(R.id.back).setOnClickListener(new ServiceFinishClickListener(this));
		
		switch (callStatus) {
		case 0:
			callCloseIcon.setVisibility(View.VISIBLE);
			callOpenIcon.setVisibility(View.GONE);
			break;
		case 1:
			callCloseIcon.setVisibility(View.GONE);
			callOpenIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		switch (serviceStatus) {
		case 0:
			serviceCloseIcon.setVisibility(View.VISIBLE);
			serviceOpenIcon.setVisibility(View.GONE);
			break;
		case 1:
			serviceCloseIcon.setVisibility(View.GONE);
			serviceOpenIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		findViewById(R.id.service_layout).setOnClickListener(new ServiceToggleTopClickListener(this));
		findViewById(R.id.callphone_layout).setOnClickListener(new ServiceToggleBottomClickListener(this));
		
		// Wide viewport makes the WebView use the page's viewport meta width instead of the screen
		// width.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setUseWideViewPort(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        // A null or empty URL falls back to the fixed help page.
        if (TextUtils.isEmpty(serviceUrl)) {
	        webView.loadUrl("http://page.example/app/help/d/mycharge");
        } else {
        	webView.loadUrl(serviceUrl);
        }
        webView.reload();
	}
}
