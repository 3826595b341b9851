/*
 * Shows the app version, website and contact phone. The call-confirmation dialog is built once in
 * onCreate, and each call to showCallDialog fills in its text and sets its buttons.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;

public class SettingAbout extends BaseActivity {
	private TextView versionView;
	private TextView httpView;
	private TextView phoneView;
	Dialog callDialog;
	private TextView cancelButton;
	private TextView titleView;
	private TextView contentView;
	private TextView okButton;

	/**
	 * Needs onCreate to have built callDialog and its views first. The OK and cancel listeners are
	 * set again on every call, replacing the previous ones.
	 */
	final void showCallDialog() {
		String content = "您确定要拨打400-555-0100吗？";

		contentView.setText(content);

		okButton.setOnClickListener(new CallHotlineListener(this));
		cancelButton.setOnClickListener(new DismissPopupListener(this));
		callDialog.show();
	}

	/**
	 * Returns the text "当前版本：v" ("current version: v") followed by versionName, for example
	 * "当前版本：v2.1". If the package info lookup fails, it returns an empty string, so the version
	 * line appears blank.
	 */
	public String getVersionName() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			
			return "当前版本：v" + version;
		} catch (Exception e) {
			e.printStackTrace();
			
			return "";
		}
		
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stting_about_activity);
		versionView = (TextView) findViewById(R.id.versions_tv);
		httpView = (TextView) findViewById(R.id.dordevel_http);
		phoneView = (TextView) findViewById(R.id.lianxidianhua);
		versionView.setText(getVersionName());
		phoneView.setText(R.string.constant_phone_title);

		// The dialog is sized to 4/5 of the screen width and 1/4 of its height, for example
		// 864x480 on a 1080x1920 display.
		callDialog = new Dialog(this, R.style.showPatientMessageAppDialogStyle);
		View view = View.inflate(this, R.layout.dialog_exitlogin, null);
		callDialog.setContentView(view, new android.view.ViewGroup.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 4 / 5, getResources()
						.getDisplayMetrics().heightPixels * 1 / 4));

		contentView = (TextView) view.findViewById(R.id.dialog_show_context_textview);
		titleView = (TextView) view.findViewById(R.id.dialog_show_title_textview);
		cancelButton = (TextView) view.findViewById(R.id.dialog_cancel);
		okButton = (TextView) view.findViewById(R.id.dialog_ok);
		// Taps on the phone number are handled by AboutItemClickListener, and taps on the website
		// line by OpenWebsiteListener.
		phoneView.setOnClickListener(new AboutItemClickListener(this));
		findViewById(R.id.dordevel_http).setOnClickListener(new OpenWebsiteListener(this));

	}

}
