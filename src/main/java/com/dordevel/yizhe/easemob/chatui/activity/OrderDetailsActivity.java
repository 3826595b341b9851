/*
 * Shows a single order. It reads the "ordernumber" extra, configures a WebView and loads that
 * string into it, then binds the detail text views. showOrderDetails fills those views from an
 * OrderData that has a patient part and an order part, and it leaves a view unchanged when its
 * value is empty. A handler built with this activity is held as a field, and the cancel button
 * closes the screen.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.DisplayOptions;
import com.dordevel.yizhe.util.http.model.OrderDetailsModel;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{
	private TextView orderNumberView;
	private TextView orderStateView;
	private TextView patientName;
	private TextView recordTimeView;
	private TextView moneyView;
	private TextView useTimeView;
	private TextView doctorNameView;
	private TextView caseResultView;
	private TextView itemStateView;
	private ImageView doctorPhoto;
	private WebView webView;
	private String orderNumber = null;
	String bundleKey = "BUNDLE.KEY";

	 /**
	  * A missing or empty order number skips loading, so the WebView stays blank.
	  */
	 private void initViews() {
		 Intent intent =getIntent();
		 if (intent !=null){
			 orderNumber = intent.getStringExtra("ordernumber");
		 }
		 webView = (WebView)findViewById(R.id.order_webview);
		 webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		 webView.getSettings().setUseWideViewPort(true);
		 WebSettings webSettings = webView.getSettings();
		 webSettings.setAllowFileAccess(true);
		 webSettings.setBuiltInZoomControls(true);
		 webSettings.setSavePassword(false);
		 
		 orderNumberView = (TextView)findViewById(R.id.order_number_textview);
		 orderStateView = (TextView)findViewById(R.id.order_number_state);
		 doctorPhoto = (ImageView)findViewById(R.id.order_details_doctor_photo);
		 patientName = (TextView)findViewById(R.id.order_record_details_name);
		 itemStateView = (TextView)findViewById(R.id.order_record_item_state);
		 moneyView = (TextView)findViewById(R.id.order_details_money);
		 useTimeView = (TextView)findViewById(R.id.order_details_use_time_value);
		 doctorNameView = (TextView)findViewById(R.id.order_details_doctor_name_value);
		 caseResultView = (TextView)findViewById(R.id.order_details_case_result_value);
		 recordTimeView = (TextView)findViewById(R.id.order_record_details_time);
		 
		 findViewById(R.id.order_details_cancel).setOnClickListener(this);
		 
		 if (!TextUtils.isEmpty(orderNumber)){
			 loadUrl(orderNumber);
		 }
		 
	 }

	 /**
	  * Puts the number under "ordernumber", the same key that initViews reads back.
	  */
	 public static  void start(Context context,String ordernumber){
			Intent intent = new Intent(context, OrderDetailsActivity.class);
			intent.putExtra("ordernumber",ordernumber);
			context.startActivity(intent);
		}
	/**
	 * Either part of the data may be null, and a null part is skipped as a whole.
	 */
	void showOrderDetails(OrderDetailsModel.OrderData data){
		OrderDetailsModel.OrderData.OrderDoctorinfo dinfo = data.order_info;
		OrderDetailsModel.OrderData.OrderPatientinfo pinfo = data.p_info;
		if (pinfo!=null){
			// The image from the patient part's header field goes into doctorPhoto, using the
			// app's default photo options.
			ImageLoader.getInstance().displayImage(pinfo.header, doctorPhoto, AppConfig.defaultPhotoOptions);
			if (!TextUtils.isEmpty(pinfo.name)){
			patientName .setText(pinfo.name);
			}
			if (!TextUtils.isEmpty(pinfo.dname)){
			doctorNameView.setText(pinfo.dname);
			}
			if (!TextUtils.isEmpty(pinfo.result)){
			caseResultView.setText(pinfo.result);
			}
		}
		
		if (dinfo!=null){
			// Unlike the other fields, the order-number label is always rewritten; it shows just
			// the label when no number is present.
			if (!TextUtils.isEmpty(dinfo.order_no)){
			orderNumberView.setText("订单编号："+dinfo.order_no);
			}else {
				orderNumberView.setText("订单编号：");
			}
			// The status is an index into paymentStatusNames, and values outside 0 to length-1
			// leave the previous text. Example: with a four-name array, status 2 shows the third
			// name, while -1 or 4 change nothing.
			if(dinfo.status >= 0 && dinfo.status < DisplayOptions.paymentStatusNames.length ){
				orderStateView.setText(DisplayOptions.paymentStatusNames[dinfo.status]);
			}
			
			// Both times must be present. The range reads "btime 至 etime", and the purchase time
			// reuses btime.
			if (!TextUtils.isEmpty(dinfo.btime)&&!TextUtils.isEmpty(dinfo.etime)){
			useTimeView.setText(dinfo.btime+" 至 "+dinfo.etime);
			recordTimeView.setText("购买时间："+dinfo.btime);
			}
			if (!TextUtils.isEmpty(dinfo.price)){
			moneyView.setText("¥"+dinfo.price);
			}
			if (!TextUtils.isEmpty(dinfo.ptype)){
			itemStateView.setText(dinfo.ptype);
			}
		}
		
	}
	/**
	 * Loads the string as a URL and then asks the WebView to reload.
	 */
	private void loadUrl(String url) {
		webView.loadUrl(url);
		webView.reload();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_details_cancel:
			finish();
			break;

		default:
			break;
		}
		
	}
	private Handler handler5 = new OrderDetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		initViews();
	}


}
