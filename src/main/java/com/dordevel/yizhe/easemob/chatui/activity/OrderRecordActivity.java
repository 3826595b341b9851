/*
 * Shows a tab pager of deposit record pages, one page per name in DisplayOptions.orderStatusNames.
 * onCreate rebuilds the static tab list, binds an adapter over the empty fragments list and starts
 * a WithdrawHistoryRequest with an OrderRecordDataCallback. showRecords takes an
 * OrderRecordDepositModel, creates or updates one OrderRecordDepositListFragment per tab, and then
 * rebinds the adapter and the indicator. Page titles come from getTypeName.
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
import android.view.View;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.fragment.OrderRecordDepositListFragment;
import com.dordevel.yizhe.util.DisplayOptions;
import com.dordevel.yizhe.util.http.model.OrderRecordDepositModel;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;
import com.dordevel.yizhe.util.http.request.WithdrawHistoryRequest;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class OrderRecordActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager pager;
	private TabPageIndicator indicator;
	private PagerAdapter pagerAdapter;
	/**
	 * The tab list is static and shared by all instances; its size sets how many pages showRecords
	 * creates.
	 */
	private static final ArrayList<PatientStatusModel.PatientStatus> recordTypes = new ArrayList<PatientStatusModel.PatientStatus>();
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * If a page already exists at the position, it gets the new model through setModel; a missing
	 * page is created and inserted at that index. Example: with three tab names, the first
	 * showRecords call creates pages 0, 1 and 2, and a later call only updates those three.
	 */
	private OrderRecordDepositListFragment getRecordFragment(int position,
			OrderRecordDepositModel model) {
		OrderRecordDepositListFragment page = null;

		if (fragments.size() > position)
			page = (OrderRecordDepositListFragment) fragments.get(position);
		if (page == null) {
			page = OrderRecordDepositListFragment.newInstance(position, model);
			if (!page.isAdded())
				fragments.add(position, page);
		} else {
			page.setModel(model);
		}
		return page;
	}

	private void loadRecords() {

		WithdrawHistoryRequest orders = new WithdrawHistoryRequest();
		orders.setLoadListener(new OrderRecordDataCallback(this));

		orders.reload();
	}

	/**
	 * The order screen starts this activity with a null extra. The value is stored under
	 * "ORDERACTIVITY", and the context must be an Activity for the cast to succeed.
	 */
	public static void start(Context context, String str) {
		Intent intent = new Intent(context, OrderRecordActivity.class);
		intent.putExtra("ORDERACTIVITY", str);
		((Activity) context).startActivity(intent);
	}

	private void addPages(ArrayList<Fragment> pages,
			ArrayList<PatientStatusModel.PatientStatus> statusList,
			OrderRecordDepositModel model) {
		// Every tab receives the same model; each position is the indexOf result for its status.
		for (PatientStatusModel.PatientStatus status : statusList) {
			getRecordFragment(statusList.indexOf(status), model);
		}
	}

	/**
	 * A position past the end of the tab list throws IndexOutOfBoundsException.
	 */
	public String getTypeName(int position) {
		PatientStatusModel.PatientStatus status = recordTypes.get(position);
		return status.name;
	}

	public void showRecords(OrderRecordDepositModel model) {
		addPages(fragments, recordTypes, model);
		// Existing child views are dropped before the list is handed back to the adapter.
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
		indicator.notifyDataSetChanged();

	}

	/**
	 * Pager adapter that keeps no saved state, holds a swappable fragment list and returns
	 * POSITION_NONE, so every data change rebuilds all pages.
	 */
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
			// Valid only after setFragments has supplied a list; onCreate does this right after
			// construction.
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
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getTypeName(position);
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
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_record_activity);
		// Tab names come from the shared array, and each name becomes a tab with the id "0".
		String[] types = DisplayOptions.orderStatusNames;
		// 静态列表，重新打开时先清空，避免标签重复
		recordTypes.clear();
		for (String aType : types) {
			PatientStatusModel.PatientStatus aTab = new PatientStatusModel.PatientStatus();
			aTab.id = "0";
			aTab.name = aType;
			recordTypes.add(aTab);
		}
		
		Intent intent=getIntent();
		pager = (ViewPager) findViewById(R.id.view_pager_order_record);
		indicator = (TabPageIndicator) findViewById(R.id.indicators_order_record);
		// On a fresh instance pagerAdapter is null, so a new adapter starts with zero pages until
		// showRecords runs.
		if (pagerAdapter == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			pagerAdapter = new PagerAdapter(fragmentManager);
			pagerAdapter.setFragments(fragments);
			pager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.setFragments(fragments);
		}
		pagerAdapter.notifyDataSetChanged();
		// setViewPager comes after setAdapter because the indicator builds its tabs from the
		// pager's adapter.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		loadRecords();
		findViewById(R.id.cancel_record).setOnClickListener(
				new OrderRecordBackClickListener(this));
	}
}
