/*
 * Shows the doctor's patients grouped by status, as a foldable, drag-sortable grid of statuses
 * above a tabbed ViewPager that holds one MyPatientListFragment per status. setupGrid binds the
 * grid to the static statusList and asks PatientStatusManager to load statuses through a
 * PatientStatusCallback. resetFragmentList then makes page i for statusList.get(i), drops extra
 * pages, attaches the adapter once and loads only page 0. buildStatusList merges a fresh status
 * list with the order kept in CacheStore. onResume uses the firstShow field and the "isFirstShow"
 * preference to decide when refresh runs.
 */
package com.dordevel.yizhe.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.home.FoldableGridController;
import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.http.model.PatientStatusModel.PatientStatus;
import com.dordevel.yizhe.widget.DragSortGridView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的病人列表
 */
public class NewPatientFragment extends BaseFragment implements
		OnPageChangeListener {
	ViewPager viewPager;
	TabPageIndicator tabIndicator;
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Static, so every instance of this fragment and its PagerAdapter read the same list; page i
	 * always shows statusList.get(i).
	 */
	final static ArrayList<PatientStatus> statusList = new ArrayList<PatientStatus>();
	private PagerAdapter pagerAdapter;
	private MyPatientListFragment currentFragment;
	private TextView titleView;
	// 加载数据时的loading动画
	ProgressDialog loadingDialog;
	private FoldableGridController patientGrid;
	/**
	 * While true, the next onResume writes true to the stored flag and so runs refresh;
	 * onDataReceived sets it back to true.
	 */
	private boolean firstShow = true;

	/**
	 * 动态修改fragment的数据
	 */
	private MyPatientListFragment obtainFragment(int pos, PatientStatus ps) {
		// Reuses the page already at pos when the list is long enough; otherwise creates one and
		// inserts it at pos, which appends when size equals pos. A page whose status differs from
		// ps is rebound in place rather than replaced.
		MyPatientListFragment fragment = null;
		if (fragments.size() > pos) {
			fragment = (MyPatientListFragment) fragments.get(pos);
		}

		if (fragment == null) {
			fragment = MyPatientListFragment.newInstance(pos, ps);
			fragment.setActivity(getActivity());
			fragments.add(pos, fragment);
		} else if (!ps.equals(fragment.getPatientStatus())) {
			fragment.setActivity(getActivity());
			fragment.setPatientStatus(ps);
		}

		return fragment;
	}

	/**
	 * 
	 * 刷新当前页面
	 */
	final void resetFragmentList() {
		// Every page gets onDataReceived(null) as it is visited, and count ends equal to
		// statusList.size().
		try {
			Log.d("fange", "resetFregmentList");
			int count = 0;
			for (PatientStatus status : statusList) {
				MyPatientListFragment my = obtainFragment(count, status);
				if (my != null) {
					my.onDataReceived(null);
				}
				count++;
			}
			// Trims trailing pages so the page count matches the status count; for example, 5
			// pages and 3 statuses removes indices 4 and then 3.
			while (fragments.size() > count) {
				fragments.remove(fragments.size() - 1);
			}
			// The adapter is built only once and holds this same fragments list object, so later
			// edits reach it through notifyDataSetChanged.
			if (pagerAdapter == null) {
				FragmentManager mFm = getActivity().getSupportFragmentManager();
				pagerAdapter = new PagerAdapter(mFm);
				pagerAdapter.setFragments(fragments);
				viewPager.setAdapter(pagerAdapter);
			}
			pagerAdapter.notifyDataSetChanged();

			viewPager.setCurrentItem(0);
			// With an empty statusList, get(0) throws IndexOutOfBoundsException; the catch below
			// logs it, and the dialog dismiss is then skipped.
			currentFragment = ((MyPatientListFragment) fragments.get(0));
			// 只加载第一个fragment
			currentFragment.setLoadOnResume(true);
			// The page may already be built, too early to see the flag: it loads now.
			currentFragment.loadInitial();
			loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the "全部" entry with id "0" first in newList (mutating it) if it is missing, then
	 * applies the cached order. Example: new [全部, A, B, C] and cache [B, 全部, D] drop D and give
	 * [B, 全部, A, C]. The list object returned by CacheStore is itself trimmed by removeAll.
	 */
	protected ArrayList<PatientStatus> buildStatusList(
			List<PatientStatus> newList) {
		PatientStatus ps = new PatientStatus();
		ps.id = "0";
		ps.name = "全部";
		if (!newList.contains(ps)) {
			newList.add(0, ps);
		}
		ArrayList<PatientStatus> tmpList = new ArrayList<PatientStatus>();
		tmpList.addAll(newList);

		// 本地读取原来的列表，如果这次的列表在其中有，则沿用原顺序，如果没有则添加到就列表后面
		// 如果原列表有，这次的列表没有，则删除该项
		// 缓存读取原来的列表信息
		Object obj = CacheStore.get("PatientStatusList");
		ArrayList<PatientStatus> retList = new ArrayList<PatientStatus>();
		if (obj != null && obj instanceof ArrayList<?>) {
			ArrayList<PatientStatus> needToDelete = new ArrayList<PatientStatus>();
			ArrayList<PatientStatus> cacheList = (ArrayList<PatientStatus>) obj;
			for (PatientStatus status : cacheList) {
				if (tmpList.contains(status)) {
					tmpList.remove(status);
				} else {
					needToDelete.add(status);
				}
			}
			cacheList.removeAll(needToDelete);
			retList.addAll(cacheList);
		}
		retList.addAll(tmpList);
		return retList;
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		// The grid and the status load are rebuilt only while statusList is empty; otherwise only
		// the current page is flagged to load on its next resume.
		if (statusList.isEmpty()) {
			setupGrid();
		}
		if (currentFragment != null) {
			currentFragment.setLoadOnResume(true);
		}
	}

	/**
	 * Setting firstShow forces the onResume call below to run refresh, so refresh can run twice
	 * here.
	 */
	@Override
	public void onDataReceived(Object obj) {
		super.onDataReceived(obj);
		firstShow = true;
		onResume();
		refresh();
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title) && titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Throws for a pos outside statusList; the adapter uses it for tab titles.
	 */
	public PatientStatus getStatus(int pos) {
		return statusList.get(pos);
	}

	/**
	 * 设置9宫格布局
	 */
	public void setupGrid() {

		// The add-more view starts hidden and is handed to both the grid controller and the status
		// callback.
		View more = getView().findViewById(R.id.add_more);
		more.setVisibility(View.GONE);

		patientGrid = new FoldableGridController(getView().findViewById(
				R.id.gridview_layout_parent), more);
		DragSortGridView.OnItemMoveListener listener = new DragReorderListener(this);
		patientGrid.setPatients(statusList, listener);
		// 默认加载项目
		PatientStatusManager.getInstance().loadPatientStatus(
				new PatientStatusCallback(this, more));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With the saved "isConflict" flag set, nothing below runs: no dialog, listeners, pager or
		// grid.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		super.onCreate(savedInstanceState);
		final DragSortGridView gridView = (DragSortGridView) getView()
				.findViewById(R.id.vgv);

		try {
			// Indeterminate and not cancelable by the user; it is dismissed in resetFragmentList
			// or onDestroyView.
			loadingDialog = ProgressDialog.show(getActivity(), "", "数据加载...",
					true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 9宫格长按拖拽监听事件
		DragListener dragListener = new DragListener(this, gridView);

		getView().findViewById(R.id.root_layout).setOnDragListener(
				dragListener);

		getView().findViewById(R.id.add_more_tv)
				.setOnClickListener(new AddPatientClickListener(this));
		titleView = (TextView) getView().findViewById(R.id.message_title);

		viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
		viewPager.setOffscreenPageLimit(10);
		tabIndicator = (TabPageIndicator) getView().findViewById(R.id.indicator);

		// setupGrid reads getView(), so it can only run once the view exists, as it does here.
		setupGrid();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_patient_activity, container, false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Makes the chosen page current and starts its first load.
	 */
	@Override
	public void onPageSelected(int pos) {
		currentFragment = (MyPatientListFragment) fragments.get(pos);
		currentFragment.loadInitial();
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. A missing stored flag reads as true, so the first resume
	 * refreshes; after that both flags are cleared and later resumes skip refresh until
	 * onDataReceived sets firstShow again.
	 */
	@Override
	public void onResume() {
		SharedPreferences prefre = getActivity().getSharedPreferences(
				"isFirstShow", 0);
		if (firstShow)
			prefre.edit().putBoolean("isFirstShow", true).commit();

		if (prefre.getBoolean("isFirstShow", true)) {
			refresh();
			firstShow = false;
			prefre.edit().putBoolean("isFirstShow", false).commit();
		}
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged discards and
	 * rebuilds every page; saveState returns null, so no page state is saved.
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Fragment> fragmentList;
		private FragmentManager fragmentManager;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}

		/**
		 * Removes the previously held fragments from the manager synchronously, through
		 * executePendingTransactions, before swapping in the new list.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragmentList != null) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				for (Fragment f : this.fragmentList) {
					ft.remove(f);
				}
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
			this.fragmentList = fragments;
			notifyDataSetChanged();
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
			return fragmentList.size();
		}

		/**
		 * Returns the stored page if there is one; otherwise it pads the list with nulls up to
		 * arg0 and creates a page from statusList. Example: size 2 and arg0 4 adds three nulls,
		 * giving size 5, then fills index 4 if statusList has more than 4 entries, else returns
		 * null.
		 */
		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = null;
			if (fragmentList.size() > arg0) {
				fragment = fragmentList.get(arg0);
				if (fragment != null) {
					return fragment;
				}
			}

			while (arg0 >= fragmentList.size()) {
				fragmentList.add(null);
			}

			if (arg0 >= 0 && arg0 < statusList.size()) {
				fragment = MyPatientListFragment.newInstance(arg0,
						statusList.get(arg0));
				fragmentList.set(arg0, fragment);
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int pos) {
			return getStatus(pos).name;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
