/*
 * Lets a new user type a phone number, ask for a verification code by SMS or by voice call, and
 * watch a three-minute countdown on the send button while waiting. onCreate reads a cached
 * SaveModel to work out how much of an earlier countdown is left, and starts a restored timer for
 * it. Both timers share the timerRunning flag and write the time left into countdownMillis on each
 * tick. Between onStart and onDestroy a broadcast receiver copies codes from incoming SMS into the
 * password field and the smsCodes list.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.model.SaveModel;
import com.dordevel.yizhe.util.http.request.SmsCodeApi;
import com.dordevel.yizhe.util.http.request.VoiceCodeRequest;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityNewUser extends BaseActivity implements View.OnClickListener{
    static String TAG = LoginActivityNewUser.class.getSimpleName();
    EditText usernameEdit;
    EditText passwordEdit;
    String savedUsername;
    String savedPassword;
    SaveModel saveModel;
    /**
     * Every code the SMS receiver captures, in arrival order; onResume puts the last one into the
     * password field.
     */
    List<String>smsCodes;
    /**
     * Cache key under which onCreate looks up the SaveModel holding an earlier countdown.
     */
    String saveModelKey = "SAVE.MODEL.KEY";

    /**
     * Milliseconds left on the current countdown: set from the cached model in onCreate, reset to
     * 180000 when a request starts a timer, and overwritten on every tick.
     */
    long countdownMillis = 0l;

    /**
     * onCreate raises this filter's priority to Integer.MAX_VALUE before onStart registers the
     * receiver with it.
     */
    private IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    private SmsReceiver smsReceiver = new SmsReceiver();
    /**
     * Timer built in onCreate for whatever remains of a cached countdown; onDestroy cancels it
     * together with requestTimer.
     */
    private SmsCountDownTimer restoredTimer;
    private SmsCountDownTimer requestTimer;

    /**
     * The context is cast to Activity, so it must be one; the result comes back to it under callId
     * as the request code.
     */
    public static void start2(Context context, int callId) {
        Intent intent = new Intent(context, LoginActivityNewUser.class);
        ((Activity) context).startActivityForResult(intent, callId);
    }

    /**
     * 拿到用户的语音验证码
     */
    private void requestSmsCode(){
        //获取输入框里的电话
        String numb = usernameEdit.getText().toString();
        //如果手机没有输，需要提示一下，返回
        if(TextUtils.isEmpty(numb)){
            ToastUtil.show(this,"请先输入手机号");
        }else{
            // Asks for a voice-call code for the typed number and hands the response to
            // NewUserCallback; unlike requestVerificationCode, no countdown is started here.
            VoiceCodeRequest voice = new VoiceCodeRequest();
            voice.getParams().add("mobile",numb);
            voice.setLoadListener(new NewUserCallback(this));
            voice.reload();
        }

    }

    /**
     * Starts the countdown only when none is running, so tapping again mid-countdown sends another
     * request without restarting the timer. The number is written to AppSettings before the
     * request so that onResume can fill it back in later.
     */
    public void requestVerificationCode(SmsCountDownTimer mMyCount,String username){
        if(TextUtils.isEmpty(username)){
            ToastUtil.show(this,"请先输入手机号");
        } else {
            if(!timerRunning) {
                // Records the full length, 3 × 60 × 1000 = 180000 ms; the timer's own length was
                // already fixed when it was constructed.
                countdownMillis = 3 * 60 * 1000l;
                mMyCount.start();
                timerRunning = true;

            }
            SmsCodeApi test = new SmsCodeApi();
            AppSettings.getInstance(null).putString(AppSettings.LOGIN_PHONE_NUM_KEY,username);
            // The activity and the timer are both passed to SmsCodeRequestHandler, which handles
            // the response.
            test.requestSmsCode(this, username, new SmsCodeRequestHandler(this,mMyCount));
        }
    }

    /**
     * Opens the AlertDialog activity with an edit box under request code 1; onActivityResult only
     * defers to the superclass, so the result is not acted on in this class.
     */
    public void newUser(View view) {
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, AlertDialog.class);
            intent.putExtra("editTextShow", true);
            intent.putExtra("titleIsCancel", true);
            intent.putExtra("msg", "新用户");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Only the voice-code button is routed through this method; the other buttons get their
        // own listeners in onCreate.
        switch (view.getId()) {
            case R.id.get_yytv:
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_newuser);
        smsCodes = new ArrayList<>();
        smsCodes.clear();
        findViewById(R.id.get_yytv).setOnClickListener(this);
        smsFilter.setPriority(Integer.MAX_VALUE);
        usernameEdit = (EditText) findViewById(R.id.username);
        passwordEdit = (EditText) findViewById(R.id.password);
        // The cached model may be null when nothing was stored, which sends control to the else
        // branch below.
        saveModel = (SaveModel) CacheStore.get(saveModelKey);
        // A stored length of zero or of exactly 180000 ms counts as no saved countdown and gets
        // the full three minutes.
        if(saveModel != null && saveModel.default_time != 0 && saveModel.default_time != 3*60*1000){
            Logger.debug("fange","从数据库拿出来的value:::"+ saveModel.default_time + "   system time:" + saveModel.default_system_time);
            // With default_system_time set, the time left is default_system_time + default_time −
            // now, floored at zero; e.g. default_system_time T, default_time 60000 and now T +
            // 20000 give 40000 ms.
            if(saveModel.default_system_time != 0){
                long time = System.currentTimeMillis();
                if(saveModel.default_system_time + saveModel.default_time > time){
                    countdownMillis = saveModel.default_system_time + saveModel.default_time - time;
                }else{
                    countdownMillis = 0l;
                }
            }else{
                // Without a stored clock value, the stored length is used unchanged.
                countdownMillis = saveModel.default_time;
            }

        }else{
            Logger.debug("fange","从数据库拿出来的:::"+ saveModel);
            countdownMillis = 3*60*1000l;
        }

       SmsCountDownTimer mMyCount = new SmsCountDownTimer(countdownMillis, 1000);
       restoredTimer = mMyCount;

        // Starts the restored countdown only if its end is still in the future, is not exactly
        // three minutes away, and no other countdown is running.
        if(saveModel != null && saveModel.default_system_time + saveModel.default_time - System.currentTimeMillis() > 0 && saveModel.default_system_time + saveModel.default_time - System.currentTimeMillis() != 3 * 60 * 1000 && !timerRunning){
            mMyCount.start();
            timerRunning = true;
        }
        // The submit listener gets its own full-length timer, and timerRunning keeps it from
        // starting while the restored countdown is still running.
        requestTimer = new SmsCountDownTimer(3 * 60 * 1000l, 1000);
        findViewById(R.id.get_sms).setOnClickListener(new NewUserSubmitListener(this,requestTimer));
        findViewById(R.id.back).setOnClickListener(new NewUserCancelListener(this));
        findViewById(R.id.next).setOnClickListener(new NewUserVerifyListener(this));
        usernameEdit.addTextChangedListener(new NewUserUsernameWatcher(this));
    }

    /******
     * 验证码倒计时
     *
     */
    public class SmsCountDownTimer extends CountDownTimer {

        /**
         * These lookups run when a timer is constructed, so every SmsCountDownTimer must be
         * created after setContentView in onCreate.
         */
        TextView smsButton =(TextView)findViewById(R.id.get_sms);
        TextView smsTipView =(TextView)findViewById(R.id.sms_tv);


        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and clears timerRunning so that the next request in
            // requestVerificationCode may start a countdown again.
            smsButton.setClickable(true);
            smsButton.setBackgroundResource(R.drawable.buttom_blue_selector);
            smsButton.setText("重新获取验证码");
            timerRunning = false;
            smsTipView.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button disabled and shows the whole seconds left; e.g. 125400 ms
            // left shows 125.
            smsButton.setClickable(false);
            smsButton.setBackgroundResource(R.drawable.btn_in_vain_shape);
            smsTipView.setVisibility(View.VISIBLE);
            countdownMillis = millisUntilFinished;
            smsTipView.setText("验证码已发送到您的手机，请查收。(" + millisUntilFinished / 1000 + ")秒...");
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(smsReceiver);
        // Cancelling both timers stops further ticks from writing to views after the activity is
        // destroyed.
        restoredTimer.cancel();
        requestTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back notifies handler4 with message 0 and still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler4.sendEmptyMessage(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键按下时通知的 Handler
     */
    Handler handler4 = new NewUserBackHandler(this);
    private boolean restored = false;
    /**
     * Shared by both timers and requestVerificationCode: set when a countdown starts and cleared
     * in onFinish.
     */
    private boolean timerRunning = false;
    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the typed number so that onResume can put it back.
        savedUsername = usernameEdit.getText().toString();
        savedPassword = passwordEdit.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored phone number is applied first, and a number saved in onPause overrides it.
        // The latest captured SMS code fills the password field.
        if(!restored) {
            String num = AppSettings.getInstance(null).getString(AppSettings.LOGIN_PHONE_NUM_KEY);
            if(num != null){
                usernameEdit.setText(num);
            }
            if(!DateTimeUtils.isBlank(savedUsername)){
                usernameEdit.setText(savedUsername);
            }
            if(!smsCodes.isEmpty()){
                passwordEdit.setText(smsCodes.get(smsCodes.size() - 1));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts SMS capture with the maximum-priority filter set up in onCreate.
        registerReceiver(smsReceiver, smsFilter);
    }


    /**** 注册操作
     *
     * @param view
     */
    public void register(View view) {
        registerTest(view);
    }

    /***
     * @param view
     */
    public void registerTest(View view) {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        final String username = usernameEdit.getText().toString().trim();
        final String pwd = passwordEdit.getText().toString().trim();
        String confirm_pwd = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
            usernameEdit.requestFocus();
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
            return;
        } else if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
            return;
        } else if (!pwd.equals(confirm_pwd)) {
            Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
            // On valid input a progress dialog is shown, and the account is created off the main
            // thread by CreateAccountRunnable, which receives the dialog.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("正在注册...");
            pd.show();

            new Thread(new CreateAccountRunnable(this,username,pwd,pd)).start();
        }
    }

    private class SmsReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the raw PDUs from the broadcast's "pdus" extra and turns each into an
            // SmsMessage before checking its sender.
            Bundle bundle = intent.getExtras();
            Object pdus[] = (Object[])bundle.get("pdus");
            SmsMessage message[] = new SmsMessage[pdus.length];
            for (int i = 0;i< pdus.length ;i++){
                message[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                try{
                    // From this sender, the first four characters of the body are taken as the
                    // code, stored and shown in the password field.
                    if (message[i].getOriginatingAddress().equals("10690339022961218888")){
                        smsCodes.add(message[i].getMessageBody().substring(0,4));
                        passwordEdit.setText(message[i].getMessageBody().subSequence(0,4));
                    }
                    else if (message[i].getOriginatingAddress().equals("1069011611050618888")){
                        // From this sender, the code is the four characters at body indexes 9
                        // through 12.
                        smsCodes.add(message[i].getMessageBody().substring(9,13));
                        passwordEdit.setText(message[i].getMessageBody().subSequence(9,13));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
