/*
 * Shows three money totals and a tab pager of order-list pages, one page per entry in the static
 * statusList. onCreate fills four tabs, binds an adapter over the still-empty fragments list and
 * starts an AllOrderRequest with an OrderDataCallback. showOrders takes an AllOrderStates model,
 * writes the totals, creates or updates one MyOrderListFragment per tab and rebinds the adapter.
 * The adapter takes its tab titles from getStatusName.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.fragment.MyOrderListFragment;
import com.dordevel.yizhe.util.http.model.AllOrderModel;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;
import com.dordevel.yizhe.util.http.request.AllOrderRequest;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private TextView amountText1;
	private TextView amountText2;
	private TextView amountText3;
	private ViewPager pager;
	private TabPageIndicator indicator;
	private PagerAdapter pagerAdapter;
	/**
	 * The list is static, so every instance shares it and it outlives the activity; onCreate
	 * clears it before refilling it.
	 */
	private static final ArrayList<PatientStatusModel.PatientStatus> statusList = new ArrayList<PatientStatusModel.PatientStatus>();
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	

	/**
	 * If a page already exists at the position, the new model is pushed into it; otherwise a new
	 * page is created and inserted at that index. Example: the first showOrders call starts with
	 * an empty list, so positions 0 to 3 each create a page, leaving four. The next call finds a
	 * size of 4 and only calls setOrderStatus on each page.
	 */
	private MyOrderListFragment getOrderFragment(int position,
			AllOrderModel.AllOrderStates model) {
		MyOrderListFragment page = null;

		if (fragments.size() > position)
			page = (MyOrderListFragment) fragments.get(position);
		if (page == null) {
			page = MyOrderListFragment.newInstance(position, model);
			if (!page.isAdded())
				fragments.add(position, page);
		} else {
			page.setOrderStatus(model);
		}
		return page;
	}

	private void loadOrders() {
		AllOrderRequest orders = new AllOrderRequest();
		orders.setLoadListener(new OrderDataCallback(this));
		orders.reload();
	}

	/**
	 * The extra string is stored under "ORDERACTIVITY". The cast requires the context to be an
	 * Activity; any other context throws ClassCastException.
	 */
	public static void start(Context context, String str) {
		Intent intent = new Intent(context, OrderActivity.class);
		intent.putExtra("ORDERACTIVITY", str);
		((Activity) context).startActivity(intent);
	}

	private void addPages(ArrayList<Fragment> pages,
			ArrayList<PatientStatusModel.PatientStatus> statusList,
			AllOrderModel.AllOrderStates modelList) {
		// The position comes from indexOf, which returns the first entry equal to the status.
		for (PatientStatusModel.PatientStatus status : statusList) {
			getOrderFragment(statusList.indexOf(status), modelList);
		}
	}

	/**
	 * A position outside the tab list throws IndexOutOfBoundsException.
	 */
	public String getStatusName(int position) {
		PatientStatusModel.PatientStatus status = statusList.get(position);
		return status.name;
	}

	
	public void showOrders(AllOrderModel.AllOrderStates modelList) {
		// Each total gets a "￥" prefix and is written only when non-empty, so an empty field keeps
		// the earlier text.
		if (!TextUtils.isEmpty(modelList.m1)) {
			amountText1.setText("￥"+modelList.m1);
		}
		if (!TextUtils.isEmpty(modelList.m2)) {
			amountText2.setText("￥"+modelList.m2);
		}
		if (!TextUtils.isEmpty(modelList.m3)) {
			amountText3.setText("￥"+modelList.m3);
		}
		
		addPages(fragments, statusList, modelList);
		// Child views are cleared before the adapter is given the list again.
		pager.removeAllViews();
		if (pagerAdapter == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			pagerAdapter = new PagerAdapter(fragmentManager);
			pagerAdapter.setFragments(fragments);
			pager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.setFragments(fragments);
		}
		pagerAdapter.notifyDataSetChanged();
		// The indicator is notified as well, so it redraws its tab titles.
		indicator.notifyDataSetChanged();

	}
	public class PagerAdapter extends FragmentStatePagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		private ArrayList<Fragment> fragments;
		private FragmentManager fragmentManager;

		@SuppressWarnings("unchecked")
		public void setFragments(ArrayList<Fragment> pages) {
			
			try {
				if (this.fragments != null) {
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					for (Fragment f : this.fragments) {
						if (!f.isAdded() && f.isRemoving()) {
							transaction.remove(f);
						}
					}
					transaction.commit();
					fragmentManager.executePendingTransactions();
				}
				this.fragments = pages;
				PagerAdapter.this.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// Assumes setFragments has run; both creation paths call it right after construction.
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment page = null;
			if (fragments != null) {
				page = fragments.get(position);
			}
			return page;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so each notifyDataSetChanged rebuilds all
			// pages.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getStatusName(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_recode_deposit:
			OrderRecordActivity.start(this,null);
			break;
		case R.id.withdraw_bt:
			WithdrawActivity.start(this,"");
			break;			
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		// The four tabs are all, paid, completed and refunded, and each gets the id "0".
		String[] status = { "全部", "已支付", "交易成功", "已退款"};
		// 静态列表，重新打开时先清空，避免标签重复
		statusList.clear();
		for (String aStatus : status) {
			PatientStatusModel.PatientStatus aTab = new PatientStatusModel.PatientStatus();
			aTab.id = "0";
			aTab.name = aStatus;
			statusList.add(aTab);
		}
		amountText1 = (TextView) findViewById(R.id.ktx_tv);
		amountText2 = (TextView) findViewById(R.id.ytx_tv);
		amountText3 = (TextView) findViewById(R.id.zsl_tv);
		Intent intent=getIntent();
		findViewById(R.id.canon).setOnClickListener(this);
		findViewById(R.id.order_recode_deposit).setOnClickListener(this);
		findViewById(R.id.withdraw_bt).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.view_pager_order);
		indicator = (TabPageIndicator) findViewById(R.id.indicators_order);
		// On a new instance pagerAdapter is null, so the first branch runs and the pager starts
		// with zero pages.
		if (pagerAdapter == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			pagerAdapter = new PagerAdapter(fragmentManager);
			pagerAdapter.setFragments(fragments);
			pager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.setFragments(fragments);
		}
		pagerAdapter.notifyDataSetChanged();
		// The adapter is attached before setViewPager because the indicator reads its tabs from
		// the pager's adapter.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		// Loading starts only after the pager and indicator are wired, since showOrders uses both.
		loadOrders();
		findViewById(R.id.cancel).setOnClickListener(
				new OrderBackClickListener(this));
	}
}
