/*
 * Shows one patient's index chart over a chosen time range, plus links to related pages. onCreate
 * takes the patient id from the "pid" extra and builds the views; each onResume sends the norm
 * list and graph data requests again, with listener objects attached. refreshView draws from
 * whatever normList and graphData hold at that moment: it clears the series, toggles the chart and
 * empty layouts, and hands the graph to showChartData and updateLegend. The time state (timeType,
 * startTime, endTime, timeMillis) is set in onActivityResult and sent as request parameters in
 * seconds.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.FilterTabAdapter;
import com.dordevel.yizhe.home.PatientDataActivity;
import com.dordevel.yizhe.util.DisplayOptions;
import com.dordevel.yizhe.util.http.model.PatientGraphDataModel;
import com.dordevel.yizhe.util.http.model.PatientIdexNormListModel;
import com.dordevel.yizhe.util.http.request.NormGraphDataRequest;
import com.dordevel.yizhe.util.http.request.NormIndexListRequest;
import com.dordevel.yizhe.util.http.request.NormInviteRecordRequest;
import com.dordevel.yizhe.view.LineView;
import com.dordevel.yizhe.view.MyHori;
import com.dordevel.yizhe.widget.HorizontalListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecordChartShow extends BaseActivity implements View.OnClickListener {

	private TextView backView;
	private LinearLayout legendLayout;
	private TextView unitsView;
	private ImageView bigImageButton;
	private MyHori chartScrollView;
	private TextView timeTypeText;
	private TextView chartTitleView;
	private TextView chartTimeView;
	private TextView recordTableTv;
	private TextView lowStateTextView;//报告结果低于正常参考值描述

	private LinearLayout timeTypeLayout;
	private HorizontalListView listView;
	FilterTabAdapter adapter;
	private LineView chartView;
	private LineView chartView2;
	private RelativeLayout chartLayout;

	private LinearLayout noDataLayout;
	private TextView inviteView;
	private TextView emptyTextView;

	protected String pageTitle;

	/**
	 * Evaluates to "STATE_RECORDCHARTSHOW.ONE.KEY"; Locale.US keeps the upper-casing the same
	 * whatever the device locale is, and stateKeyTwo follows the same pattern with ".TWO.KEY".
	 */
	String stateKeyOne = "STATE_"
			+ RecordChartShow.class.getSimpleName().toUpperCase(Locale.US)
			+ ".ONE.KEY";
	String stateKeyTwo = "STATE_"
			+ RecordChartShow.class.getSimpleName().toUpperCase(Locale.US)
			+ ".TWO.KEY";

	private String[] tabNames = DisplayOptions.reminderOptionNames;
	/**
	 * Read by refreshView to show the tab list and the invite text, and passed on by the ypqd_lays
	 * click; it stays null until something assigns it.
	 */
	PatientIdexNormListModel normList = null;
	PatientGraphDataModel graphData = null;

	/**
	 * Outer list holds one entry per series (at most two are added by showChartData), each series
	 * is a list of points, and each point is itself a list of strings.
	 */
	private ArrayList<ArrayList<ArrayList<String>>> lineData;
	private ArrayList<String> yLabels;
	private ArrayList<String> xLabels;
	/**
	 * Sent as "type" in the graph request and as "id" in the invite request.
	 */
	int chartType = 2;// 图表index
	private int timeType = 1;
	/**
	 * Picks which normList entry's name goes into the empty-state invite message.
	 */
	int selectedIndex = 0;// 标签页非默认为page的当前index
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Reference time of the chart in milliseconds; 0 means unset, and requestGraphData then
	 * replaces it with the current time.
	 */
	long timeMillis;
	private String patientId;
	/**
	 * Point count above which the chart is allowed to grow wider than the screen.
	 */
	private int maxVisibleCount = 7;

	private MyHori.ChartChangeListener chartChangeListener;

	// 初始化控件
	private void initViews() {
		backView = (TextView) findViewById(R.id.patient_record_s_back);
		legendLayout = (LinearLayout) findViewById(R.id.lin_lay_ch);
		unitsView = (TextView) findViewById(R.id.units);
		chartTitleView = (TextView) findViewById(R.id.patient_record_chart_show_charttitle);// 图形标题
		chartTimeView = (TextView) findViewById(R.id.patient_record_chart_show_charttime);// 图形描述
		recordTableTv = (TextView) findViewById(R.id.record_table_tv);// 记录表
		lowStateTextView = (TextView)findViewById(R.id.low_state);// 近日报告低于参考范围

		chartScrollView = (MyHori) findViewById(R.id.hori_scrollview_for_chart);

		chartTimeView.setVisibility(View.GONE);
		chartTitleView.setVisibility(View.GONE);

		recordTableTv.setOnClickListener(this);
		bigImageButton = (ImageView) findViewById(R.id.change_big_image);
		bigImageButton.setOnClickListener(this);

		inviteView = (TextView) findViewById(R.id.indexrecordnorecord_yaoqing);
		emptyTextView = (TextView) findViewById(R.id.indexrecord_is_nulltextview);

		timeTypeText = (TextView) findViewById(R.id.record_chart_change_timetype_textview);
		timeTypeLayout = (LinearLayout) findViewById(R.id.record_chart_change_timetype_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.indexchart_no_recorddata_layout);
		chartLayout = (RelativeLayout) findViewById(R.id.indexchart_show_relativelayout);

		listView = (HorizontalListView) findViewById(R.id.patient_record_chart_horizontallistview);
		findViewById(R.id.ypqd_lay).setOnClickListener(this);
		findViewById(R.id.fcjl_lay).setOnClickListener(this);
		findViewById(R.id.ypqd_lays).setOnClickListener(this);

		chartView = (LineView) findViewById(R.id.chartview);
		chartView2 = (LineView) findViewById(R.id.chartview2);
		// Integer math multiplies before dividing, so a 1920-pixel-tall screen gives 1920*2/5 =
		// 768 pixels.
		chartView.getLayoutParams().height = (getResources()
				.getDisplayMetrics().heightPixels) * 2 / 5;
		chartView2.getLayoutParams().height = (getResources()
				.getDisplayMetrics().heightPixels) * 2 / 5;
		chartView.getLayoutParams().width = (getResources().getDisplayMetrics().widthPixels);

		adapter = new FilterTabAdapter(this);
		listView.setAdapter(adapter);

		backView.setOnClickListener(this);
		inviteView.setOnClickListener(this);
		timeTypeLayout.setOnClickListener(this);
		timeTypeText.setText(new SimpleDateFormat("yyyy年MM月")
				.format(new Date(System.currentTimeMillis())));

		listView.setOnItemClickListener(new ItemClickListener(this));
		chartChangeListener = new ChartChangeHandler(this);
		chartScrollView.setChartchangelistener(chartChangeListener);

		// Must run before refreshView, which calls lineData.clear() and would fail on a null list.
		// With graphData reset to null, the first draw shows the no-data layout until data
		// arrives.
		resetChartData();
		refreshView();
	}

	/**
	 * Only "pid" is read back in onCreate; the "tp" name extra is carried but not used by this
	 * class.
	 */
	public static void start(FragmentActivity activity, String patientId,
			String patientName) {
		Intent intent = new Intent(activity, RecordChartShow.class);
		intent.putExtra("pid", patientId);
		intent.putExtra("tp", patientName);
		activity.startActivity(intent);
	}

	// 添加数据
	private void showChartData(PatientGraphDataModel.IndexGraphData graph) {
		// An empty graph leaves the labels and series untouched and returns at once.
		if (graph == null || graph.chars == null || graph.chars.size() <= 0) {
			System.out.println("服务器数据是空得...");
			return;
		}
		xLabels.clear();
		yLabels.clear();
		ArrayList<ArrayList<String>> l1 = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> l2 = new ArrayList<ArrayList<String>>();

		// With 8 points the width becomes WRAP_CONTENT so the chart can extend inside the
		// horizontal scroll view; with 7 or fewer it is pinned to the screen width.
		if (graph.chars.size() > maxVisibleCount) {// 当填充数据大于规定的长度时让图表图形的长度自适应
			System.out.println("baoguo内容...");
			chartView.getLayoutParams().width=ViewGroup.LayoutParams.WRAP_CONTENT;
		}else{
			chartView.getLayoutParams().width=getResources().getDisplayMetrics().widthPixels;
		}

		// Points that are null or lack a first value are skipped entirely, so they add no x label.
		// The second value is optional, which means the second series can be shorter than the
		// first.
		for (PatientGraphDataModel.ChartData l : graph.chars) {
			if (l == null || l.v == null || l.v.v1 == null) {
				continue;
			}
			xLabels.add(l.d);
			l1.add(l.v.v1);
			if (l.v.v2 != null) {
				l2.add(l.v.v2);
			}
		}

		if (l1.size() > 0) {
			// lineData is appended to rather than replaced, so refreshView clearing it beforehand
			// keeps old series from piling up.
			lineData.add(l1);
		}

		if (l2.size() > 0) {
			lineData.add(l2);
		}

		// Y labels are built only when max is positive and greater than a non-negative min and a
		// step string is present; otherwise yLabels stays empty and the chart is not drawn below.
		if (graph.max > 0 && graph.min >= 0 && graph.max > graph.min
				&& !TextUtils.isEmpty(graph.step)) {
			float v = graph.min;
			float step = 0.0f;
			try {
				step = Float.parseFloat(graph.step);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A step that fails to parse stays 0 and returns here, which also keeps the loop below
			// from running forever.
			if (step <= 0) {
				return;
			}
			// Walks from min to max inclusive; min 0, max 10 and step "2.5" give "0.0", "2.5",
			// "5.0", "7.5", "10.0".
			while (true) {
				System.out.println("步长........." + step + "   " + graph.step
						+ "  v:" + v);
				if (!(v <= graph.max)) {
					break;
				}
				String data = v + "";
				// Truncates rather than rounds: a value that prints as "1.3333334" becomes "1.33".
				if (data.indexOf(".") != -1
						&& data.substring(data.indexOf(".") + 1, data.length())
								.length() > 2) {
					// 截取2位
					data = data.substring(0, data.indexOf(".") + 3);
				}
				yLabels.add(data);
				v += step;
			}
		}
		int g_yw = 0;
		if (xLabels != null && yLabels != null && lineData != null
				&& !xLabels.isEmpty() && !yLabels.isEmpty()
				&& !lineData.isEmpty()) {
			// Appends a blank trailing label after the real dates, so the x axis gets one extra
			// slot.
			xLabels.add("   ");

			// hv and lv must both parse as floats; if either fails, the method returns before the
			// Y values and series are set.
			try {
				chartView.setXListValue(xLabels, Float
						.parseFloat(graph.hv), Float.parseFloat(graph.lv));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			chartView.setYListValue(yLabels);
			chartView.setDataList(lineData, true, 0);
			g_yw = chartView.getYW();

			// The second chart takes its width from chartView.getYW() and its height from the same
			// 2/5-of-screen figure minus chartView.getBW(). It receives only the Y labels.
			chartView2.getLayoutParams().width = g_yw;
			chartView2.getLayoutParams().height = (getResources()
					.getDisplayMetrics().heightPixels) * 2 / 5
					- chartView.getBW();
			chartView2.reset();
			chartView2.setYListValue(yLabels);
		} else {
			System.out.println("进入....");
		}
	};

	final void resetChartData() {
		lineData = new ArrayList<ArrayList<ArrayList<String>>>();
		yLabels = new ArrayList<String>();
		xLabels = new ArrayList<String>();
		// Clearing graphData hides the enlarge button and the chart on the next refreshView.
		graphData = null;
	}

	// 退出页面
	private void exitPage() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.patient_record_s_back:
			exitPage();
			break;
		case R.id.ypqd_lay:// 用药清单
			MedicineListActivity.start(this, patientId);
			break;

		case R.id.indexrecordnorecord_yaoqing:
			requestRecordStatus();
			break;

		case R.id.record_chart_change_timetype_layout:// 时间选择
			try {
				// Parses the month shown in timeTypeText back into milliseconds and passes it as a
				// string with request code 4; if the text does not match the pattern, nothing is
				// started.
				PatientChangeTime
						.start(this, 4, new SimpleDateFormat("yyyy年MM月")
								.parse(timeTypeText.getText().toString())
								.getTime()
								+ "");// 传递当前显示的时间
				String stringreturn = "";
				if (!TextUtils.isEmpty(stringreturn)) {
					stringreturn = stringreturn
							.substring(0, stringreturn.length() - 5);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		case R.id.record_table_tv: // 记录表
			IndexCalendarActivity.start(this, patientId);
			break;

		case R.id.change_big_image:// 放大图片
			// Both charts are reset before the enlarged view opens, and the button does nothing
			// until graph data exists.
			if (graphData != null) {
				chartView.reset();
				chartView2.reset();
				ChangeBigImage.start(this, graphData);
			}
			break;

		case R.id.ypqd_lays:
			if (normList != null) {
				CheckThisMOthData.start(this, normList, patientId, timeMillis);
			}
			break;

		case R.id.fcjl_lay:
			PatientDataActivity.start(this, patientId);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_recordchart);
		scrollLeftFinish = false;
		if (getIntent() != null) {
			final Intent intent = this.getIntent();
			Bundle b = intent.getExtras();
			// Only the patient id is kept; every request below sends it as "mrid".
			patientId = b.getString("pid");
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the page, including after onActivityResult, so changed time
		// settings are picked up here.
		requestNormList();
		requestGraphData();
	}

	// 邀请患者记录指标
	private void requestRecordStatus() {
		NormInviteRecordRequest request = new NormInviteRecordRequest();
		request.getParams().add("id", chartType + "");
		request.getParams().add("mrid", patientId);
		request.setLoadListener(new RecordLoadListener(this));
		request.reload();
	}

	private void requestNormList() {
		NormIndexListRequest request = new NormIndexListRequest();
		request.setLoadListener(new NormLoadListener(this));
		request.reload();
	}

	// 获取图表数据
	final void requestGraphData() {
		if (chartScrollView != null) {
			chartScrollView.scrollTo(0, 0);
		}
		NormGraphDataRequest request = new NormGraphDataRequest();
		com.loopj.android.http.RequestParams rp = request.getParams();
		rp.add("type", chartType + "");
		rp.add("mrid", patientId + "");
		rp.add("time_type", timeType + "");

		System.out.println("给服务器的时间:" + timeMillis);

		// Start and end are sent only when set, and they are converted to whole seconds;
		// 1700000000123 ms is sent as "1700000000".
		if (this.startTime > 0) {
			rp.add("start_time", this.startTime / 1000 + "");
		}
		if (this.endTime > 0) {
			rp.add("end_time", this.endTime / 1000 + "");
		}
		if (this.timeMillis == 0) {
			this.timeMillis = System.currentTimeMillis();
		}
		// "time" is always sent, while "direction" is always "1".
		rp.add("time", this.timeMillis / 1000 + "");
		rp.add("direction", "1");
		request.setLoadListener(new GraphLoadListener(this));
		request.reload();
	}

	final void refreshView() {
		// The month label is rewritten only once timeMillis has been set; before that it keeps the
		// current month written in initViews.
		if(timeMillis>0){
			timeTypeText.setText(new SimpleDateFormat("yyyy年MM月").format(new Date(timeMillis)));
		}
		lineData.clear();
		if (normList == null) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}

		// Any missing level of the graph response counts as no data, which shows the empty layout
		// and resets both charts.
		if (graphData == null
				|| graphData.data == null
				|| graphData.data.list == null
				|| graphData.data.list.chars == null
				|| graphData.data.list.chars.isEmpty()) {
			chartLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			bigImageButton.setVisibility(View.GONE);
			
			if(chartView!=null){
				chartView.reset();
			}
			if(chartView2!=null){
				chartView2.reset();
			}
		} else {
			chartLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			bigImageButton.setVisibility(View.VISIBLE);
		}
		// The bounds check keeps selectedIndex from reading past the end of the norm list.
		if (normList != null && normList.data != null && normList.data.list != null
				&& normList.data.list.size() > selectedIndex) {
			emptyTextView.setText("患者还没有添加"
					+ normList.data.list.get(selectedIndex).name + "记录，是否邀请患者"
					+ "记录指标？");
		}

		if (graphData != null && graphData.data != null && graphData.data.list != null) {
			unitsView.setText("（" + graphData.data.list.units + "）");
			showChartData(graphData.data.list);
		}

		updateLegend();
	}

	private void updateLegend() {
		legendLayout.removeAllViews();

		// A legend is drawn only for two or more series names; a single series gets no legend.
		if (graphData == null || graphData.data == null || graphData.data.names == null
				|| graphData.data.names.isEmpty() || graphData.data.names.size() == 1) {
			return;
		}

		Integer[] drawid = {R.drawable.circle_selected_1, R.drawable.circle_selected_2,
				R.drawable.circle_selected_3, R.drawable.circle_selected_4,
				R.drawable.circle_selected_5};

		for (int i = 0; i < graphData.data.names.size(); i++) {
			View child = View.inflate(this, R.layout.text_child_item, null);
			// Each name takes the circle drawable at its own index, and setBounds is required
			// because setCompoundDrawables draws nothing for a drawable without bounds.
			Drawable nav_up = getResources().getDrawable(drawid[i]);
			TextView textview1 = (TextView) child.findViewById(R.id.name);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			textview1.setCompoundDrawables(nav_up, null, null, null);
			textview1.setText(" " + graphData.data.names.get(i));
			legendLayout.addView(child);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 10002 stores the range choice; timevalue 0 becomes timeType 1. No request is sent
		// here, because onResume right afterwards calls requestGraphData with the new values.
		if (resultCode == 10002) {
			timeType = data.getIntExtra("timevalue", 0) + 1;
			timeTypeText.setText(data.getStringExtra("TIME"));
			this.startTime = data.getLongExtra("starttime", 0);
			this.endTime = data.getLongExtra("endtime", 0);
		} else if (resultCode == 10006) {

		} else if (resultCode == 10004) {
			// Result 10004 carries a month string. It becomes startTime and timeMillis, clears
			// endTime and sets timeType back to 1. The request sent here is followed by a second
			// one from onResume.
			String time = data.getStringExtra("times");
			if (!TextUtils.isEmpty(time)) {
				timeTypeText.setText(data.getStringExtra("times"));
				try {
					this.startTime = new SimpleDateFormat("yyyy年MM月").parse(time).getTime();
					System.out.println("返回的时间:" + this.startTime);
					this.timeMillis = startTime;
					this.endTime = 0;
					timeType = 1;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				requestGraphData();
			}
		}

	}
}
