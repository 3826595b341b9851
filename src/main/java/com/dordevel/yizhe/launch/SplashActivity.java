/*
 * Shows the launch screen while the saved login is checked, then hands off to the main screen or
 * the login screen. onCreate records the app version in the profile, fades in the layout and
 * starts autoLogin on a background thread. The result arrives through onLoginChecked or through
 * SplashLoginCallback, and each either starts the data-loading thread or calls startAfterDelay.
 * startAfterDelay keeps the splash up for a minimum time counted from onCreate. startNextActivity,
 * guarded by nextStarted, makes the single hand-off and finishes this activity.
 */
package com.dordevel.yizhe.launch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.ChatSession;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.nav.LoginToken;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.request.AppStartupRequest;

public class SplashActivity extends FragmentActivity {
	static String TAG = SplashActivity.class.getSimpleName();

	private LinearLayout rootLayout;
	private TextView versionView;
	/**
	 * Set in onCreate; startAfterDelay measures the minimum display time from it.
	 */
	private long startTime;
	/**
	 * Created with the activity on its looper; holds the pending StartNextTask.
	 */
	private Handler delayHandler = new Handler();
	boolean splashPicShown = true;
	/**
	 * Starts true, but onCreate sets it false, so startNextActivity goes straight to the main or
	 * login screen.
	 */
	boolean showWelcome = true;
	/**
	 * Set by the first startNextActivity call, so later calls only finish the activity instead of
	 * launching a second screen.
	 */
	boolean nextStarted = false;
	boolean loadFinished = false;
	/**
	 * Receives the result of the token refresh started by loginWithProfile.
	 */
	LoginToken.RefreshCallback loginListener = new SplashLoginCallback(this);
	/**
	 * Created with the activity, so its messages run on the activity's thread.
	 */
	Handler splashHandler = new SplashHandler(this);
	private ConnectionListener connectionListener;

	/**
	 * Launches the next screen once delay milliseconds have passed since onCreate. With delay 4000
	 * and 1500 ms elapsed, it posts StartNextTask for 2500 ms; with 4500 ms elapsed, it starts at
	 * once. When the elapsed time equals delay exactly, it posts with no wait.
	 */
	void startAfterDelay(int delay) {
		Log.i(TAG, "delayPost:" + delay);
		long time = System.currentTimeMillis();
		long span = time - startTime;
		Log.i(TAG, "delayPost span:" + span);
		if (span > delay) {
			Log.i(TAG, "delayPost startNextActivity");
			startNextActivity();
		} else {
			delayHandler.postDelayed(new StartNextTask(this), delay - span);
		}
	}

	/**
	 * Restarts the splash with no transition; cxt must be an Activity for the cast after
	 * startActivity.
	 */
	public static void start3(Context cxt) {
		Intent it = new Intent(cxt, SplashActivity.class);
		cxt.startActivity(it);
		((Activity) cxt).overridePendingTransition(0, 0);
	}

	private void loadSplashImage() {
		AppStartupRequest req = new AppStartupRequest();
		req.setLoadListener(new SplashLoadCallback(this));
		req.reportStartup(this);
	}

	private void startAutoLoginThread() {
		new Thread(new AutoLoginTask(this)).start();
	}

	private void resetSplashPicFlag() {
		splashPicShown = false;
	}

	final void onSplashPicFinished() {
		Log.i(TAG, "splashPic startNextActivity");
		startNextActivity();
	}

	/**
	 * Only the first call launches a screen: the welcome pages when showWelcome is set, otherwise
	 * MainActivity when the chat session is logged in, else LoginActivity, both with update_id 1.
	 */
	final void startNextActivity() {
		if (nextStarted) {
			if (!isFinishing()) {
				finish();
			}
			return;
		}
		nextStarted = true;
		if (showWelcome) {
			WelcomeActivity.start(SplashActivity.this);
		} else {
			if (ChatSession.getInstance().isLoggedIn()) {
				startActivity(new Intent(this, MainActivity.class).putExtra("update_id", 1));
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra("update_id", 1));
			}
		}
		finish();
	}

	final void startLoginThread() {
		new Thread(new LoadDataTask(this)).start();
	}

	/**
	 * Runs on the AutoLoginTask thread; the outcome goes to SplashAutoLoginCallback.
	 */
	final void autoLogin() {
		Log.i(TAG, "autoLogin");
		TokenManager.login(this, new SplashAutoLoginCallback(this));
	}

	/**
	 * Refreshes the saved profile's auth token, and SplashLoginCallback receives the result;
	 * SplashHandler calls this on message 1.
	 */
	final void loginWithProfile() {
		UserProfile mUserProfile = LoginManager.getProfile();
		LoginToken token = mUserProfile.getAuthToken();
		token.refresh(loginListener,false);
	}

	public static void logout(final Context ctx) {
		DemoApplication.getInstance().logout(new LogoutCallback(ctx));
	}

	/**
	 * Decides the hand-off after the login check. If not logged in, any open chat session is
	 * logged out and the splash waits out 4000 ms. If logged in and the chat session already
	 * belongs to the same user id, data loading starts and no delay is scheduled here. A chat
	 * session for another user is logged out first.
	 */
	public void onLoginChecked(boolean logined, String json, String userCode) {
		if (!logined) {
			if (ChatSession.getInstance().isLoggedIn()) {
				logout(this);
			}
			startAfterDelay(4000);
			return;
		}
		// userCode is stored as the password only when none is stored yet.
		if (!DateTimeUtils.isBlank(userCode) && DateTimeUtils.isBlank(DemoApplication.getInstance().getPassword()))
			DemoApplication.getInstance().setPassword(userCode);

		if (ChatSession.getInstance().isLoggedIn()) {
			String cUid = ChatSession.getInstance().getCurrentUser();
			String uid = LoginManager.getProfile().getAuthToken().getUserId();
			if (TextUtils.equals(cUid, uid)) {
				startLoginThread();
				return;
			}
			logout(this);
		}
		startAfterDelay(4000);
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the layout cannot be set, onCreate stops here, and no login check or hand-off is
			// started.
			setContentView(R.layout.activity_splash);
		} catch (Exception e) {
			return;
		}

       /*获取程序的版本*/
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			// A profile without user info gets a fresh UserInfo so that the version can be stored.
			UserInfo usinfo = LoginManager.getProfile().getUserInfo();
			if (usinfo == null) {
				usinfo = new UserInfo();
			}
			usinfo.setApk_version(version);
			LoginManager.getProfile().setUserInfo(usinfo);
			System.out.println(LoginManager.getProfile().getUserInfo().getApk_version() + "ssss");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		rootLayout = (LinearLayout) findViewById(R.id.splash_root);
		versionView = (TextView) findViewById(R.id.tv_version);
		// Fades the layout in from 30% to full opacity over 2000 ms.
		AlphaAnimation animation = new AlphaAnimation(0.3f,1.0f);
		animation.setDuration(2000);
		rootLayout.startAnimation(animation);
		loadSplashImage();
		resetSplashPicFlag();
		// Taken after the startup request is sent, so the minimum display time counts from here.
		startTime = System.currentTimeMillis();
		new ReleaseCheckTask(this);
		loadFinished = false;
		showWelcome = false;
		EMChat.getInstance().setDebugMode(false);
		// Started after the flags are set, so any login result that reaches startNextActivity sees
		// showWelcome already false.
		startAutoLoginThread();
		connectionListener = new ConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	@SuppressLint("NewApi")
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in onCreate; being an inner class, it holds a reference
		// to this activity.
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		try {
			ImageView mImageView = (ImageView) findViewById(R.id.start_page_view);
			if (mImageView != null) {
				int sdkVersion = Build.VERSION.SDK_INT;
				if (sdkVersion >= 14) {
					mImageView.setBackgroundDrawable(null);
				}

				mImageView.setBackgroundResource(0);
			}
			System.gc();
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
	}

	public boolean onKeyDown(int key, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; consuming it stops Back from leaving the splash.
		if (key == 0x4) {
			return true;
		}
		return super.onKeyDown(key, event);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * Only logs connection changes while the splash is registered.
	 */
	private class ConnectionListener implements EMConnectionListener {

		public void onDisconnected(int error) {

			Logger.info("doctor_wyjss", "欢迎页环信推出登录监听。。。。。"+error);
		}

		public void onConnected() {

			Logger.info("doctor_wyjss", "欢迎页环信登录成功监听。。。。。");
		}
	}
}
