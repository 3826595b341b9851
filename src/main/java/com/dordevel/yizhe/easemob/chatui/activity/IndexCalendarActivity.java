/*
 * Shows a patient's calendar: a month pager and a one-row week pager, each built from a list of
 * dates centred on a chosen day, plus a photo strip and a list of readings for that day. Page
 * changes, taps and the back-to-today button all lead to showDate, which sets currentDate, updates
 * the month label, hides the add-reading button for future times and calls loadCaseRecords to
 * request that day's data. currentDate, selectedDate, weekDates, monthDates and selectedDates are
 * shared between the activity, its two pager adapters and the listener classes that receive the
 * activity. onCreate must find the pagers and labels before initMonthPager, initWeekPager and
 * showDate run, since each of those reads them.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.ImageResultAdapter;
import com.dordevel.yizhe.home.PatientDataActivity;
import com.dordevel.yizhe.home.PatientDataPhotoActivity;
import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.model.NormNormIndexModel;
import com.dordevel.yizhe.util.http.model.NormNormIndexModel.NormNorm;
import com.dordevel.yizhe.util.http.model.NormNormIndexModel.PatientCaseData;
import com.dordevel.yizhe.util.http.model.PatientPhotoModel;
import com.dordevel.yizhe.util.http.request.NormIndexRequest;
import com.dordevel.yizhe.view.calendarview.CalendarView;
import com.dordevel.yizhe.view.calendarview.SingleCalendarView;
import com.dordevel.yizhe.view.calendarview.mScrollView;
import com.dordevel.yizhe.view.calendarview.mviewPager;
import com.dordevel.yizhe.widget.HorizontalListView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IndexCalendarActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * NUMBER_OF_WEEKS is used as a count of months on each side of the centre in buildMonthDates,
	 * giving 20 + 1 + 20 = 41 month pages; WEEK_CALENDAR_ITEM * 14 sets how many days before the
	 * centre the first week page starts.
	 */
	private static final int 
			NUMBER_OF_WEEKS = 20, 
			WEEK_CALENDAR_ITEM = 1;
	/**
	 * Filled at the end of onCreate by rowForDate for today's date.
	 */
	protected int todayPosition = 1;
	/**
	 * When non-null, both pagers centre on this date when they are built; onResume copies
	 * currentDate into it and the back-to-today button clears it.
	 */
	protected Date selectedDate = null;
	protected ArrayList<String> selectedDates;
	protected ArrayList<PatientCaseData> patientCases;
	
	private TextView titleView;
	private String title;
	private String patientId;
	
	private TextView selectDateView;			// 选择时间
	private TextView addReadText;				// 添加读数
	
	Date currentDate = null;					// 一般用作当前选择的时间
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;
	
	private TextView countText;
	private HorizontalListView horizontalList;
	
	private ArrayList<PatientCaseData> caseData;
	/**
	 * Built by showCaseData in the same order as caseData, one entry per case; openPhotoPreview
	 * turns these into PhotoItem objects.
	 */
	private List<PhotoInfo> photoItems = null;
	private ArrayList<PhotoItem> photoList = null;
	private PhotoInfo tempPhoto;
	ImageResultAdapter caseAdapter;
	private NormIndexRequest caseRequest;
	
	// 中部记录
	private LinearLayout moreRecordLayout;
	
	
	// week兼month的跳动滑动条
	mScrollView msScrollView;
	mviewPager weekPager;
	mviewPager monthPager;
	ArrayList<Date> weekDates;
	ArrayList<Date> monthDates;
	WeekPagerAdapter weekAdapter;
	private MonthPagerAdapter monthAdapter;
	int cellHeight;
	int scrollOffset;
	int unusedCount;
	protected boolean refreshOnResume = true;
	
	public static class PhotoInfo implements Serializable {
		public String time;
		public String text;
		public String url;
		public String videoUrl;
	}
	
	// 根据星期几找到这个位置
	private int rowOf(int dayIndex) {
		// Turns a 0-based slot into a 1-based row of seven: slots 0-6 give row 1 and 7-13 give row
		// 2.
		return dayIndex / 7 + 1;
	}
	
	/**
	 * Returns five dates 7 days apart: -14, -7, the given time, +7 and +14 days. The given time
	 * sits at index 2, which is size / 2, so the pager can open on it.
	 */
	private ArrayList<Date> buildWeekDates(long time) {
		ArrayList<Date> dates = new ArrayList<Date>();
		Calendar now = Calendar.getInstance();
		now.setTime(new Date(time));
		now.add(Calendar.DATE, -WEEK_CALENDAR_ITEM * 14);
		dates.add(now.getTime());
		now.add(Calendar.DATE, 7);
		dates.add(now.getTime());
		dates.add(new Date(time));
		now.setTime(new Date(time));
		now.add(Calendar.DATE, 7);
		dates.add(now.getTime());
		now.add(Calendar.DATE, 7);
		dates.add(now.getTime());
		return dates;
	}
	
	/**
	 * A failure while building the dates is only printed; the page listener is attached either
	 * way.
	 */
	final void initMonthPager() {
		monthAdapter = new MonthPagerAdapter(this);
		try {
			if (selectedDate != null) {
				monthDates = buildMonthDates(selectedDate.getTime());
			} else {
				monthDates = buildMonthDates(System.currentTimeMillis());
			}
			monthAdapter.setDates(monthDates);
			monthPager.setAdapter(monthAdapter);
			monthPager.setCurrentItem(monthDates.size() / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		monthPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
			
			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
				// A settled scroll callback sets the date and calls showDate, which starts a new
				// records request every time.
				if (arg2 != 0 || index >= monthDates.size()) {
					return;
				}
				// Only offsets of exactly zero pass, so the date is taken from a page that has
				// come to rest.
				currentDate = monthDates.get(index);
				showDate(currentDate);
			}
			
			@Override
			public void onPageSelected(int index) {
				// Guards against an index past the list after the dates were rebuilt.
				if (index >= monthDates.size()) {
					return;
				}
				
				// The year and month are compared; the same month changes nothing.
				if (currentDate.getYear() == monthDates.get(index).getYear()
						&& currentDate.getMonth() == monthDates.get(index).getMonth()) {
					return;
				}
				
				currentDate = monthDates.get(index);
				
				showDate(currentDate);
				// The week strip is rebuilt around the new month's date so it stays in step with
				// the month page.
				reloadWeekPager(currentDate);
			}
		});
	}
	
	/**
	 * The id travels as the "pid" extra, which onCreate reads back.
	 */
	public static void start(Context context, String patientId) {
		Intent intent = new Intent(context, IndexCalendarActivity.class);
		intent.putExtra("pid", patientId);
		context.startActivity(intent);
	}
	
	/**
	 * Each inner list of model.data.list becomes one inflated group, and each NormNorm in it
	 * becomes a row showing "name  value" and an HH:mm time. A null model leaves the current rows
	 * in place. An empty or null list clears them.
	 */
	void renderRecords(NormNormIndexModel model) {
		if (model != null) {
			if (model.data.list != null && !model.data.list.isEmpty()) {
				moreRecordLayout.removeAllViews();
				
				for (ArrayList<NormNorm> item : model.data.list) {
					View child = View.inflate(IndexCalendarActivity.this, R.layout.more_item_activity, null);
					LinearLayout childview = (LinearLayout) child
							.findViewById(R.id.item_add_lay);
					for (com.dordevel.yizhe.util.http.model.NormNormIndexModel.NormNorm norm : item) {
						View text = View.inflate(IndexCalendarActivity.this, R.layout.item_text_relay, null);
						TextView main_text_item = (TextView) text
								.findViewById(R.id.main_text_item);
						TextView time_text_item = (TextView) text
								.findViewById(R.id.time_text_item);
						main_text_item.setText(norm.index_name
								+ "  " + norm.value);
						// norm.time is in epoch seconds, so it is multiplied by 1000 for Date; the
						// long literal keeps the product from overflowing int.
						time_text_item.setText(timeFormat.format(new Date(
								norm.time * 1000L)));
						childview.addView(text);
					}
					moreRecordLayout.addView(child);
				}
			} else {
				moreRecordLayout.removeAllViews();
			}
		}
	}
	
	/**
	 * Returns 41 dates, month offsets -20 through +20, with the given time at index 20 (41 / 2).
	 * The earlier months are each computed from the original time. The later months are added one
	 * step at a time to the previous result, so a day clamped by a short month stays clamped: from
	 * 31 January the next dates are 28 February (non-leap), then 28 March.
	 */
	private ArrayList<Date> buildMonthDates(long time) {
		ArrayList<Date> dates = new ArrayList<Date>();
		Calendar now = Calendar.getInstance();
		for (int i = NUMBER_OF_WEEKS; i > 0; i--) {
			now.setTime(new Date(time));
			now.add(Calendar.MONTH, -i);
			dates.add(now.getTime());
		}
		dates.add(new Date(time));
		now.setTime(new Date(time));
		for (int i = 1; i <= NUMBER_OF_WEEKS; i++) {
			now.add(Calendar.MONTH, 1);
			dates.add(now.getTime());
		}
		return dates;
	}
	
	/**
	 * The current item is 5 / 2 = 2, the centre date from buildWeekDates. The page listener gets
	 * the activity so it can call back into it.
	 */
	final void initWeekPager() {
		weekAdapter = new WeekPagerAdapter(this);
		try {
			if (selectedDate != null) {
				weekDates = buildWeekDates(selectedDate.getTime());
			} else {
				weekDates = buildWeekDates(System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		weekAdapter.setDates(weekDates);
		weekPager.setAdapter(weekAdapter);
		weekPager.setCurrentItem(weekDates.size() / 2);
		weekPager.setOnPageChangeListener(new ReviewPageChangeListener(this));
	}
	
	void openPhotoPreview(int position) {
		if (photoItems != null && photoItems.size() > 0) {
			// 每次打开都重新生成预览列表，避免重复累加
			photoList.clear();
			for (int i = 0; i < photoItems.size(); i++) {
				PhotoInfo indi = photoItems.get(i);
				PhotoItem item = new PhotoItem();
				PatientPhotoModel.JPhoto jp = new PatientPhotoModel.JPhoto();
				// Null entries are skipped, so photoList can be shorter than photoItems while
				// position is passed unchanged.
				if (indi != null) {
					if (!TextUtils.isEmpty(indi.time)) {
						try {
							Logger.error("doctor", "拿到的时间：：：：" + indi.time, null);
							// PhotoInfo.time was written with the same "yyyy:MM:dd" pattern in
							// showCaseData, so it parses back to midnight of that day in epoch
							// seconds. On a parse failure jp.time keeps its default.
							jp.time = new SimpleDateFormat("yyyy:MM:dd").parse(indi.time).getTime()/1000;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					jp.url = indi.url;
					jp.text = indi.text;
					jp.video_url = indi.videoUrl;
					item.setText(indi.text);
					item.setUrl(indi.url);
					item.refreshHash(indi.time);
					item.photo = jp;
					item.spanCount = 2;
					photoList.add(item);
				}
			}
			if (photoList != null && photoList.size() > 0) {
				PatientDataPhotoActivity.start(this, position, photoList);
			}
		}
	}
	
	/**
	 * add_time is "yyyy-MM-dd HH:mm:ss", or a string of epoch seconds.
	 */
	protected void showCaseData(ArrayList<PatientCaseData> pics) {
		// photoItems is refilled in the same order as pics. caseData then points at pics itself,
		// which is the list handed to the adapter.
		caseData.clear();
		photoItems.clear();
		for (int i = 0; i < pics.size(); i++) {
			PatientCaseData indi = pics.get(i);
			tempPhoto = new PhotoInfo();
			try {
				// Both forms end up as "yyyy:MM:dd": "2020-05-03 08:00:00" gives "2020:05:03", and
				// a seconds value is scaled by 1000 first. Only ParseException is caught, so on
				// that failure time stays null.
				tempPhoto.time = dateFormat.format(indi.add_time.contains("-")
						? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(indi.add_time)
						: new Date(Long.parseLong(indi.add_time) * 1000));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tempPhoto.text = indi.text;
			tempPhoto.url = indi.url;
			tempPhoto.videoUrl = indi.video_url;
			photoItems.add(tempPhoto);
		}
		caseData = pics;
		// The count label reads, for example, "共3张" for three cases.
		countText.setText("共" + caseData.size() + "张");
		caseAdapter.setItems(caseData);
		caseAdapter.notifyDataSetChanged();
	}
	
	protected void reloadWeekPager(Date date) {
		weekDates = buildWeekDates(date.getTime());
		weekAdapter.setDates(weekDates);
		// Setting the adapter again makes the pager drop its old pages and build new ones from the
		// new dates, then open at index 2.
		weekPager.setAdapter(weekAdapter);
		weekPager.setCurrentItem(weekDates.size() / 2);
		weekAdapter.notifyDataSetChanged();
	}
	
	protected void reloadMonthPager(Date date) {
		monthDates = buildMonthDates(date.getTime());
		monthAdapter.setDates(monthDates);
		monthPager.setAdapter(monthAdapter);
		// Opens at index 20 of the 41 month dates, the given date's month.
		monthPager.setCurrentItem(monthDates.size() / 2);
		monthAdapter.notifyDataSetChanged();
	}
	
	/**
	 * One request object is reused, and its load listener is replaced on every call.
	 */
	public void loadCaseRecords(Date date) {
		if (caseRequest == null) {
			caseRequest = new NormIndexRequest();
		}
        // The old time and case_id are removed first because the same params object carries over
        // from the previous call.
        caseRequest.getParams().remove("time");
        caseRequest.getParams().remove("case_id");
		caseRequest.getParams().put("case_id", patientId);
		if (date != null) {
			// Sent in epoch seconds: 1500000000000 ms becomes "1500000000". With a null date, now
			// is used.
			caseRequest.getParams().add("time", date.getTime() / 1000 + "");
		} else {
			caseRequest.getParams().add("time", System.currentTimeMillis() / 1000 + "");
		}
		caseRequest.setLoadListener(new IndexDataCallback(this));
		caseRequest.reload();
	}
	
	/** A day tapped on the month page: its records are shown. */
	void onMonthDateSelected(Date date) {
		showDate(date);
	}

	/** A day tapped on the week strip: its records are shown, and the month page turns to it. */
	void onSingleDateSelected(Date date) {
		showDate(date);
		reloadMonthPager(date);
	}

	public void showDate(Date date) {
		currentDate = date;
		// The label shows only year and month, for example "2021年03月", and onClick and
		// onActivityResult parse that same pattern back.
		selectDateView.setText(new SimpleDateFormat("yyyy年MM月").format(date));
		// Only times later than now hide the button. The date passed at creation was taken before
		// this check, so it keeps the button visible.
		if (currentDate.getTime() > System.currentTimeMillis()) {
			addReadText.setVisibility(View.GONE);
		} else {
			addReadText.setVisibility(View.VISIBLE);
		}
		loadCaseRecords(date);
	}
	
	/**
	 * Uses the weekday of the month's first day. Sunday becomes 8, so Monday gives slot 1 and
	 * Sunday gives 7. Example: with the 1st on a Wednesday, the 15th gives 4 -> 3, then
	 * 3 + 15 - 1 = 17, minus 1 = 16, and row 16 / 7 + 1 = 3.
	 */
	public int rowForDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int todayNumber = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
		dayInWeek = (dayInWeek == Calendar.SUNDAY) ? 8 : dayInWeek;
		int curStartIndex = dayInWeek - 1;
		int todayIndex = curStartIndex + todayNumber - 1;
		int downIndex = todayIndex - 1;
		return rowOf(downIndex);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 10004 for request 10001 is handled. The returned "times" string parses to
		// the first of that month, and only the month pager is re-centred on it.
		if (requestCode == 10001) {
			switch (resultCode) {
			case 10004:
				try {
					Date time = new SimpleDateFormat("yyyy年MM月").parse(data.getStringExtra("times"));
					reloadMonthPager(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.select_date_tv:
				// 弹出日期选择表，让用户去选择
				String str = selectDateView.getText().toString();
				Date dastr;
				try {
					// The label parses back to the first day of its month, and that time goes on
					// as a millisecond string.
					dastr = new SimpleDateFormat("yyyy年MM月").parse(str);
					PatientChangeTime.start(IndexCalendarActivity.this, 3, dastr.getTime() + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.add_read_tv:
				String tp = "";
				// The add-reading screen gets currentDate in milliseconds as a string, or now if
				// no date was chosen yet.
				if (currentDate != null) {
					tp = (currentDate.getTime() + "");
				} else {
					tp = System.currentTimeMillis() + "";
				}
				PatientDataActivity.startWithTime(IndexCalendarActivity.this, patientId, tp);
				break;
			case R.id.come_back_tv:
				// Clearing selectedDate makes both pagers centre on now; the label and records then
				// show today, as a tap on today's date does.
				selectedDate = null;
				// The outer scroll view is reset to the top before the pagers are rebuilt around
				// today.
				msScrollView.scrollTo(0, 0);
				initMonthPager();
				initWeekPager();
				showDate(new Date(System.currentTimeMillis()));
				break;
			case R.id.next_check_tv:
				if (currentDate != null) {
					String.valueOf(currentDate.getTime());
				} else {
					String.valueOf(System.currentTimeMillis());
				}
				break;
			default:
				break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.new_patient_fragment);
		if (getIntent() != null) {
			Intent intent = getIntent();
			patientId = intent.getExtras().getString("pid");
		}
		
		selectedDates = new ArrayList<String>();
		
		titleView = (TextView) findViewById(R.id.message_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		
		findViewById(R.id.record_table_tv).setOnClickListener(this);
		findViewById(R.id.come_back_tv).setOnClickListener(this);
		findViewById(R.id.next_check_tv).setOnClickListener(this);
		findViewById(R.id.eat_medicine_tv).setOnClickListener(this);
		
		addReadText = (TextView) findViewById(R.id.add_read_tv);
		addReadText.setOnClickListener(this);
		selectDateView = (TextView) findViewById(R.id.select_date_tv);
		selectDateView.setOnClickListener(this);
		
		countText = (TextView) findViewById(R.id.cfjl_number_tv);
		horizontalList = (HorizontalListView) findViewById(R.id.horizontallistview);
		
		caseData = new ArrayList<PatientCaseData>();
		photoItems = new ArrayList<PhotoInfo>();
		photoList = new ArrayList<PhotoItem>();
		caseAdapter = new ImageResultAdapter(this, caseData);
		horizontalList.setAdapter(caseAdapter);
		horizontalList.setOnItemClickListener(new CalendarItemClickListener(this));
		
		moreRecordLayout = (LinearLayout) findViewById(R.id.more_record_lay);
		timeFormat = new SimpleDateFormat("HH:mm");
		dateFormat = new SimpleDateFormat("yyyy:MM:dd");
		
		// Each cell is a seventh of two fifths of the screen height: for 1920 px, 1920 * 2 / 5 =
		// 768, and 768 / 7 = 109.7, which becomes 109.
		cellHeight = (int) (getResources().getDisplayMetrics().heightPixels * 2f / 5 / 7);
		LinearLayout ll_week = (LinearLayout) findViewById(R.id.ll_week);
		LayoutParams ll = (LayoutParams) ll_week.getLayoutParams();
		ll.height = (int) (getResources().getDisplayMetrics().heightPixels * 2f / 5 / 7);
		ll_week.setLayoutParams(ll);
		
		
		monthPager = (mviewPager) findViewById(R.id.mview_pager);
		weekPager = (mviewPager) findViewById(R.id.single_line_view_pager);
		LayoutParams lay = (LayoutParams) monthPager.getLayoutParams();
		// Six rows of cells plus 5 px. For 1920 px, 768 / 7 * 6 = 658.3, which becomes 658, then
		// 663 after the 5 px.
		lay.height = (int) (getResources().getDisplayMetrics().heightPixels * 2f / 5 / 7 * 6) + 5;
		monthPager.setLayoutParams(lay);
		LayoutParams s_lay = (LayoutParams) weekPager.getLayoutParams();
		// One row plus 1 px, for example 109 + 1 = 110 on a 1920 px screen.
		s_lay.height = (int) (getResources().getDisplayMetrics().heightPixels * 2f / 5 / 7) + 1;
		weekPager.setLayoutParams(s_lay);
		
		msScrollView = (mScrollView) findViewById(R.id.mscrollview);
		msScrollView.setOnScrollChanged(new CalendarScrollListener(this));
		// Both pagers are built before showDate, so the first load happens with the pagers already
		// centred on now.
		initMonthPager();
		initWeekPager();
		
		showDate(new Date(System.currentTimeMillis()));
		todayPosition = rowForDate(new Date(System.currentTimeMillis()));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Records for currentDate are requested on every resume, so data added on another screen
		// shows on return. Right after onCreate this repeats the request showDate just made.
		refreshOnResume = true;
		selectedDate = currentDate;
		loadCaseRecords(currentDate);
	}
	
	/**
	 * Each page is a SingleCalendarView for one date from dates, with the shared selectedDates
	 * drawn in blue.
	 */
	class WeekPagerAdapter extends PagerAdapter {
		final IndexCalendarActivity activity = IndexCalendarActivity.this;
		private Context context;
		private ArrayList<Date> dates;
		
		public WeekPagerAdapter(Context context) {
			this.context = context;
		}
		
		public View buildWeekPage(ViewGroup container, int position) {
			View view = View.inflate(context, R.layout.single_calendar_day, null);
			SingleCalendarView singlecalendar = (SingleCalendarView) view.findViewById(R.id.msinglecalendar);
			singlecalendar.setCalendarData(dates.get(position));
			ArrayList<String> items = new ArrayList<String>();
			singlecalendar.setSelectedDates(selectedDates, Color.BLUE);
			// The click listener receives this adapter, which exposes the activity through its
			// activity field.
			singlecalendar.setOnItemClickListener(new IndexDateSelectListener(this));
			container.addView(view);
			return view;
		}
		
		public void setDates(ArrayList<Date> dates) {
			this.dates = dates;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public int getCount() {
			// Returns 0 until setDates has supplied a list.
			return dates != null ? dates.size() : 0;
		}
		
		@Override
		public Object instantiateItem(ViewGroup group, int i) {
			return buildWeekPage(group, i);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so matching it by identity is enough.
			return arg0 == arg1;
		}
	}
	
	/**
	 * Each page is a CalendarView for one month date, with the shared selectedDates coloured. The
	 * page's position is passed to its click listener.
	 */
	class MonthPagerAdapter extends PagerAdapter {
		final IndexCalendarActivity activity = IndexCalendarActivity.this;
		Context context;
		private ArrayList<Date> dates;
		private SimpleDateFormat dayFormat;
		
		public MonthPagerAdapter(Context context) {
			this.context = context;
		}
		
		public View buildMonthPage(ViewGroup container, int position) {
			dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			View view = View.inflate(context, R.layout.calendar_day, null);
			CalendarView calendar = (CalendarView) view.findViewById(R.id.mcalendar);
			TextView dateView = (TextView) view.findViewById(R.id.tv_data);
			// If setCalendarData throws, the error is printed and the page is still added and
			// returned.
			try {
				calendar.setCalendarData(dates.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			calendar.setSelectColored(selectedDates);
			calendar.setOnItemClickListener(new IndexCalendarPageListener(this, position));
			container.addView(view);
			return view;
		}
		
		public void setDates(ArrayList<Date> dates) {
			this.dates = dates;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public int getCount() {
			return dates != null ? dates.size() : 0;
		}
		
		@Override
		public Object instantiateItem(ViewGroup group, int i) {
			return buildMonthPage(group, i);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
