/*
 * Runs the password recovery screen: the user enters a phone number, asks for an SMS or voice code
 * and moves on with the entered code. A resend countdown is rebuilt from a cached SaveModel, so a
 * window that is still open keeps running after the screen is reopened. An SMS receiver registered
 * in onCreate and removed in onDestroy pulls codes out of messages from two known senders and
 * fills them in. The countingDown flag is shared by onCreate, requestSmsCode and the timer's
 * onFinish, so only one countdown runs at a time.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.util.http.model.SaveModel;
import com.dordevel.yizhe.util.http.request.SmsCodeApi;
import com.dordevel.yizhe.util.http.request.VoiceCodeRequest;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityFindPasswd extends com.dordevel.yizhe.BaseActivity implements View.OnClickListener {

	static String TAG = LoginActivityFindPasswd.class.getSimpleName();
	EditText mobileEdit;// 手机号输入框
    EditText codeEdit;// 输入验证码
	/**
	 * Codes pulled from incoming SMS in arrival order; onResume restores the newest one.
	 */
	List<String> smsCodes;// 缓存验证码
    SaveModel saveModel;// 验证码有效时间
	String saveModelKey = "SAVE.MODEL.KEY";// 验证码有效时间缓存 key
	/**
	 * Length handed to the timer in onCreate, then refreshed with the time left on every tick.
	 */
	long remainingTime = 0;
	/**
	 * While false, onResume refills the phone and code fields each time the screen resumes.
	 */
	boolean numberFilled = false;// 手机号码是否填充
    /**
     * True from the timer's start until onFinish; while true, requestSmsCode does not restart the
     * timer.
     */
    private boolean  countingDown = false;// 是否开始计时
    /**
     * Raised to the highest priority in onCreate before registration.
     */
    private IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");// 获取短信验证码
    private SmsReceiver smsReceiver = new SmsReceiver();
    private SmsCountDownTimer smsCountDownTimer;
	public static void launch(Context context) {
		// The context is cast to Activity, so callers must pass an Activity.
		Intent intent = new Intent(context, LoginActivityFindPasswd.class);
		((Activity) context).startActivity(intent);
	}
    private TextView remindText;    // 底部提示
    /**
     * The back key sends it an empty message 0.
     */
    Handler handler3 = new SmsCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_findpasswd);
		
		findViewById(R.id.get_yytv).setOnClickListener(this);
		
		smsCodes = new ArrayList<String>();
		smsCodes.clear();
		mobileEdit= (EditText) findViewById(R.id.username);
		mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit = (EditText) findViewById(R.id.password);
        remindText = (TextView) findViewById(R.id.remind_user);
        
        smsFilter.setPriority(Integer.MAX_VALUE);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(smsReceiver, smsFilter);

        //倒计时
        saveModel = (SaveModel) CacheStore.get(saveModelKey);
        // default_time is the countdown length and default_system_time is when it started. For
        // example, if it started at T with 180000 ms and it is now T+60000, the remaining time is
        // 120000 ms. An expired window gives the full 3 minutes again.
        if (saveModel != null && saveModel.default_time != 0) {
            // A zero start time means the stored length is used as-is, with no elapsed time taken
            // off.
            if (saveModel.default_system_time == 0) { 
                remainingTime = saveModel.default_time;
            } else {
            	long timeNow = System.currentTimeMillis();
            	if (saveModel.default_system_time + saveModel.default_time > timeNow) {
            		remainingTime = saveModel.default_system_time + saveModel.default_time - timeNow;
            	} else {
            		remainingTime = 180000;
            	}
            }
        } else {
        	remainingTime = 180000;
        }
        // Ticks once per second; the same instance goes to both click listeners and is cancelled
        // in onDestroy.
        final SmsCountDownTimer mMyCount  = new SmsCountDownTimer(remainingTime, 1000);
        smsCountDownTimer = mMyCount;

        // The timer starts here only while the cached window is still open; otherwise it waits for
        // a code request.
        if (saveModel != null && saveModel.default_system_time + saveModel.default_time - System.currentTimeMillis() > 0 && !countingDown) {
            //开始倒计时
            mMyCount.start();
            countingDown = true;
        }
        
        //获取验证码
		findViewById(R.id.get_sms).setOnClickListener(new FindPasswordResetClickListener(LoginActivityFindPasswd.this, mMyCount));
		// 返回
		findViewById(R.id.back).setOnClickListener(new FindPasswordBackClickListener(LoginActivityFindPasswd.this));
		//下一步
		findViewById(R.id.next).setOnClickListener(new SmsCodeVerifyClickListener(LoginActivityFindPasswd.this, mMyCount));
		
		//输入手机号监听
		mobileEdit.addTextChangedListener(new MobileWatcher(LoginActivityFindPasswd.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_yytv:
			requestVoiceCode();
			break;

		default:
			break;
		}
	}
    
    /**
     * 请求语音验证码
     */
    private void requestVoiceCode() {
        String numb = mobileEdit.getText().toString();
        // An empty number stops the request with a toast.
        if (TextUtils.isEmpty(numb)) {
            ToastUtil.show(this, "请先输入手机号");
            return;
        }
        // Sends the number as "mobile"; FindPasswdCallback handles the reply.
        VoiceCodeRequest taobaoge = new VoiceCodeRequest();
        taobaoge.getParams().add("mobile", numb);
        taobaoge.setLoadListener(new FindPasswdCallback(LoginActivityFindPasswd.this));
        taobaoge.reload();
    }

    /**
     * 获取短信验证码
     */
    public void requestSmsCode(SmsCountDownTimer mMyCount,String strNum) {
        if (TextUtils.isEmpty(strNum)) {
            ToastUtil.show(this, "请先输入手机号");
            return;
        }

        // A running countdown is left alone, so repeated requests do not reset the wait.
        if (!countingDown) {
            //开始倒计时
            mMyCount.start();
            countingDown = true;
        }
        SmsCodeApi taobaoge = new SmsCodeApi();
        // The SMS request is sent even when the countdown was already running.
        taobaoge.requestSmsCode(this, strNum, new FindPasswdResponseHandler(LoginActivityFindPasswd.this));
    }
    
	/**
	 * 倒计时类
	 */
	public class SmsCountDownTimer extends CountDownTimer {
        /**
         * Looked up when the timer is built, which is after setContentView in onCreate, so both
         * views are present.
         */
        TextView getSmsButton = (TextView) findViewById(R.id.get_sms);
        TextView smsTipText = (TextView) findViewById(R.id.sms_tv);

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button and clears countingDown, so the next request starts a fresh
			// countdown.
			getSmsButton.setClickable(true);
			getSmsButton.setBackgroundResource(R.drawable.buttom_blue_selector);
			getSmsButton.setText("重新获取验证码");
			countingDown = false;
            smsTipText.setVisibility(View.GONE);

		}

		@Override
		public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick, so it stays locked for the whole countdown.
            getSmsButton.setClickable(false);
            getSmsButton.setBackgroundResource(R.drawable.btn_in_vain_shape);
            smsTipText.setVisibility(View.VISIBLE);
			remainingTime = millisUntilFinished;
			// Shows whole seconds, rounded down; for example 179400 ms left shows 179.
			smsTipText.setText("请等待(" + millisUntilFinished / 1000 + ")秒...");
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 验证码 获取
	 */
	private class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The standard SMS broadcast carries the raw PDUs under "pdus", one per message part.
			Object[] pduArray = (Object[]) intent.getExtras().get("pdus");
			SmsMessage[] messages = new SmsMessage[pduArray.length];
			try {
				for (int i = 0; i < pduArray.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pduArray[i]);
					// Messages from the first sender carry the code in their first four
					// characters, and messages from the second sender carry it at characters 9–12.
					// The newest code also goes straight into the input.
					if (messages[i].getOriginatingAddress().equals("10690000000000000001")) {
						smsCodes.add(messages[i].getMessageBody().substring(0, 4));
						codeEdit.setText(messages[i].getMessageBody().substring(0, 4));
					}else if(messages[i].getOriginatingAddress().equals("1069000000000000002")){
						smsCodes.add(messages[i].getMessageBody().substring(9, 13));
						codeEdit.setText(messages[i].getMessageBody().substring(9, 13));
					}
				}
			} catch (Exception e) {
				// A body too short for the substring throws; it is logged and any remaining PDUs
				// in the broadcast are skipped.
				e.printStackTrace();
				return;
			}
		}
	}
    @Override
    protected void onDestroy() {
    	try{
    		// Unregistering a receiver that is not registered throws, so the error is caught and
    		// logged and teardown continues.
    		unregisterReceiver(smsReceiver);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	if (smsCountDownTimer != null) {
    		// Cancelling stops further ticks from updating views after the activity is gone.
    		smsCountDownTimer.cancel();
    	}
    	super.onDestroy();
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			// Handing the back key to handler3 does not consume it: the call falls through to
			// super, so the default back handling still runs.
			handler3.sendEmptyMessage(0);// 返回键 返回
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
    protected void onResume() {
        super.onResume();
        if (!numberFilled) {
            final String lastUserName = AppSettings.getInstance((Context) null).getString(AppSettings.LOGIN_PHONE_NUM_KEY);
            if (lastUserName != null) {
            	mobileEdit.setText(lastUserName);
            }
            try{
                // Restores the newest captured code, so a code that arrived while the screen was
                // paused still shows up.
                if(!smsCodes.isEmpty()){
                    // The latest captured code is restored into the input.
                    codeEdit.setText(smsCodes.get(smsCodes.size() - 1));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
