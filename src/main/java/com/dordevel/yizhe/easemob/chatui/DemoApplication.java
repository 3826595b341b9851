package com.dordevel.yizhe.easemob.chatui;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dordevel.yizhe.easemob.chatui.activity.VoiceCallActivity;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.config.ConfigStore;
import com.dordevel.yizhe.util.config.SharedPrefsConfigStore;
import com.dordevel.yizhe.util.http.service.RefreshAuthTokenService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: it sets up image loading and the chat SDK, answers the SDK's incoming calls
 * with the call screen, and keeps the chat user's name, password and contacts for the screens.
 */
public class DemoApplication extends Application {

	private static DemoApplication instance;
	/** The nick the user gave for chat push messages. */
	public static String currentUserNick = "";

	private Map<String, User> contactList;
	private String userName;
	private boolean loginChecked;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static DemoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		EMChat.getInstance().init(this);
		registerReceiver(new CallReceiver(), new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction()));
	}

	/** An incoming voice call opens the call screen, which rings and answers it. */
	static class CallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			context.startActivity(new Intent(context, VoiceCallActivity.class).putExtra("username", intent.getStringExtra("from"))
					.putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * The app's settings store, the one the test settings screen shows, opened on first use.
	 */
	public ConfigStore getPreferences() {
		ConfigStore store = SharedPrefsConfigStore.getInstance(this);
		if (!store.isOpened())
			store.open();
		return store;
	}

	private SharedPreferences chatPrefs() {
		return getSharedPreferences("chat_login", Context.MODE_PRIVATE);
	}

	public String getPassword() {
		return chatPrefs().getString("pwd", null);
	}

	public void setPassword(String password) {
		chatPrefs().edit().putString("pwd", password).commit();
	}

	/**
	 * The chat user's name; before one is set, the user logged in to chat.
	 */
	public String getUserName() {
		if (userName == null)
			userName = EMChatManager.getInstance().getCurrentUser();
		return userName;
	}

	public void setUserName(String name) {
		userName = name;
	}

	/**
	 * The contacts by user name, with the two fixed rows; empty until they are loaded.
	 */
	public Map<String, User> getContactList() {
		if (contactList == null)
			contactList = new HashMap<String, User>();
		return contactList;
	}

	public void setContactList(Map<String, User> contacts) {
		contactList = contacts;
	}

	public Map<String, User> getUserMap() {
		return getContactList();
	}

	public boolean isLoggedIn() {
		return ChatSession.getInstance().isLoggedIn();
	}

	public void setLoginChecked(boolean checked) {
		loginChecked = checked;
	}

	/**
	 * Once the saved login is checked, the token is kept fresh in the background.
	 */
	public void initAfterLogin() {
		if (loginChecked)
			startService(new Intent(this, RefreshAuthTokenService.class));
	}

	/**
	 * Logs out of chat and forgets the chat user, password and contacts; the callback hears of it.
	 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setPassword(null);
		userName = null;
		contactList = null;
		if (callback != null)
			callback.onSuccess();
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity))
			activities.add(activity);
	}

	/**
	 * Closes every screen that was added.
	 */
	public void exitApp() {
		for (Activity activity : activities)
			activity.finish();
		activities.clear();
	}
}
