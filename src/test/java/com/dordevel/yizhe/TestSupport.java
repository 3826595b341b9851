package com.dordevel.yizhe;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.SignatureUtil;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.service.MessageService;
import com.dordevel.yizhe.util.AppRestarter;
import com.dordevel.yizhe.util.http.ApiClient;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the backend stand-in, started once per run with the app's API root pointed
 * at it, and a bounded wait that lets the main looper run while requests are answered.
 */
public class TestSupport {

	private static BackendServer backend;

	public static synchronized BackendServer backend() {
		if (backend == null) {
			backend = BackendServer.start();
		}
		// Each Robolectric sandbox has its own copy of this class and of its backend, while the
		// property is one per JVM: point it at this sandbox's backend on every call.
		System.setProperty("yizhe.api.root", backend.url());
		return backend;
	}

	/**
	 * A new doctor on the backend, logged in as the app leaves a login: the token saved, the
	 * profile loaded and the chat session open. Returns the doctor's uid.
	 */
	public static String loginDoctor(String name) {
		dropStaleListeners();
		String phone = "138" + String.format("%08d", new Random().nextInt(100000000));
		String uid = backend().addDoctor(phone, SignatureUtil.buildLoginKey("abc123"), name);
		Map<String, Object> token = backend().login(uid);
		UserProfile.saveLogin(uid, String.valueOf(token.get("token")), String.valueOf(token.get("rftoken")), String.valueOf(token.get("logintype")));
		Map<String, Object> doctor = backend().doctor(uid);
		UserInfo info = new UserInfo();
		info.set_uid(uid);
		info.set_name(name);
		info.set_hxpasswd(String.valueOf(doctor.get("hxpasswd")));
		LoginManager.getProfile().setUserInfo(info);
		LoginManager.getProfile().setLoginFlag(true);
		TokenManager.save(RuntimeEnvironment.getApplication());
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(uid, info.get_hxpasswd(), new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new IllegalStateException(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
		DemoApplication.getInstance().setUserName(uid);
		return uid;
	}

	/** Opens Main as Login and Splash do, with its message service bound to the real service. */
	public static ActivityController<MainActivity> openMain(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MessageService.class),
				new ComponentName(app, MessageService.class), Robolectric.setupService(MessageService.class).onBind(null));
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	public static ActivityController<MainActivity> openMain() {
		return openMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/**
	 * Screens of earlier tests are never destroyed, so the listeners they registered with the chat
	 * service would still hear this test's events: they are dropped.
	 */
	public static void dropStaleListeners() {
		try {
			Field connection = EMChatManager.class.getDeclaredField("connectionListeners");
			connection.setAccessible(true);
			((List<?>) connection.get(EMChatManager.getInstance())).clear();
			Field groups = EMGroupManager.class.getDeclaredField("listeners");
			groups.setAccessible(true);
			((List<?>) groups.get(EMGroupManager.getInstance())).clear();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		EMContactManager.getInstance().setContactListener(null);
		AppRestarter.setCallback(null);
	}

	/**
	 * Waits until the app's requests in flight are answered, so that no late answer to an earlier
	 * load covers what the test does next.
	 */
	public static void requestsAnswered() {
		for (String client : new String[] { "httpClient", "sslHttpClient" }) {
			try {
				Field field = ApiClient.class.getDeclaredField(client);
				field.setAccessible(true);
				ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) field.get(null)).getThreadPool();
				if (!waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()))
					throw new AssertionError("requests still in flight");
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Runs the main looper until the condition holds, for at most ten seconds; false if it never did.
	 */
	public static boolean waitFor(Callable<Boolean> condition) {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			try {
				if (Boolean.TRUE.equals(condition.call()))
					return true;
				Thread.sleep(20);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}
}
