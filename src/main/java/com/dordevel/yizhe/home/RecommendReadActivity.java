/*
 * Shows a list of recommended reading items under an image banner that advances on its own.
 * onCreate builds the banner header, attaches the list adapter, fills the list from data already
 * held by RecommendManager and requests page 0 from RecommendReportApi. The adapter asks for more
 * rows through LoadMoreListener when its last row is bound. Between onStart and onStop a
 * single-thread scheduler advances bannerIndex every five seconds and signals handler9. The
 * adapter, the banner task and the header views all read the activity's items, dots and
 * bannerIndex fields.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.utils.RecommendManager;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.model.RecommendReportModel.RecommendItem;
import com.dordevel.yizhe.util.http.request.RecommendReportApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RecommendReadActivity extends BaseActivity {
	private static String userNameKey = "USER_NAME_KEY";
	private ListView listView;
	int bannerIndex;
	RecommendAdapter adapter;
	List<RecommendItem> items = new ArrayList<RecommendItem>();

	ViewPager viewPager;// android-support-v4中的滑动组件

	private ArrayList<View> pageViews = new ArrayList<View>();// 显示的活动界面

	ImageView[] dots;// 存放小圆点的数组
	private LinearLayout dotsLayout;// 存放小圆点的布局
	private View headerView;

	/**
	 * The context must be an Activity, since it is cast before startActivity is called. The
	 * destination user name is passed under USER_NAME_KEY.
	 */
	public static void start(Context context, String destUserName) {
		Intent intent = new Intent(context, RecommendReadActivity.class);
		intent.putExtra(userNameKey, destUserName);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 获取信息列表
	 * */
	public void loadData() {
		// Replaces items with the manager's list only when that list is non-empty. A null or empty
		// list leaves the current rows as they are, and the adapter is refreshed either way.
		List<RecommendItem> list = RecommendManager.getInstance().getData();
		if (list != null && list.size() > 0) {
			if (items != null) {
				items.clear();
			}
			items = list;
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载指定页的推荐
	 * 
	 * @param number
	 *            分页标记
	 * */
	protected void loadPage(int number) {
		// Sends the page flag as the pageflag parameter and routes the result to
		// RecommendReadRefreshCallback. onCreate instead requests page 0 with
		// RecommendReadLoadCallback.
		RecommendReportApi dynamic_list = new RecommendReportApi();
		dynamic_list.getParams().put("pageflag", number);
		dynamic_list.setLoadListener(new RecommendReadRefreshCallback(this));
		dynamic_list.reload();
	}

	/*
	 * 初始化图片轮播
	 */
	public void initBanner(ArrayList array) {
		// Builds one full-size page per array entry and appends it to pageViews. The entries only
		// set the count, so two entries give two pages and two dots.
		for (int i = 0; i < array.size(); i++) {

			ImageView img = new ImageView(this);

			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			img.setBackgroundResource(R.drawable.ic_launcher);

			img.setScaleType(ImageView.ScaleType.FIT_XY);

			pageViews.add(img);
		}

		viewPager.setAdapter(new MyViewPagerAdapter(pageViews));// 设置适配器

		dots = new ImageView[array.size()];

		// Old dots are removed so the layout holds exactly array.size() dots, matching the dots
		// array that BannerTask uses for its modulus.
		dotsLayout.removeAllViews();

		for (int i = 0; i < array.size(); i++) {
			ImageView iView = new ImageView(RecommendReadActivity.this);

			ImageView dot = new ImageView(RecommendReadActivity.this);

			dot.setLayoutParams(new ViewGroup.LayoutParams(20, 20));

			dot.setPadding(5, 0, 5, 0);

			dots[i] = dot;

			// The first dot starts with the selected drawable because the pager opens on page 0.
			if (i == 0) {
				dots[i].setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_dolt_pre));
			} else {
				dots[i].setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_dolt_nor));
			}

			dotsLayout.addView(dots[i]);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recommend_read);

		listView = (ListView) findViewById(R.id.list);
		listView.setDivider(null);
		adapter = new RecommendAdapter(new RecommendReadPageListenerAdapter(
				this));
		headerView = LayoutInflater.from(this).inflate(
				R.layout.viewpage_header, null);

		viewPager = (ViewPager) headerView.findViewById(R.id.guidePages);// 获取头部布局中的ViewPager

		viewPager
				.setOnPageChangeListener(new RecommendReadPageChangeListener(
						this));

		dotsLayout = (LinearLayout) headerView.findViewById(R.id.viewGroup);

		// The header is added before setAdapter, which older Android versions require. It is
		// marked not selectable, so taps on the banner do not reach the item click listener.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);

		ArrayList<String> arr = new ArrayList<String>();

		// Builds a two-entry list, so the banner gets two pages and two dots.
		for (int i = 0; i < 2; i++) {
			arr.add("测试" + i);
		}

		initBanner(arr);

		// Shows whatever RecommendManager already holds before the network request below returns.
		loadData();
		listView.setOnItemClickListener(new RecommendReadItemClickListener(this));

		findViewById(R.id.back).setOnClickListener(
				new RecommendReadBackClickListener(this));

		RecommendReportApi action = new RecommendReportApi();
		action.getParams().put("pageflag", 0);
		action.setLoadListener(new RecommendReadLoadCallback(this));
		action.reload();
	}

	public interface LoadMoreListener {
		void onLoadMore(int currentCount);
	}

	private Handler handler9 = new RecommendReadHandler(this);

	/*
	 * 滑动到底部后加载更多
	 */
	final class RecommendAdapter extends BaseAdapter {

		/**
		 * setLoadState sets hasMore and loadFailed, and these two flags decide which footer the
		 * last row shows.
		 */
		private boolean hasMore = true;
		private boolean loadFailed = false;

		private LoadMoreListener listener;

		public RecommendAdapter(LoadMoreListener loadMore) {
			this.listener = loadMore;
		}

		public void setLoadState(boolean hasMore, boolean failed) {
			this.hasMore = hasMore;
			this.loadFailed = failed;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecommendViewHolder holder = null;

			if (convertView == null) {
				try {
					convertView = getLayoutInflater().inflate(
							R.layout.list_item_recommend, null);
				} catch (Exception e) {
					return null;
				}
				holder = new RecommendViewHolder();
				convertView.setTag(holder);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.title = (TextView) convertView.findViewById(R.id.text);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.footText = (TextView) convertView
						.findViewById(R.id.foot_text);
				holder.footLayout = (LinearLayout) convertView
						.findViewById(R.id.foot_lay);
				holder.layout = convertView
						.findViewById(R.id.list_item_layout);
			} else {
				holder = (RecommendViewHolder) convertView.getTag();
			}

			if (position % 2 == 0) {
				holder.layout.setBackgroundResource(R.drawable.mm_listitem_grey);
			} else {
				holder.layout.setBackgroundResource(R.drawable.mm_listitem_grey);
			}
			RecommendItem stData = items.get(position);

			if (stData != null) {

				if (!TextUtils.isEmpty(stData.image)) {
					imageLoader2.displayImage(stData.image, holder.image,
							displayOptions2);
				}

				holder.title.setText(stData.title);
				DateTimeUtils.setRelativeTime(stData.inserttime, holder.time);

				// Only the last row shows a footer. If more pages exist and the last load did not
				// fail, binding that row calls onLoadMore with the current count; for example, 10
				// items give onLoadMore(10). After a failure the row shows the failure text once
				// and clears loadFailed, so the next bind of that row asks again. With no more
				// pages the row shows the all-loaded text.
				if (position == items.size() - 1)
					if (hasMore) {
						if (loadFailed) {
							// 加载失败
							holder.footText.setText("加载更多失败");
							holder.footLayout.setVisibility(View.VISIBLE);
							loadFailed = false;
						} else {
							// 显示加载更多
							holder.footText.setText("加载更多...");
							holder.footLayout.setVisibility(View.VISIBLE);
							listener.onLoadMore(items.size());

						}
					} else {
						holder.footText.setText("已全部加载");
						holder.footLayout.setVisibility(View.VISIBLE);
					}
				else {
					// 隐藏加载更多
					holder.footLayout.setVisibility(View.GONE);
				}
			}
			// A null item gives a null row view, and so does a failed inflation above.
			return stData != null ? convertView : null;
		}

		private final class RecommendViewHolder {
			ImageView image;
			View layout;
			TextView title;
			TextView time;
			TextView footText;
			LinearLayout footLayout;
		}

	}

	private ScheduledExecutorService scheduler;
	private class BannerTask implements Runnable {
		@Override
		public void run() {
			
			// Runs on the scheduler thread. With two dots the index cycles 0, 1, 0, and the empty
			// message passes the change to handler9, which was created with the activity.
			bannerIndex = (bannerIndex + 1) % dots.length;
			handler9.obtainMessage().sendToTarget();
		}
	}

	@Override
	protected void onStart() {
		// A new executor is created on each start because onStop shuts the previous one down, and
		// a shut-down executor cannot be reused. The first tick comes after one second, then one
		// every five seconds.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new BannerTask(), 1, 5, TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		scheduler.shutdown();
		super.onStop();
	}

	public class MyViewPagerAdapter extends PagerAdapter {
		final RecommendReadActivity activity = RecommendReadActivity.this;
		// 界面列表
		private List<View> views;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.views = mListViews;
		}

		@Override
		// 销毁arg1位置的界面
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			arg0.removeView(views.get(arg1));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		// 初始化arg1位置的界面
		public Object instantiateItem(ViewGroup arg0, int arg1) {
			View view = views.get(arg1);
			// Adds the stored view at index 0 and returns that same view, which isViewFromObject
			// matches by identity. The click listener receives the page position.
			arg0.addView(views.get(arg1), 0);
			view.setOnClickListener(new RecommendImageClickListener(this, arg1));
			return views.get(arg1);
		}

		@Override
		// 判断是否由对象生成界面
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
