/*
 * Withdrawal screen. onCreate requests the user's withdraw info by uid through WithdrawRequest.
 * displayWithdrawInfo shows the maximum amount and the account, and enables the withdraw button
 * for a nonzero atype. The confirm and success dialogs are each built on first use and then
 * reused. checkWithdrawStatus sends an ExamineRequest whose result goes to ExamineCallback.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.util.http.model.WithDrawModel;
import com.dordevel.yizhe.util.http.request.ExamineRequest;
import com.dordevel.yizhe.util.http.request.WithdrawRequest;

public class WithdrawActivity extends com.dordevel.yizhe.BaseActivity{
	
	private TextView maxMoneyText;
	private TextView accountText;
	private TextView withdrawButton;
	WithDrawModel withdrawModel;
	private AlertDialog confirmDialog;
	private AlertDialog successDialog;
	

	/**
	 * Starts WithdrawActivity from the given context with no extras.
	 */
	public static void start(Context context, String roomId) {
		Intent intent = new Intent(context, WithdrawActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		maxMoneyText = (TextView) findViewById(R.id.max_money_tv);
		accountText = (TextView) findViewById(R.id.account_number_tv);
		// Sends the uid as did; LoginManager's user info must be non-null at this point.
		requestWithdraw(LoginManager.getInstance().getUserInfo().get_uid());
		findViewById(R.id.order_recode_deposit).setOnClickListener(new OpenOrderRecordClickListener(this));
		findViewById(R.id.cancel).setOnClickListener(new CloseClickListener(this));
		withdrawButton = (TextView) findViewById(R.id.get_withdraw);
		// setOnClickListener makes a view clickable, so the layout's clickable state is saved here
		// and restored below. The button keeps that state until displayWithdrawInfo enables it.
		boolean layoutClickable = withdrawButton.isClickable();
		withdrawButton.setOnClickListener(new WithdrawClickListener(this));
		withdrawButton.setClickable(layoutClickable);
	}
	
	
	

	private void requestWithdraw(String uid){
		WithdrawRequest withdraw=new WithdrawRequest();
		withdraw.getParams().add("did", uid);
		withdraw.setLoadListener(new WithdrawCallback(this));
		withdraw.reload();
	}
	
	/**
	 * obj and obj.data must be non-null. The button is enabled and recoloured only when salary is
	 * non-empty and atype is not 0. An empty salary leaves both the button and the amount text as
	 * laid out.
	 */
	protected void displayWithdrawInfo(WithDrawModel obj){
		this.withdrawModel = obj;
		if (!TextUtils.isEmpty(obj.data.salary)) {
			if (obj.data.atype!=0) {
				withdrawButton.setClickable(true);
				withdrawButton.setTextColor(Color.rgb(255, 93, 59));
				withdrawButton.setBackgroundResource(R.drawable.selector_button_bg2);
			}
			// Rendered as HTML so the amount is coloured; for example, salary "120.00" shows
			// ¥120.00 in #ff5d3b after the label.
			maxMoneyText.setText(Html.fromHtml("最大提现金额：<font color=#ff5d3b>¥"+obj.data.salary+"</font>"));
		}
		// The account line does not depend on salary, so it can appear while the button stays
		// disabled.
		if (!TextUtils.isEmpty(obj.data.account)) {
			accountText.setText("收款账号："+obj.data.account);
		}
	}
	
	
	protected void checkWithdrawStatus(String uid) {
		ExamineRequest examine=new ExamineRequest();
		// The uid is sent as did, as with the withdraw request.
		examine.getParams().put("did", uid);
		examine.setLoadListener(new ExamineCallback(this));
		examine.reload();
	}
	

final void showConfirmDialog() {
		
		
		// Built on the first call and kept in the field. Because it is not cancelable, only its
		// two buttons close it.
		if (confirmDialog == null) {
			AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(this);
			conflictBuilder.setTitle("温馨提示");
			conflictBuilder.setMessage("您确定要申请提现吗？");
			// OK goes to DismissAndReloadListener and cancel to DismissOnlyListener, both given
			// this activity.
			conflictBuilder.setPositiveButton(R.string.ok, new DismissAndReloadListener(this));
			conflictBuilder.setNegativeButton("取消", new DismissOnlyListener(this));
			conflictBuilder.setCancelable(false);
			confirmDialog = conflictBuilder.create();
		}

		// The isShowing check stops repeated calls from showing the same dialog again.
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}

	}


final void showSuccessDialog() {
	
	
	// Also built once and not cancelable; its only button goes to DismissAndFinishListener.
	if (successDialog == null) {
		AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(this);
		conflictBuilder.setMessage("申请提现成功，预计7个工作日内到账");
		conflictBuilder.setPositiveButton(R.string.ok, new DismissAndFinishListener(this));
		conflictBuilder.setCancelable(false);
		successDialog = conflictBuilder.create();
	}

	if (!successDialog.isShowing()) {
		successDialog.show();
	}

}
}
