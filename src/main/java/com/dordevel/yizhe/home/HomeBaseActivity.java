/*
 * Hosts four home fragments in a ViewPager driven by HomeTabView, with HomeTitleView as the shared
 * title bar. Each time a page is selected, the title is set for that position and that page's
 * fragment becomes the title's menu listener. So every fragment from FragmentFactory must
 * implement HomeTitleView.MenuListener, or the cast fails.
 */
package com.dordevel.yizhe.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.fragment.FragmentFactory;
import com.dordevel.yizhe.home.view.HomeTabView;
import com.dordevel.yizhe.home.view.HomeTitleView;

public class HomeBaseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private HomeTabView tabView;
	private HomeTitleView titleView2;

	@Override
	protected void onLoginChanged() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasTitle = false;
        setContentView( R.layout.home_activity);
        titleView2 = (HomeTitleView) findViewById(R.id.home_title);
        viewPager = (ViewPager) findViewById(R.id.home_pager);
        tabView = (HomeTabView) findViewById(R.id.home_tab_view);
		// A limit of 4 with four pages keeps every page alive once it has been created.
		viewPager.setOffscreenPageLimit(4);
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
		tabView.setViewPager(viewPager);
		tabView.setOnPageChangeListener(this);
        // Starts on the chat tab.
        tabView.clickChatTab();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int postion, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int postion) {
		titleView2.setTitle(postion);
		
		// The fragment comes from FragmentFactory through getItem rather than from the pager's
		// attached page.
		HomeTitleView.MenuListener menuListener = (HomeTitleView.MenuListener) pagerAdapter.getItem(postion);
		titleView2.setOnMenuListener(menuListener);
	}

	public class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at four pages, matching the offscreen limit set in onCreate.
			return 4;
		}

		@Override
		public Fragment getItem(int postion) {
			return FragmentFactory.getInstance().getFragment(postion);
		}

	}
	
	
	
}
