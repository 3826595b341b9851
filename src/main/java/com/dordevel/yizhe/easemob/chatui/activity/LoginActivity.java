/*
 * Runs the login screen: when ChatSession already reports a login it jumps straight to
 * MainActivity and finishes, otherwise it binds the phone and password fields, starts a version
 * check and records the app version and device id in LoginManager. login() validates the input,
 * blocks repeat taps with a pending counter, shows a progress dialog and sends the phone number
 * and the SignatureUtil key through LoginPasswordApi. The result goes to TokenResponseHandler.
 * Easemob login runs through loginEasemob, either directly or after a nickname dialog returns. A
 * second back press within two seconds exits the app.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.ChatSession;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.SignatureUtil;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.util.AppUtils;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.device.AndroidDeviceManager;
import com.dordevel.yizhe.util.http.model.UpDateModel;
import com.dordevel.yizhe.util.http.request.DoctorApplyRequest;
import com.dordevel.yizhe.util.http.request.LoginPasswordApi;
import com.dordevel.yizhe.util.http.request.VersionUpdateRequest;
import com.dordevel.yizhe.view.ClearEditText;
import app.update.service.ServiceHelper;

import java.util.regex.Pattern;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements ServiceHelper.ServiceHelperListener{
	
	static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Set only on the redirect path, where no layout or fields are bound, so onResume must check
     * it before touching usernameEdit.
     */
    private boolean alreadyLoggedIn = false;
	/**
	 * The launching intent retargeted at MainActivity, so any extras it carried are kept.
	 */
	private Intent intent;
	ServiceHelper updateManager;
	/**
	 * Taken from the "update_id" extra and stays -1 when the extra is missing or the intent is
	 * null.
	 */
	int updateId = -1;	
	ProgressDialog progressDialog; // 显示登陆时会话
	/**
	 * login() returns early while this is above zero; it is raised before the network check and
	 * lowered again only on the no-network path here.
	 */
	int pendingLogins = 0; // 登陆会话进行中
	/**
	 * Set to true whenever a password or Easemob login begins.
	 */
	boolean loggingIn;
	
	TextView loginButton;
	private ClearEditText usernameEdit;
	ClearEditText passwordEdit;
	/**
	 * Starts at 0, so the first back press is always far outside the two-second window.
	 */
	private long lastBackPressTime = 0; // 上次按返回键时时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
        //判断是否登录环信 还是登录服务器
		//登录环信判断  
        if (ChatSession.getInstance().isLoggedIn()) {
            alreadyLoggedIn = true;
      	   Intent intent = new Intent(this, MainActivity.class);
             startActivity(intent);
             finish();
        } else {
        	setContentView(R.layout.login_activity_new);		
        	loginButton = (TextView) findViewById(R.id.login_button);
        	usernameEdit = (ClearEditText) findViewById(R.id.username);
        	usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    		passwordEdit = (ClearEditText) findViewById(R.id.password);
        	
    		// LoginManager may hold no user yet; a fresh UserInfo gives the version and device id
    		// somewhere to live.
    		UserInfo uinfo = LoginManager.getInstance().getUserInfo();
    		if(uinfo == null){
    			uinfo = new UserInfo();
    		}
            // 更新服务
    		updateManager = new ServiceHelper(this);
            intent = getIntent();
            if (intent == null) {
                intent = new Intent(this, MainActivity.class);
            } else {
                // setClass keeps the action and extras of the original intent and only changes the
                // target.
                intent.setClass(this, MainActivity.class);
                updateId = intent.getIntExtra("update_id", -1);
            }
            
            // Fires the update request asynchronously; UpdateCheckCallback handles the reply.
            checkVersion();
            uinfo.setApk_version(AppUtils.getVersionName(this));
            LoginManager.getInstance().setUserInfo(uinfo);
            
            findViewById(R.id.new_user).setOnClickListener(new RegisterClickListener(this));// 注册
            findViewById(R.id.joinYizhe).setOnClickListener(new LoginClickListener(this));
            findViewById(R.id.login_forgot_password).setOnClickListener(new FindPasswordClickListener(this));
    		usernameEdit.addTextChangedListener(new UsernameWatcher(this));
    		LoginManager.getInstance().setDeviceId(AppUtils.getDeviceId(this));
    		DemoApplication.getInstance().addActivity(this);
        	
        }
    	
	}

	/**
	 * Hands the start time to LoginTimingTask on the UI thread, so callers on other threads can
	 * still reach the views.
	 */
	final void postStartTime(final long starttime) {
		runOnUiThread(new LoginTimingTask(this, starttime));
	}

	/**
	 * 登录错误处理函数
	 * 
	 */
	final void postLoginResult(final long starttime, final int statusCode, final String errorStr) {
		// Same hand-off as postStartTime, but it also carries the status code and error text for
		// LoginFailureTimingTask.
		runOnUiThread(new LoginFailureTimingTask(this, starttime, statusCode, errorStr));

	}

	final void requestConfig() {
		// Sends a DoctorApplyRequest with type=1, and UrlCallback receives the response.
		DoctorApplyRequest taobaoge = new DoctorApplyRequest();
		com.loopj.android.http.RequestParams arams = taobaoge.getParams();
		arams.put("type", 1);
		taobaoge.setLoadListener(new UrlCallback(this));
		taobaoge.reload();
	}

	/**
	 * onForceUpdate reads it; a status "us" of 2 means a forced update.
	 */
	UpDateModel updateModel;

	/**
	 * 版本更新
	 */
	private void checkVersion() {
		// Asks the server about updates with type=3 and the current version name as "ver".
		VersionUpdateRequest taobaoge = new VersionUpdateRequest();
		com.loopj.android.http.RequestParams arams = taobaoge.getParams();
		arams.add("type", "3");
		arams.add("ver", AppUtils.getVersionName(this) + "");
		taobaoge.setLoadListener(new UpdateCheckCallback(this));
		taobaoge.reload();

	}

    android.os.Handler handler2 = new UpdateHandler(this);
	
    /**
    * 双击退出函数
    */
    private void handleBackPress() {
        Log.i(TAG, "onBackPressed");
        // The window is 2000 ms from the last press. For example, presses at t=0 and t=1500 exit,
        // while presses at t=0 and t=2500 only show the toast again, because the time is refreshed
        // on every press.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出医者", Toast.LENGTH_SHORT).show();
        } else {
        	// The device manager is released and UserInfoCache is saved before the app-wide exit,
        	// so cached user data is written out first.
        	AndroidDeviceManager.getInstance().release();
            finish();
            UserInfoCache.getInstance().save();
            DemoApplication.getInstance().exitApp();
        }
        lastBackPressTime = System.currentTimeMillis();
    }


	@Override
	public void onForceUpdate() {
		// Closes this screen only when a forced update (us == 2) is known; any other status leaves
		// login usable.
		if (updateModel != null && updateModel.data != null && updateModel.data.us == 2) {
			// 强制更新了.....
			finish();
		}
	}

	protected void setContactHeader(String hxid, User user) {
		// The header letter comes from the nickname when one is set, otherwise from the username.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The "item_new_friends" entry gets an empty header, and a name starting with a digit,
		// such as "138…", gets "#".
		if (hxid.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Takes the first character's pinyin, keeps its first letter and uppercases it;
			// anything outside a–z after that falls back to "#".
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * 环信登陆
	 * @param currentUsername
	 * @param currentPassword
	 */
	public void loginEasemob(final String currentUsername,final String currentPassword){
	    Log.d("test88", " loginHx, username="+currentUsername );
	    // When either value is empty nothing is sent and no message is shown.
	    if(!TextUtils.isEmpty(currentUsername) && !TextUtils.isEmpty(currentPassword)){
		    final long start = System.currentTimeMillis();
		    //调用sdk登陆方法
		    EMChatManager.getInstance().login(currentUsername, currentPassword,new EMLoginCallback(this, start, currentUsername, currentPassword));
	    }
	}

    /**
     * 登陆
     * @param view
     */
	public void login(View view) {
    	// Checks run in order: empty phone, then an empty login key, then the password pattern.
    	// Only the first failure is shown.
    	if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }else if(TextUtils.isEmpty(SignatureUtil.buildLoginKey(passwordEdit.getText().toString()))){
        	Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }else if(!(Pattern.compile("(([`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_-﹉\"]|[0-9]|[A-Z]|[a-z]){6,12})").matcher(passwordEdit.getText().toString()).matches())){
        	Toast.makeText(this, "密码由6-12位 数字,大小写字母或特殊字符组成", Toast.LENGTH_SHORT).show();
            return;
        }
    	// A login already in flight blocks a second request until the counter drops back to zero.
    	if (pendingLogins > 0) {
			return;
		}
		pendingLogins++;
		if (!CommonUtils.isNetWorkConnected(this)) {
			// With no network the button is restored and the counter undone, so the user can try
			// again at once.
			loginButton.setClickable(true);
			loginButton.setBackgroundResource(R.drawable.login_prompt_button_bg);
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			pendingLogins--;
			return;
		}
		String currentUsername = usernameEdit.getText().toString();
        // The raw password is never sent; only the key built by SignatureUtil.
        String currentPassword = SignatureUtil.buildLoginKey(passwordEdit.getText().toString());
		LoginPasswordApi php = new LoginPasswordApi();
		loggingIn = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
        try {
            progressDialog.setMessage("正在登录...");
            // A failure to show the dialog is only logged, and the login request still goes out.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
		// TokenResponseHandler receives the phone number along with the server reply.
		php.login(this, currentUsername, currentPassword, new TokenResponseHandler(this,currentUsername));
	}
	
	
	/**
	 * 登陆环信
	 * @param view
	 */
    public void loginHuanxin(View view){
        if (!CommonUtils.isNetWorkConnected(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Opens the AlertDialog activity with a text field for the nickname; the reply comes back
        // under request code 1.
        Intent intent = new Intent(LoginActivity.this, AlertDialog.class);
        intent.putExtra("editTextShow", true);
        intent.putExtra("titleIsCancel", true);
        intent.putExtra("msg", "请设置当前用户的昵称\n为了ios离线推送不是userid而是nick，详情见注释");
        startActivityForResult(intent, 1);
        return;
    }
    
    
    /**
     * 注册新用户
     * @param view
     */
    public void newUser(View view){
    	// Request code 1201 marks the registration screen's return in onActivityResult.
    	LoginActivityNewUser.start2(this, 1201);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The registration return is only logged.
    	if(1201 == requestCode){
    		Log.d("test", " onActivityResult  newuser return");
    	}
    	
		//设置环信昵称
		if (resultCode == RESULT_OK && requestCode == 1) {
			DemoApplication.currentUserNick = data.getStringExtra("edittext");
            
            String currentUsername = usernameEdit.getText().toString();
            String currentPassword = SignatureUtil.buildLoginKey(passwordEdit.getText().toString());
            loggingIn = true;
            // This dialog can be cancelled, and cancelling goes to LoginCancelListener.
            progressDialog = ProgressDialog.show(this, null, "正在登录...", false, true, new LoginCancelListener(this));
            loginEasemob(currentUsername,currentPassword);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键时 退出APP
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
    protected void onResume() {
        super.onResume();
        // On the redirect path the fields were never bound, so prefilling is skipped.
        if (!alreadyLoggedIn) {
            // Prefills the phone field with the number stored under LOGIN_PHONE_NUM_KEY, when one
            // exists.
            final String lastUserName = AppSettings.getInstance((Context) null).getString(AppSettings.LOGIN_PHONE_NUM_KEY);
            if (lastUserName != null) {
                usernameEdit.setText(lastUserName);
            }
        }
        
    	
    }
}
