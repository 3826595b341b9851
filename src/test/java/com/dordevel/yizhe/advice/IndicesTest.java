/*
 * Tests for the patient's indicator chart, month data, record calendar, time pickers and medicine
 * list, driven in Robolectric against the backend from TestSupport. The assertions depend on
 * readings the backend holds relative to today, such as blood pressure today and two days ago.
 * Screens are reached as a user would reach them: a plain launcher activity calls a static start,
 * and opened builds whatever it started. Picker results are then handed back by hand with
 * receiveResult. The view helpers walk the view tree, send raw touch events, and work out where a
 * calendar day sits in a drawn CalendarView grid so it can be tapped.
 */
package com.dordevel.yizhe.advice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.ChangeBigImage;
import com.dordevel.yizhe.easemob.chatui.activity.CheckThisMOthData;
import com.dordevel.yizhe.easemob.chatui.activity.IndexCalendarActivity;
import com.dordevel.yizhe.easemob.chatui.activity.MedicineListActivity;
import com.dordevel.yizhe.easemob.chatui.activity.PatientChangeTime;
import com.dordevel.yizhe.easemob.chatui.activity.PatientSelfChangeTime;
import com.dordevel.yizhe.easemob.chatui.activity.RecordChartShow;
import com.dordevel.yizhe.view.PickerView;
import com.dordevel.yizhe.view.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dordevel.yizhe.TestSupport.backend;
import static com.dordevel.yizhe.TestSupport.requestsAnswered;
import static com.dordevel.yizhe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The indicator chart, the month data, the record calendar, the time picker and the
 * medicines of a patient, whose readings the stand-in's seed gives.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicesTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns the controller rather than the activity, so a test can pause and resume the chart
	 * around a delivered result. The launcher is a FragmentActivity because that is the type
	 * RecordChartShow.start receives here.
	 */
	private static ActivityController<RecordChartShow> chart(String pid) {
		FragmentActivity casePage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RecordChartShow.start(casePage, pid, "赵敏");
		return Robolectric.buildActivity(RecordChartShow.class, shadowOf(casePage).getNextStartedActivity()).setup();
	}

	private static <T extends Activity> T opened(Activity from, Class<T> type) {
		// The class is checked before building, so a wrong screen fails on its name rather than
		// deep inside setup.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The views under the root of the given type, in tree order. */
	private static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root itself is included when it matches, and the walk is depth-first with each
		// parent before its children. Views that are not ViewGroups end the recursion.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both the current uptime and meta state is 0, so each call
		// is one standalone event at (x, y).
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags the wheel down by that many entries, to earlier ones. */
	private static void drag(PickerView wheel, int entries) {
		// One entry is taken as a fifth of the wheel's height, and the extra 0.2 carries the drag
		// a little past the last whole entry. For a 500-pixel wheel and 1 entry, that is 100 × 1.2
		// = 120 pixels downward.
		float y = wheel.getHeight() / 5f * (entries + 0.2f);
		touch(wheel, MotionEvent.ACTION_DOWN, 10, 10);
		touch(wheel, MotionEvent.ACTION_MOVE, 10, 10 + y);
		touch(wheel, MotionEvent.ACTION_UP, 10, 10 + y);
	}

	private static CalendarView tapTwoDaysAgo(IndexCalendarActivity calendar) {
		Calendar day = Calendar.getInstance();
		// Two days back can fall in the previous month, and tapDay handles that case.
		day.add(Calendar.DATE, -2);
		return tapDay(calendar, day);
	}

	/**
	 * Taps the day on its month page, drawn first as a user sees it; its month is this one or the
	 * one before.
	 */
	private static CalendarView tapDay(IndexCalendarActivity calendar, Calendar day) {
		// the calendar loads today twice as it opens (onCreate and onResume); a late answer would cover the day tapped next
		requestsAnswered();
		// The key has the form year-month to match getYearAndmonth. Calendar.MONTH counts from 0,
		// hence the +1, and the month number is not zero-padded.
		String month = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1);
		// The pager is moved only when the day lies outside the current month.
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			((android.support.v4.view.ViewPager) calendar.findViewById(R.id.mview_pager)).setCurrentItem(19);
		}
		// Waits until a grid for that month is laid out with a real height, because the tap
		// coordinates below are fractions of its size.
		assertTrue(waitFor(() -> all(calendar.findViewById(R.id.mview_pager), CalendarView.class).stream()
				.anyMatch(c -> c.getYearAndmonth().equals(month) && c.getHeight() > 0)));
		CalendarView grid = all(calendar.findViewById(R.id.mview_pager), CalendarView.class).stream()
				.filter(c -> c.getYearAndmonth().equals(month)).findFirst().get();
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DATE, 1);
		// Gives the day's index among the grid's cells, laid out seven per row. The month's first
		// weekday gives the offset: Monday 1 through Saturday 6, and Sunday 7, which starts the
		// month on the second row. For a month beginning on a Wednesday, the offset is 3, so day
		// 10 is cell 12: row 1, column 5.
		int cell = (first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : first.get(Calendar.DAY_OF_WEEK) - 1)
				+ day.get(Calendar.DATE) - 1;
		// Six rows share the height left after a strip of 1.3/7 × 0.7 of the grid, about 13
		// percent. A 700-pixel grid gives 700 × 0.87 / 6 = 101.5 pixels per row.
		float cellHeight = grid.getHeight() * (1 - 1.3f / 7 * 0.7f) / 6;
		// The tap lands in the middle of the cell.
		float x = (cell % 7 + 0.5f) * grid.getWidth() / 7f;
		float y = (cell / 7 + 0.5f) * cellHeight;
		grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
		// Down and up at the same point make a tap with no movement in between.
		touch(grid, MotionEvent.ACTION_DOWN, x, y);
		touch(grid, MotionEvent.ACTION_UP, x, y);
		return grid;
	}

	@Test
	public void chartShowsTabsAndGraphInvitesAndOpensFullScreenAndPicker() {
		String pid = AdviceTest.patientOfNewDoctor("吴医生");
		RecordChartShow chart = chart(pid).get();
		AdapterView<?> tabs = (AdapterView<?>) chart.findViewById(R.id.patient_record_chart_horizontallistview);
		// the first chart is the blood sugar's (type 2), whose week has readings
		assertTrue(waitFor(() -> tabs.getAdapter().getCount() == 3 && "（mmol/L）".equals(text(chart, R.id.units))));
		assertTrue(shown(chart, R.id.indexchart_show_relativelayout));

		tabs.performItemClick(tabs.getChildAt(1), 1, 0);
		assertTrue(waitFor(() -> "（mmHg）".equals(text(chart, R.id.units))));
		// The blood pressure chart's layout holds two children, and the full-screen copy below
		// must match it in units and count.
		assertEquals(2, ((LinearLayout) chart.findViewById(R.id.lin_lay_ch)).getChildCount());
		View graph = chart.findViewById(R.id.indexchart_show_relativelayout);
		// The graph is drawn into an off-screen bitmap only to run its drawing code. Nothing drawn
		// is asserted, so a fault here shows as an exception.
		graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));

		chart.findViewById(R.id.indexrecordnorecord_yaoqing).performClick();
		// The invite is made with type 1 while the second tab is selected. In the next test, the
		// blood sugar chart's invite is made with type 2.
		assertTrue(waitFor(() -> backend().records("invites").stream()
				.anyMatch(i -> pid.equals(i.get("_mrid")) && Integer.valueOf(1).equals(i.get("type")))));

		chart.findViewById(R.id.change_big_image).performClick();
		ChangeBigImage big = opened(chart, ChangeBigImage.class);
		assertEquals("（mmHg）", text(big, R.id.units));
		assertEquals(2, ((LinearLayout) big.findViewById(R.id.lin_lay_ch)).getChildCount());

		chart.findViewById(R.id.record_chart_change_timetype_layout).performClick();
		// The time-type control must open PatientChangeTime for a result, with request code 10001
		// and type 4.
		ShadowActivity.IntentForResult picker = shadowOf(chart).getNextStartedActivityForResult();
		assertEquals(PatientChangeTime.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(10001, picker.requestCode);
		assertEquals(4, picker.intent.getIntExtra("type", 0));
	}

	@Test
	public void aChartWithNoBloodSugarNamesItAndInvitesForIt() {
		String pid = AdviceTest.patientOfNewDoctor("蒋医生");
		RecordChartShow chart = chart(pid).get();
		AdapterView<?> tabs = (AdapterView<?>) chart.findViewById(R.id.patient_record_chart_horizontallistview);
		// Both the three tab rows and the shown graph are awaited before the first tab's label is
		// read.
		assertTrue(waitFor(() -> tabs.getChildCount() == 3 && shown(chart, R.id.indexchart_show_relativelayout)));
		assertEquals("血糖", ((TextView) tabs.getChildAt(0).findViewById(R.id.button_all)).getText().toString());

		// a month a year back, which has no readings
		chart.findViewById(R.id.record_chart_change_timetype_layout).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(chart).getNextStartedActivityForResult();
		PatientChangeTime picker = Robolectric.buildActivity(PatientChangeTime.class, toPicker.intent).setup().get();
		// Dragging the year wheel by one entry moves it to the year before. Per the comment above,
		// that month has no readings, so the no-record layout must appear.
		drag((PickerView) picker.findViewById(R.id.year_picker), 1);
		picker.findViewById(R.id.month_ok).performClick();
		// The picker's own result code and data are handed to the chart, as if it had returned
		// from the picker.
		shadowOf(chart).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(waitFor(() -> shown(chart, R.id.indexchart_no_recorddata_layout)));
		assertEquals("患者还没有添加血糖记录，是否邀请患者记录指标？", text(chart, R.id.indexrecord_is_nulltextview));

		chart.findViewById(R.id.indexrecordnorecord_yaoqing).performClick();
		assertTrue(waitFor(() -> backend().records("invites").stream()
				.anyMatch(i -> pid.equals(i.get("_mrid")) && Integer.valueOf(2).equals(i.get("type")))));
	}

	@Test
	public void monthDataMarksEachValueAgainstItsNormalRange() {
		String pid = AdviceTest.patientOfNewDoctor("郑医生");
		RecordChartShow chart = chart(pid).get();
		assertTrue(waitFor(() -> ((AdapterView<?>) chart.findViewById(R.id.patient_record_chart_horizontallistview))
				.getAdapter().getCount() == 3));
		chart.findViewById(R.id.ypqd_lays).performClick();
		CheckThisMOthData month = opened(chart, CheckThisMOthData.class);

		// the pages shown and beside it: today's blood pressure at least is in this month
		assertTrue(waitFor(() -> all(month.getWindow().getDecorView(), ListView.class).stream()
				.anyMatch(list -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0)));
		List<TextView> values = new ArrayList<TextView>();
		for (ListView list : all(month.getWindow().getDecorView(), ListView.class)) {
			if (list.getVisibility() == View.VISIBLE) {
				for (TextView value : all(list, TextView.class)) {
					if (value.getId() == R.id.tv_main_data)
						values.add(value);
				}
			}
		}
		// At least two marked values are expected, or the loop below would check too little.
		assertTrue(values.size() >= 2);
		// the seed's normal ranges
		Map<String, float[]> normalRanges = new HashMap<String, float[]>();
		normalRanges.put("收缩压", new float[] {90, 140});
		normalRanges.put("舒张压", new float[] {60, 90});
		normalRanges.put("血糖", new float[] {3.9f, 6.1f});
		normalRanges.put("心率", new float[] {60, 100});
		for (TextView value : values) {
			String[] parts = value.getText().toString().replace('\u00a0', ' ').trim().split(" +");
			float v = Float.parseFloat(parts[1]);
			float[] normal = normalRanges.get(parts[0]);
			// Both bounds count as normal. A systolic reading of 140 gets down_bg_m, 141 gets
			// up_red, and 89 gets down_low.
			int icon = v < normal[0] ? R.drawable.down_low : v > normal[1] ? R.drawable.up_red : R.drawable.down_bg_m;
			// The left compound drawable is compared by the resource it was made from. The value's
			// text is the failure message, so a failure names the reading.
			assertEquals(value.getText().toString(), icon, shadowOf(value.getCompoundDrawables()[0]).getCreatedFromResId());
		}
	}

	@Test
	public void calendarShowsTheReadingsAndReviewPhotosOfAPickedDate() {
		String pid = AdviceTest.patientOfNewDoctor("冯医生");
		Activity recordPage = Robolectric.buildActivity(Activity.class).setup().get();
		IndexCalendarActivity.start(recordPage, pid);
		IndexCalendarActivity calendar = opened(recordPage, IndexCalendarActivity.class);
		LinearLayout records = (LinearLayout) calendar.findViewById(R.id.more_record_lay);
		// On opening, the calendar shows today's single reading, name and value separated by two
		// spaces.
		assertTrue(waitFor(() -> records.getChildCount() == 1 && all(records, TextView.class).get(0).getText().toString().equals("收缩压  132")));

		// two days ago: a blood pressure reading and a review
		CalendarView grid = tapTwoDaysAgo(calendar);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -2);
		// The photo count is awaited first. By then, the readings, header and photo list of the
		// tapped day are checked without further waits.
		assertTrue(waitFor(() -> "共1张".equals(text(calendar, R.id.cfjl_number_tv))));
		assertEquals("收缩压  138", all(records, TextView.class).get(0).getText().toString());
		// The header shows only the picked day's year and month.
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(day.getTime()), text(calendar, R.id.select_date_tv));
		assertEquals(1, ((AdapterView<?>) calendar.findViewById(R.id.horizontallistview)).getAdapter().getCount());

		// a tap on the blank strip under the sixth row keeps the picked day
		touch(grid, MotionEvent.ACTION_DOWN, grid.getWidth() / 2f, grid.getHeight() - 2);
		touch(grid, MotionEvent.ACTION_UP, grid.getWidth() / 2f, grid.getHeight() - 2);
		assertTrue(waitFor(() -> "收缩压  138".equals(all(records, TextView.class).get(0).getText().toString())));
	}

	@Test
	public void tapUnderTheGridKeepsAPickedFirstOfTheMonth() {
		Activity recordPage = Robolectric.buildActivity(Activity.class).setup().get();
		IndexCalendarActivity.start(recordPage, AdviceTest.patientOfNewDoctor("韩医生"));
		IndexCalendarActivity calendar = opened(recordPage, IndexCalendarActivity.class);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DATE, 1);
		CalendarView grid = tapDay(calendar, first);
		String month = new SimpleDateFormat("yyyy年MM月").format(first.getTime());
		assertEquals(month, text(calendar, R.id.select_date_tv));

		touch(grid, MotionEvent.ACTION_DOWN, grid.getWidth() / 2f, grid.getHeight() - 2);
		touch(grid, MotionEvent.ACTION_UP, grid.getWidth() / 2f, grid.getHeight() - 2);
		// Nothing here is awaited, so outstanding requests are answered before the header is read.
		requestsAnswered();
		assertEquals(month, text(calendar, R.id.select_date_tv));
	}

	@Test
	public void todayAfterAPickedDayShowsTodaysReadings() {
		String pid = AdviceTest.patientOfNewDoctor("沈医生");
		Activity recordPage = Robolectric.buildActivity(Activity.class).setup().get();
		IndexCalendarActivity.start(recordPage, pid);
		IndexCalendarActivity calendar = opened(recordPage, IndexCalendarActivity.class);
		LinearLayout records = (LinearLayout) calendar.findViewById(R.id.more_record_lay);
		assertTrue(waitFor(() -> records.getChildCount() == 1 && all(records, TextView.class).get(0).getText().toString().equals("收缩压  132")));
		tapTwoDaysAgo(calendar);
		assertTrue(waitFor(() -> "收缩压  138".equals(all(records, TextView.class).get(0).getText().toString())));

		// Returning to today must bring back today's reading, this month in the header and a photo
		// count of zero.
		calendar.findViewById(R.id.come_back_tv).performClick();
		assertTrue(waitFor(() -> "收缩压  132".equals(all(records, TextView.class).get(0).getText().toString())));
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(new java.util.Date()), text(calendar, R.id.select_date_tv));
		assertEquals("共0张", text(calendar, R.id.cfjl_number_tv));
	}

	@Test
	public void timePickerReturnsAChosenRangeToTheChartAndAMonthToTheCalendar() {
		String pid = AdviceTest.patientOfNewDoctor("陈医生");
		ActivityController<RecordChartShow> controller = chart(pid);
		RecordChartShow chart = controller.get();
		assertTrue(waitFor(() -> shown(chart, R.id.indexchart_show_relativelayout)));
		chart.findViewById(R.id.record_chart_change_timetype_layout).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(chart).getNextStartedActivityForResult();
		PatientChangeTime picker = Robolectric.buildActivity(PatientChangeTime.class, toPicker.intent).setup().get();

		// the last period, 自定义, opens the range of one's own: from a week back, moved to 20 to 15 days
		// ago, with no blood sugar
		ListView periods = (ListView) picker.findViewById(R.id.time_list);
		// Position 4 is the last period. It opens PatientSelfChangeTime for a result instead of
		// returning at once.
		periods.performItemClick(null, 4, 4);
		ShadowActivity.IntentForResult toSelf = shadowOf(picker).getNextStartedActivityForResult();
		PatientSelfChangeTime self = Robolectric.buildActivity(PatientSelfChangeTime.class, toSelf.intent).setup().get();
		drag((PickerView) self.findViewById(R.id.start_date), 13);
		drag((PickerView) self.findViewById(R.id.end_date), 15);
		self.findViewById(R.id.time_ok).performClick();
		// The range screen answers with result code 10002. Once that is handed back, the picker
		// finishes with "timevalue" 4 in its own result.
		assertEquals(10002, shadowOf(self).getResultCode());

		shadowOf(picker).receiveResult(toSelf.intent, 10002, shadowOf(self).getResultIntent());
		assertTrue(picker.isFinishing());
		Intent range = shadowOf(picker).getResultIntent();
		assertEquals(4, range.getIntExtra("timevalue", 0));
		// The result reaches the chart between pause and resume, the order in which a returning
		// screen gets its result.
		controller.pause();
		shadowOf(chart).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), range);
		controller.resume();
		assertTrue(waitFor(() -> shown(chart, R.id.indexchart_no_recorddata_layout)));

		// the calendar's month: a year back on the year wheel
		Activity recordPage = Robolectric.buildActivity(Activity.class).setup().get();
		IndexCalendarActivity.start(recordPage, pid);
		IndexCalendarActivity calendar = opened(recordPage, IndexCalendarActivity.class);
		calendar.findViewById(R.id.select_date_tv).performClick();
		ShadowActivity.IntentForResult toMonth = shadowOf(calendar).getNextStartedActivityForResult();
		// The calendar opens the same picker with type 3. The result comes back with code 10004
		// and the month as "times" in the yyyy年MM月 form.
		assertEquals(3, toMonth.intent.getIntExtra("type", 0));
		PatientChangeTime months = Robolectric.buildActivity(PatientChangeTime.class, toMonth.intent).setup().get();
		drag((PickerView) months.findViewById(R.id.year_picker), 1);
		months.findViewById(R.id.month_ok).performClick();
		Calendar yearBack = Calendar.getInstance();
		yearBack.add(Calendar.YEAR, -1);
		assertEquals(10004, shadowOf(months).getResultCode());
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(yearBack.getTime()), shadowOf(months).getResultIntent().getStringExtra("times"));
		shadowOf(calendar).receiveResult(toMonth.intent, 10004, shadowOf(months).getResultIntent());
		String month = yearBack.get(Calendar.YEAR) + "-" + (yearBack.get(Calendar.MONTH) + 1);
		// After the month is handed back, the pager must hold a grid for that month.
		assertTrue(waitFor(() -> all(calendar.findViewById(R.id.mview_pager), CalendarView.class).stream()
				.anyMatch(c -> c.getYearAndmonth().equals(month))));
	}

	@Test
	public void aMonthPickedAfterAPeriodShowsAWeekFromItsFirstDay() {
		String pid = AdviceTest.patientOfNewDoctor("韩医生");
		ActivityController<RecordChartShow> controller = chart(pid);
		RecordChartShow chart = controller.get();
		assertTrue(waitFor(() -> shown(chart, R.id.indexchart_show_relativelayout)));
		chart.findViewById(R.id.record_chart_change_timetype_layout).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(chart).getNextStartedActivityForResult();
		PatientChangeTime picker = Robolectric.buildActivity(PatientChangeTime.class, toPicker.intent).setup().get();
		((ListView) picker.findViewById(R.id.time_list)).performItemClick(null, 2, 2); // 近三个月
		controller.pause();
		shadowOf(chart).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		controller.resume();
		// Loads for the period are answered before the month is applied, so a late answer cannot
		// replace the month's chart.
		requestsAnswered();

		// last month: its first week holds none of the blood sugar of 1 and 6 days ago
		chart.findViewById(R.id.record_chart_change_timetype_layout).performClick();
		ShadowActivity.IntentForResult toMonth = shadowOf(chart).getNextStartedActivityForResult();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// The picker is not built this time. A result with code 10004 and last month in "times" is
		// made here, as the picker would return it.
		shadowOf(chart).receiveResult(toMonth.intent, 10004,
				new Intent().putExtra("times", new SimpleDateFormat("yyyy年MM月").format(lastMonth.getTime())));
		assertTrue(waitFor(() -> shown(chart, R.id.indexchart_no_recorddata_layout)));
	}

	@Test
	public void medicinesAreListedAndARowOpensItsHistory() {
		String pid = AdviceTest.patientOfNewDoctor("褚医生");
		Activity chart = Robolectric.buildActivity(Activity.class).setup().get();
		MedicineListActivity.start(chart, pid);
		MedicineListActivity medicines = opened(chart, MedicineListActivity.class);
		ListView list = (ListView) medicines.findViewById(R.id.list);
		// The list is awaited at two rows, and the first row's medicine name is checked.
		assertTrue(waitFor(() -> list.getChildCount() == 2));
		assertEquals("苯磺酸氨氯地平片", ((TextView) list.getChildAt(0).findViewById(R.id.title_med_tv)).getText().toString());

		// The row's toggle shows its history layout, which must hold one entry with the dose text.
		list.getChildAt(0).findViewById(R.id.ypqd).performClick();
		assertTrue(waitFor(() -> list.getChildAt(0).findViewById(R.id.item_medicine_lay).getVisibility() == View.VISIBLE));
		ViewGroup history = (ViewGroup) list.getChildAt(0).findViewById(R.id.item_medicine_lay);
		assertEquals(1, history.getChildCount());
		assertEquals("每日一次，每次2.5mg", ((TextView) history.getChildAt(0).findViewById(R.id.fix_time_i)).getText().toString());
	}
}
