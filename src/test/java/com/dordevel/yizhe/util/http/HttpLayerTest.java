/*
 * Exercises the app's request classes and loaders against the backend, with a doctor logged in
 * through logIn before each test. Each request gets a Recorder as its listener and is sent through
 * a Runnable. The test then waits until the recorder holds at least the expected number of calls
 * and checks what was recorded, in order. The paging tests reuse one PatientMineRequest across
 * calls, so its params carry state from one call to the next and can be inspected in between.
 */
package com.dordevel.yizhe.util.http;

import android.app.Activity;

import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.UserInfoLoader;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.model.PatientInfoModel;
import com.dordevel.yizhe.util.http.model.PatientMineModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.util.http.request.PatientInfoRequest;
import com.dordevel.yizhe.util.http.request.PatientMineRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer against the backend stand-in: the request classes and ApiClient as the screens
 * use them, with a doctor logged in through the app's own token.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

	/**
	 * Set by logIn before each test, together with uid, the logged-in doctor's id.
	 */
	private BackendServer backend;
	private String uid;

	/** What a request's listener was told, in order: "success <flag>" or "error <code> <ret>". */
	static class Recorder<T extends BaseModel> implements BaseRequest.LoadListener<T> {
		/**
		 * Holds one entry per success or error callback, such as "success 0" or "error <code> 12";
		 * onStart is not recorded.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Only successes add a model, so models.get(i) matches the i-th success, not the i-th
		 * call.
		 */
		final List<T> models = new ArrayList<T>();

		public void onStart() {
		}

		public void onSuccess(int pageFlag, T model) {
			calls.add("success " + pageFlag);
			models.add(model);
		}

		public void onError(int code, int ret, String info) {
			calls.add("error " + code + " " + ret);
		}
	}

	@Before
	public void logIn() {
		uid = TestSupport.loginDoctor("张医生");
		backend = TestSupport.backend();
	}

	/**
	 * Attaches a fresh recorder before sending, so no callback can be missed. It returns once at
	 * least this many calls are recorded, which means later callbacks may still arrive after it
	 * returns.
	 */
	private <T extends BaseModel> Recorder<T> load(BaseRequest<T> request, Runnable send, final int calls) {
		final Recorder<T> recorder = new Recorder<T>();
		request.setLoadListener(recorder);
		send.run();
		assertTrue(TestSupport.waitFor(() -> recorder.calls.size() >= calls));
		return recorder;
	}

	private static List<String> names(PatientMineModel model) {
		List<String> names = new ArrayList<String>();
		for (JPatientInfo p : model.data)
			names.add(p.name);
		return names;
	}

	@Test
	public void requestSuccessAndErrorReachListener() {
		String id = backend.addPatient(uid, "王五", "13800000001");
		PatientInfoRequest found = new PatientInfoRequest();
		found.setPatientId(id);
		// A patient that exists gives one success with page flag 0 and its model.
		Recorder<PatientInfoModel> ok = load(found, found::reload, 1);
		assertEquals(Arrays.asList("success 0"), ok.calls);
		assertEquals("王五", ok.models.get(0).data.name);

		PatientInfoRequest missing = new PatientInfoRequest();
		// An id with no patient behind it comes back as RESPONSE_RESULT_ERROR with ret 3.
		missing.setPatientId("999999");
		Recorder<PatientInfoModel> error = load(missing, missing::reload, 1);
		assertEquals(Arrays.asList("error " + BaseRequest.RESPONSE_RESULT_ERROR + " 3"), error.calls);
	}

	@Test
	public void userInfoCallbackGetsTheDoctor() {
		final List<UserInfo> got = new ArrayList<UserInfo>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UserInfoLoader().loadUserInfo(activity, uid, got::add);
		assertTrue(TestSupport.waitFor(() -> got.size() == 1));
		assertEquals("张医生", got.get(0).get_name());
	}

	@Test
	public void ret12RefreshesTheToken() {
		// This is the session cookie before expiry. After the ret 12 refusal the app fetches a new
		// token, so the cookie changes.
		String before = LoginManager.getInstance().getAuthToken().getSessionCookie();
		backend.expireTokens(uid);
		PatientMineRequest expired = new PatientMineRequest();
		Recorder<PatientMineModel> refused = load(expired, expired::reload, 1);
		assertEquals(Arrays.asList("error " + BaseRequest.RESPONSE_RESULT_ERROR + " 12"), refused.calls);
		// The refusal alone must trigger the refresh; no other call is made before the cookie
		// changes.
		assertTrue(TestSupport.waitFor(() -> !before.equals(LoginManager.getInstance().getAuthToken().getSessionCookie())));

		PatientMineRequest again = new PatientMineRequest();
		// A new request made with the refreshed token succeeds.
		assertEquals(Arrays.asList("success 0"), load(again, again::reload, 1).calls);
	}

	/** Whether the request's params now carry this item's id as the cursor. */
	private static boolean cursorIs(BaseRequest<?> request, JPatientInfo item) {
		// Matches id=<item id> as a whole parameter in the params text: at the start or after an
		// &, and at the end or before an &.
		return request.getParams().toString().matches("(.*&)?id=" + item.id + "(&.*)?");
	}

	@Test
	public void pageCursorsAreTheFirstAndLastItems() {
		for (String name : new String[] {"一", "二", "三"})
			backend.addPatient(uid, name, "");
		PatientMineRequest request = new PatientMineRequest();
		request.setStatusAndName("0", 0, "");
		PatientMineModel top = load(request, request::reload, 1).models.get(0);
		// The newest patients come first: three patients added in order come back with the last
		// one added at the front.
		assertEquals(Arrays.asList("三", "二", "一"), names(top));
		// Down sends the last item shown ("一") as its cursor; mixlimit says where the page starts.
		request.setMixLimit(2);
		// getNext answers with a single item and leaves its cursor in the request's params for the
		// check that follows.
		assertEquals(Arrays.asList("一"), names(load(request, request::getNext, 1).models.get(0)));
		assertTrue(cursorIs(request, top.data.get(2)));
		// Up sends the first item shown ("三"), which the page down left in place.
		request.setMixLimit(0);
		// The page up comes back with all three items, and the cursor is now the first item of the
		// top page.
		assertEquals(Arrays.asList("三", "二", "一"), names(load(request, request::getUp, 1).models.get(0)));
		assertTrue(cursorIs(request, top.data.get(0)));
	}

	@Test
	public void reloadAsksForTheFirstPageWithoutTheCursor() {
		for (String name : new String[] {"一", "二", "三"})
			backend.addPatient(uid, name, "");
		PatientMineRequest request = new PatientMineRequest();
		request.setStatusAndName("0", 0, "");
		PatientMineModel top = load(request, request::reload, 1).models.get(0);
		request.setMixLimit(2);
		load(request, request::getNext, 1);
		// A pull to refresh, as the patient list does it: the page down's cursor is not sent again.
		request.setStatusAndName("0", 0, "");
		// setStatusAndName resets the params before reload, and the reload comes back with all
		// three patients again.
		assertEquals(Arrays.asList("三", "二", "一"), names(load(request, request::reload, 1).models.get(0)));
		assertFalse(cursorIs(request, top.data.get(2)));
		// The reload's params carry neither the earlier cursor nor a time parameter.
		assertFalse(request.getParams().toString().contains("time="));
	}

	@Test
	public void cachedGetIsServedBeforeTheNetwork() {
		String id = backend.addPatient(uid, "赵六", "");
		PatientInfoRequest first = new PatientInfoRequest();
		first.setPatientId(id);
		// The first load stores the answer that a second request for the same patient id is then
		// served from.
		load(first, first::reload, 1);
		// The name is changed only on the backend, so the stored answer and the network answer now
		// differ.
		backend.patient(id).put("name", "赵六六");
		PatientInfoRequest second = new PatientInfoRequest();
		second.setPatientId(id);
		// The wait here is for two calls: the cached answer and the network answer.
		Recorder<PatientInfoModel> both = load(second, second::reload, 2);
		// The stored answer comes first, marked as a cache load; the server's new one follows.
		assertEquals(Arrays.asList("success " + BaseRequest.PAGE_CACHE_LOAD, "success 0"), both.calls);
		// The cached model still holds the old name and the network model holds the new one, in
		// that order.
		assertEquals("赵六", both.models.get(0).data.name);
		assertEquals("赵六六", both.models.get(1).data.name);
	}
}
