/*
 * Settings screen launched with a service flag, a call status and a service URL as intent extras.
 * It shows the service as off or on and routes each row's click to its own listener. It runs the
 * application logout behind a progress dialog. Returning from request code 10 reloads the flag
 * through GetFlagRequest.
 */
package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.http.request.GetFlagRequest;

/**
 * 基础设置
 * 
 */
public class SetupBaseSettingActivity extends BaseActivity {

	/**
	 * 端服务设置标记
	 */
	int			serviceFlag;
	/**
	 * 呼叫标记
	 */
	int			callStatus;
	/**
	 * 服务url
	 */
	String		serviceUrl;

	TextView doctorServiceView;

	/**
	 * 启动入口
	 * 
	 */
	public static void start(Context context, int isservice, int callstatus, String url) {
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		Intent intent = new Intent(context, SetupBaseSettingActivity.class);
		intent.putExtra("isservice", isservice);
		intent.putExtra("serviceurl", url);
		intent.putExtra("callstatus", callstatus);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 退出登录
	 */
	void logout() {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在退出登录..");
		// The dialog cannot be dismissed by touching outside it; it is passed to
		// SetupLogoutCallback together with the activity.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoApplication.getInstance().logout(new SetupLogoutCallback(this, pd));

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Any result code from request 10 triggers a reload, and the response goes to
		// SetupServiceFlagCallback.
		if (arg0 == 10) {
			GetFlagRequest getflg = new GetFlagRequest();
			getflg.setLoadListener(new SetupServiceFlagCallback(this));
			getflg.reload();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base_setting);
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras default to 0, and serviceUrl stays null.
			serviceFlag = intent.getIntExtra("isservice", 0);
			callStatus = intent.getIntExtra("callstatus", 0);
			serviceUrl = intent.getStringExtra("serviceurl");
		}

		findViewById(R.id.setup_push_layout).setOnClickListener(new SetupPussClickListener(this));

		findViewById(R.id.mysetting_about).setOnClickListener(new SetupAboutClickListener(this));

		findViewById(R.id.back).setOnClickListener(new SetupFinishClickListener(this));
		doctorServiceView = (TextView) findViewById(R.id.doctor_service);
		// Only flags 0 and 1 set the label; any other value leaves the layout's text.
		switch (serviceFlag) {
		case 0:
			doctorServiceView.setText("关闭");
			break;
		case 1:
			doctorServiceView.setText("开启");
			break;
		}
		findViewById(R.id.mysetting_doctorservice).setOnClickListener(
				new SetupServiceClickListener(this));
		findViewById(R.id.setup_midify_passwd_layout).setOnClickListener(new SetupFindPasswordClickListener(this));
		Button logoutBtn = (Button) findViewById(R.id.setup_logout_button);

		UserProfile logins = LoginManager.getCurrentUser();
		if (null != logins && null != logins.getUserInfo()) {
			logins.getUserInfo().get_name();
		}
		try {
			// A failure here is only logged, and the button keeps its layout text.
			logoutBtn.setText(getString(R.string.button_logout));
		} catch (Exception e) {
			e.printStackTrace();
		}

		logoutBtn.setOnClickListener(new SetupLogoutClickListener(this));
	}

}
