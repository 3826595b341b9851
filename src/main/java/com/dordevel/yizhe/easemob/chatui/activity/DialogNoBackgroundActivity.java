/*
 * Shows a dialog-style screen, makes its background layout visible, sends message 1 to
 * DialogHandler and registers DialogBroadcastReceiver for a local stop action. The receiver is
 * unregistered both in finish and in onDestroy, each inside a try so that a failure there is only
 * printed. handler and runnable are built with the activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.Logger;

public class DialogNoBackgroundActivity extends Activity {
	ImageView imageView;
	LinearLayout bgLayout;
	Handler handler = new DialogHandler(this);

	Runnable runnable = new DialogDelayTask(this);
	private void initView() {
		bgLayout = (LinearLayout) findViewById(R.id.dialog_bg_layout1);
		// Message code 1 is what DialogHandler receives at start.
		handler.sendEmptyMessage(1);
		bgLayout.setVisibility(View.VISIBLE);
		Logger.debug("doctor", "注册广播。。。", null);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, createStopFilter());
	}

	/**
	 * Field initializers run when the activity is constructed, so the receiver exists by the time
	 * initView registers it.
	 */
	private BroadcastReceiver receiver = new DialogBroadcastReceiver(this);

	private IntentFilter createStopFilter() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("ACTION.STOP.BROADCAST.RECEIVER");
		return intent;
	}

	@Override
	public void finish() {
		super.finish();
		Logger.debug("doctor","调用了finish方法。。。。",null);
		try {
			// Unregistering here stops delivery as soon as finish is called, before onDestroy
			// runs.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.dialognobg_activity);
		System.out.println("进入弹出框。。。");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info("doctor", "执行了销毁的方法～～～～～～～～～～～", null);
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
