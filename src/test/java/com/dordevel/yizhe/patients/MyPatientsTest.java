/*
 * Tests the patient list screen under Robolectric: a ViewPager with one list fragment per status
 * plus "全部". tab taps a title, advances the main looper a second, and returns the view of the
 * current page's fragment. shows idles the looper on each call so that polled checks see posted
 * updates. The paging tests add 22 or 23 patients so that the first page fills its 20 rows and
 * load-more has more to bring. The drag test compares the tab order before and after a drop with
 * the order kept in CacheStore and the pager's titles.
 */
package com.dordevel.yizhe.patients;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.view.DragEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.home.EditPatientActivity;
import com.dordevel.yizhe.home.MyPatientActivity;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.model.PatientStatusModel.PatientStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patients by status: a tab per status from /patient/statusList and "全部", each listing
 * /patient/mine for its status; search by name; a row opens the case page; the tabs reordered by
 * dragging in the fold-out grid, the order kept in CacheStore.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPatientsTest {

	/**
	 * The tab indicator only becomes visible once the statuses have loaded.
	 */
	private MyPatientActivity open() {
		final MyPatientActivity activity = Robolectric.buildActivity(MyPatientActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyPatientActivity.class)).setup().get();
		assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.indicator).getVisibility() == View.VISIBLE));
		return activity;
	}

	private static ViewPager pager(MyPatientActivity activity) {
		return (ViewPager) activity.findViewById(R.id.view_pager);
	}

	/** The list page in view, after the tab of this title is tapped. */
	private static View tab(MyPatientActivity activity, String title) {
		Screens.click(activity, title);
		// idleFor moves the clock forward a second so that delayed page changes and loads run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The fragments are indexed by pager position, and the current item is the tab that was
		// just tapped.
		return activity.fragments.get(pager(activity).getCurrentItem()).getView();
	}

	private static boolean shows(View page, String text) {
		ShadowLooper.idleMainLooper();
		return Screens.find(page, text) != null;
	}

	@Test
	public void tabsListPatientsByStatusSearchAndOpen() {
		String uid = TestSupport.loginDoctor("列表医生");
		TestSupport.backend().addPatient(uid, "陈一", "13511110001");
		String out = TestSupport.backend().addPatient(uid, "陈二", "13511110002");
		TestSupport.backend().patient(out).put("status", 3);
		final MyPatientActivity activity = open();

		final View all = tab(activity, "全部");
		assertTrue(TestSupport.waitFor(() -> shows(all, "陈一") && shows(all, "陈二")));
		final View discharged = tab(activity, "出院");
		assertTrue(TestSupport.waitFor(() -> shows(discharged, "陈二") && !shows(discharged, "陈一")));

		tab(activity, "全部");
		search(all, "陈一");
		assertTrue(TestSupport.waitFor(() -> shows(all, "陈一") && !shows(all, "陈二")));

		Screens.clickRow(all, "陈一");
		Intent casePage = Screens.started(EditPatientActivity.class);
		// The second-to-last record is "陈一", added just before "陈二".
		assertEquals(TestSupport.backend().records("patients").get(TestSupport.backend().records("patients").size() - 2).get("id"),
				casePage.getStringExtra("EXTRA_REQUEST_ID"));
	}

	private static void search(View page, String name) {
		// The page's first EditText is the search box, and the IME search action starts the
		// search.
		EditText search = (EditText) Screens.findAll(page, EditText.class).get(0);
		search.setText(name);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The list's last row, its load-more footer. */
	private static View footer(ListView list) {
		ShadowLooper.idleMainLooper();
		// The last position's view is built through the adapter, so it reflects the footer's
		// current state.
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	private static int rows(ListView list) {
		// Counts data rows only, leaving out header and footer views.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void listPagesOnAndRefreshesWhenPulledDown() {
		String uid = TestSupport.loginDoctor("翻页医生");
		// With 22 patients the first page shows 20 rows, one load-more brings 22, and a second
		// finds no more.
		for (int i = 0; i < 22; i++) {
			TestSupport.backend().addPatient(uid, "翻页" + i, "");
		}
		MyPatientActivity activity = open();
		View all = tab(activity, "全部");
		final ListView list = (ListView) all.findViewById(R.id.list);
		assertTrue(TestSupport.waitFor(() -> rows(list) == 20));

		Screens.find(footer(list), "点击加载更多").performClick();
		// After 22 rows the footer still offers more, so it takes a second click to find that
		// nothing is left.
		assertTrue(TestSupport.waitFor(() -> rows(list) == 22 && Screens.find(footer(list), "点击加载更多") != null));
		Screens.find(footer(list), "点击加载更多").performClick();
		assertTrue(TestSupport.waitFor(() -> Screens.find(footer(list), "没有更多数据了") != null));
		assertEquals(22, rows(list));

		TestSupport.backend().addPatient(uid, "翻页新", "");
		long t = SystemClock.uptimeMillis();
		// A pull-down gesture at x 100, moving from y 200 to 900, triggers a refresh. Afterward
		// the list shows just the first 20 rows, which must include the new "翻页新" as well as
		// "翻页21".
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 900, 0));
		assertTrue(TestSupport.waitFor(() -> shows(all, "翻页新") && shows(all, "翻页21") && rows(list) == 20));
	}

	/** A search after a load-more starts from the top, and clearing it shows the first page again. */
	@Test
	public void searchAfterLoadMoreAndClearing() {
		String uid = TestSupport.loginDoctor("搜索医生");
		for (int i = 0; i < 22; i++) {
			TestSupport.backend().addPatient(uid, "病人" + i, "");
		}
		// There are 23 patients, and "李晚" is added last.
		TestSupport.backend().addPatient(uid, "李晚", "");
		final View all = tab(open(), "全部");
		final ListView list = (ListView) all.findViewById(R.id.list);
		assertTrue(TestSupport.waitFor(() -> rows(list) == 20));
		Screens.find(footer(list), "点击加载更多").performClick();
		assertTrue(TestSupport.waitFor(() -> rows(list) == 23));

		search(all, "李晚");
		// A search after load-more starts from the top and gives exactly one row.
		assertTrue(TestSupport.waitFor(() -> rows(list) == 1 && shows(all, "李晚")));
		list.findViewById(R.id.search_clear).performClick();
		// Clearing the search brings back the first page of 20 rows, which includes "李晚".
		assertTrue(TestSupport.waitFor(() -> rows(list) == 20 && shows(all, "李晚")));
	}

	/** Each search finds the name typed last, whichever names came before. */
	@Test
	public void eachSearchFindsTheLatestName() {
		String uid = TestSupport.loginDoctor("搜索医生");
		TestSupport.backend().addPatient(uid, "李晚", "");
		TestSupport.backend().addPatient(uid, "张早", "");
		final View all = tab(open(), "全部");
		assertTrue(TestSupport.waitFor(() -> rows((ListView) all.findViewById(R.id.list)) == 2));
		// The names alternate and repeat, so each search has to replace the one before it.
		for (final String name : new String[] {"李晚", "张早", "李晚"}) {
			search(all, name);
			// The name serves as the assertion message, so a failure shows which round failed.
			assertTrue(name, TestSupport.waitFor(() -> rows((ListView) all.findViewById(R.id.list)) == 1 && shows(all, name)));
		}
	}

	/** A doctor kept from an earlier run is fetched anew, and the row keeps its prefix. */
	@Test
	public void rowKeepsTheDoctorPrefixWhenAKeptDoctorIsFetchedAnew() {
		String uid = TestSupport.loginDoctor("旧医生");
		TestSupport.backend().addPatient(uid, "周一", "");
		// A cached entry for the doctor is put into UserInfoCache before the list opens.
		SimpleUserInfo kept = new SimpleUserInfo();
		kept.uid = uid;
		kept.name = "旧医生";
		UserInfoCache.getInstance().getUserInfoMap().put(uid, kept);
		final View all = tab(open(), "全部");
		assertTrue(TestSupport.waitFor(() -> shows(all, "周一")));
		TestSupport.requestsAnswered();
		// After the outstanding requests are answered, the row still shows the prefix together
		// with the name.
		assertTrue(shows(all, "主管医生: 旧医生"));
	}

	@Test
	public void draggingAStatusReordersTheTabsAndKeepsTheOrder() {
		TestSupport.loginDoctor("列表医生");
		MyPatientActivity activity = open();
		List<PatientStatus> before = new ArrayList<PatientStatus>(activityStatuses(activity));

		activity.findViewById(R.id.add_more).performClick();
		// Half a second of idling lets the grid fold out before its children are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		GridView grid = (GridView) activity.findViewById(R.id.vgv);
		View first = grid.getChildAt(0);
		View third = grid.getChildAt(2);
		// A long click on the first cell starts the drag. The drop lands one pixel inside the
		// third cell's top-left corner.
		grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
		grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
		grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
				.setX(third.getLeft() + 1).setY(third.getTop() + 1).build());
		ShadowLooper.idleMainLooper();

		List<PatientStatus> expected = new ArrayList<PatientStatus>(before);
		// Moving index 0 to index 2 turns [a, b, c, ...] into [b, c, a, ...].
		expected.add(2, expected.remove(0));
		// The new order is stored under "PatientStatusList", and the pager's first title follows
		// it.
		assertEquals(expected, CacheStore.get("PatientStatusList"));
		assertNotNull(Screens.text(activity, expected.get(0).name));
		assertEquals(expected.get(0).name, pager(activity).getAdapter().getPageTitle(0));
	}

	/**
	 * Reads the status at each pager position through getPatientStatus.
	 */
	private static List<PatientStatus> activityStatuses(MyPatientActivity activity) {
		List<PatientStatus> list = new ArrayList<PatientStatus>();
		for (int i = 0; i < pager(activity).getAdapter().getCount(); i++) {
			list.add(activity.getPatientStatus(i));
		}
		return list;
	}
}
