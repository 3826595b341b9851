/*
 * Shows patients in a ViewPager with one MyPatientListFragment page per PatientStatus in the
 * static patientStatusList, plus a tab indicator and a foldable drag-sort grid of the same
 * statuses. onCreate shows a loading dialog, wires the grid and asks PatientStatusManager for
 * statuses through PatientStatusCallback. resetFragmentList must run only after patientStatusList
 * is filled and progressDialog exists: it matches fragments to statuses by position, builds the
 * adapter once, selects page 0, loads it and dismisses the dialog. buildStatusList merges server
 * statuses with the cached order, and page selection makes the chosen fragment current and loads
 * it.
 */
package com.dordevel.yizhe.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.fragment.MyPatientListFragment;
import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.http.model.PatientStatusModel.PatientStatus;
import com.dordevel.yizhe.widget.DragSortGridView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyPatientActivity extends BaseActivity implements
		OnPageChangeListener {

	/**
	 * Reuses the fragment already at index, or creates one and inserts it there. A kept fragment
	 * whose status differs by equals gets the new status in place, so the adapter keeps serving
	 * the same instance.
	 */
	private MyPatientListFragment getOrCreateFragment(int index, PatientStatus ps) {
		MyPatientListFragment fragment = null;
		if (fragments.size() > index) {
			fragment = (MyPatientListFragment) fragments.get(index);
		}
		if (fragment == null) {
			fragment = MyPatientListFragment.newInstance(index, ps);
			this.fragments.add(index, fragment);
		} else if(!ps.equals(fragment.getPatientStatus())){
			fragment.setPatientStatus(ps);
		}
		return fragment;
	}

	private FoldableGridController gridLayoutHelper;

	/**
	 * PagerAdapter gets this same list object through setFragments, so edits here are what the
	 * pager serves.
	 */
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private PagerAdapter pagerAdapter;
	/**
	 * Static, so the status order outlives each activity instance; the adapter, the grid and the
	 * page titles all read it by position.
	 */
	static final ArrayList<PatientStatus> patientStatusList = new ArrayList<PatientStatus>();

	ProgressDialog progressDialog;

	public static void start(FragmentActivity context) {
		Intent intent = new Intent();
		intent.setClass(context, MyPatientActivity.class);
		context.startActivity(intent);
	}

	private MyPatientListFragment currentFragment;

	final void resetFragmentList() {
		try {
			Log.d("aaaaaaaaaa","resetFregmentList");
			int count = 0;
			for (PatientStatus ps : MyPatientActivity.patientStatusList) {
				getOrCreateFragment(count, ps);
				count++;
			}
			// Drops trailing fragments so there is exactly one per status: with 5 fragments and 3
			// statuses, indices 0 to 2 are reused and 3 and 4 are removed.
			while (fragments.size() > count) {
				fragments.remove(fragments.size() - 1);
			}
			// The adapter is built on the first call only; later calls rely on
			// notifyDataSetChanged plus getItemPosition returning POSITION_NONE to rebuild every
			// page.
			if (pagerAdapter == null) {
				FragmentManager mFm = getSupportFragmentManager();
				pagerAdapter = new PagerAdapter(mFm);
				pagerAdapter.setFragments(fragments);
				viewPager.setAdapter(pagerAdapter);
			}
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0);
			// With an empty status list get(0) throws, the catch swallows it and the dialog stays
			// up.
			currentFragment = (MyPatientListFragment) fragments.get(0);
			currentFragment.setLoadOnResume(true);
			// The page may already be built, too early to see the flag: it loads now.
			currentFragment.loadInitial();
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PatientStatus getPatientStatus(int position) {
		return MyPatientActivity.patientStatusList.get(position);
	}

	/**
	 * 合并服务器返回的状态和本地缓存的状态：保留本地顺序，删除服务器已不存在的状态，新状态追加到末尾。
	 */
	protected ArrayList<PatientStatus> buildStatusList(
			List<PatientStatus> list) {

		// The "全部" status with id "0" goes first unless list already holds an equal status; the
		// caller's list is changed in place.
		PatientStatus psAll = new PatientStatus();
		psAll.id = "0";
		psAll.name = "全部";
		if (!list.contains(psAll)) {
			list.add(0, psAll);
		}

		ArrayList<PatientStatus> newServerList = new ArrayList<PatientStatus>();
		newServerList.addAll(list);

		Object obj = CacheStore.get("PatientStatusList");

		ArrayList<PatientStatus> newList = new ArrayList<PatientStatus>();

		// Example: server [全部, A, B, D] and cache [B, C, 全部, A]: C is deleted, D is left over, and
		// the result is [B, 全部, A, D]. The cached list object itself loses C through removeAll.
		if (obj != null && obj instanceof ArrayList) {
			ArrayList<PatientStatus> deleteList = new ArrayList<PatientStatus>();
			ArrayList<PatientStatus> localList = (ArrayList<PatientStatus>) obj;
			for (PatientStatus ps : localList) {
				if (newServerList.contains(ps)) {
					newServerList.remove(ps);
				} else {
					deleteList.add(ps);
				}
			}
			localList.removeAll(deleteList);
			newList.addAll(localList);
		}

		newList.addAll(newServerList);
		return newList;

	}

	/**
	 * Only sets the flag; the fragment loads on its next resume.
	 */
	public void refreshCurrentFragment() {
		if (currentFragment != null) {
			currentFragment.setLoadOnResume(true);
		}
	}

	public void add_patient_tv(View view) {
		AddPatientActivity.start(this);
	}

	/**
	 * Returns null out of range, whereas getPatientStatus throws.
	 */
	public PatientStatus findPatientStatus(int position) {
		if (position < 0 || position >= patientStatusList.size()) {
			return null;
		}
		return patientStatusList.get(position);
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	protected void onLoginChanged() {

	}

	ViewPager viewPager;
	TabPageIndicator tabIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollLeftFinish = false;
		setContentView(R.layout.my_patient_activity);

		DragSortGridView.OnItemMoveListener listener;

		DragSortGridView gridView = (DragSortGridView) findViewById(R.id.vgv);

		try {
			// Indeterminate and not cancelable, so only resetFragmentList or the back key closes
			// it.
			this.progressDialog = ProgressDialog.show(this, "", "数据加载...",
					true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.root_layout).setOnDragListener(
				new GridDragListener(this, gridView));
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Keeps up to 10 pages on each side alive, so switching tabs rarely recreates a fragment.
		this.viewPager.setOffscreenPageLimit(10);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

		View moreView = findViewById(R.id.add_more);
		moreView.setVisibility(View.GONE);

		this.gridLayoutHelper = new FoldableGridController(
				findViewById(R.id.gridview_layout_parent), moreView);
		listener = new GridMoveListener(this);

		this.gridLayoutHelper.setPatients(patientStatusList, listener);

		// Runs after the grid and pager are wired; the callback receives moreView, which starts
		// hidden.
		PatientStatusManager.getInstance().loadPatientStatus(
				new PatientStatusCallback(this, moreView));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the loading dialog before finishing. Only back is consumed; other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.progressDialog.isShowing()) {
				try {
					this.progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Fragment indices match pager positions because resetFragmentList builds one fragment per
		// status in order.
		currentFragment = (MyPatientListFragment) fragments.get(position);
		currentFragment.loadInitial();
	}

	private boolean firstShow = true;

	/**
	 * 仅在本页面第一次显示时刷新当前列表。
	 */
	@Override
	protected void onResume() {
		// firstShow is true for a new instance, so the stored flag is forced true and the refresh
		// below runs once; later resumes of the same instance find both false. On that first
		// resume currentFragment can still be null, which is why resetFragmentList also sets the
		// load-on-resume flag.
		SharedPreferences prefre = getSharedPreferences("isFirstShow", 0);
		if (firstShow) {
			prefre.edit().putBoolean("isFirstShow", true).commit();
		}

		if (prefre.getBoolean("isFirstShow", true)) {
			this.refreshCurrentFragment();
			firstShow = false;
			prefre.edit().putBoolean("isFirstShow", false).commit();
		}
		super.onResume();
	}

	/**
	 * Serves the activity's fragments list; state saving is turned off through an empty
	 * restoreState and a null saveState.
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Fragment> fragmentList;
		private FragmentManager fragmentManager;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}

		/**
		 * When a list is replaced, the old fragments are removed from the manager and the
		 * transaction is executed at once before the swap.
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
			this.notifyDataSetChanged();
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
			return this.fragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {

			// Missing entries are padded with nulls and then filled from patientStatusList. For
			// example, with size 2 and position 4, nulls are added at 2, 3 and 4, and slot 4 is
			// set. Positions beyond the statuses return null.
			Fragment page = null;

			if (fragmentList.size() > position) {
				page = fragmentList.get(position);
				if (page != null) {
					return page;
				}
			}

			while (position >= fragmentList.size()) {
				fragmentList.add(null);
			}

			if (position >= 0
					&& position < MyPatientActivity.patientStatusList.size()) {
				page = MyPatientListFragment
						.newInstance(position,
								MyPatientActivity.patientStatusList
										.get(position));
				fragmentList.set(position, page);
			}
			return page;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Throws for a position outside patientStatusList.
			return getPatientStatus(position).name;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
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
