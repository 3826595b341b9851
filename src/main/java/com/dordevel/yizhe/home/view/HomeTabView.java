/*
 * A four-tab bar that both drives and follows a ViewPager. Tapping a tab reads its integer tag and
 * moves the pager to that page; the pager reports the selection back through the internal page
 * listener, which recolors the tabs and forwards each event to an optional external listener.
 * setViewPager must run before any tab is clicked, since onClick uses the stored pager. The last
 * scrolled page is kept in currentPosition and carried across instance-state saves by SavedState.
 */
package com.dordevel.yizhe.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.yizhe.R;

/** 首页Tab */
public class HomeTabView extends RelativeLayout implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = HomeTabView.class.getSimpleName();
	private TextView chatTab;
	private TextView patientTab;
	private TextView contactsTab;
	private TextView mineTab;
	private ViewPager viewPager;
	private final TabPageChangeListener pageListener = new TabPageChangeListener();
	/**
	 * Receives each pager event after this view handles it; callers register it here because
	 * setViewPager takes the pager's listener slot.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	private int currentPosition = 0;

	public HomeTabView(Context context) {
		this(context, null);
	}

	public HomeTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HomeTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * Maps a tab position to its title, 0 chat, 1 patient, 2 contacts, 3 mine, matching the tags
	 * set in initViews.
	 */
	public static String getTabTitle(Context context, int position){
		int resId = 0;
		switch(position)
		{
			case 0:
				resId = R.string.doctor_chat;
				break;
			case 1:
				resId = R.string.patient;
				break;
			case 2:
				resId = R.string.contacts;
				break;
			case 3:
				resId = R.string.mine;
				break;
		}
		return context.getResources().getString(resId);
	}

	/**
	 * Inflates the tab layout into this view and tags each tab with its page index, so onClick can
	 * pass the tag straight to the pager.
	 */
	public void initViews() {
		inflate(getContext(), R.layout.home_tab_layout, this);
		chatTab = (TextView) findViewById(R.id.home_tab_chat);
		patientTab = (TextView) findViewById(R.id.home_tab_patient);
		contactsTab = (TextView) findViewById(R.id.home_tab_contacts);
		mineTab = (TextView) findViewById(R.id.home_tab_mine);
		chatTab.setOnClickListener(this);
		chatTab.setTag(0);
		patientTab.setOnClickListener(this);
		patientTab.setTag(1);
		contactsTab.setOnClickListener(this);
		contactsTab.setTag(2);
		mineTab.setOnClickListener(this);
		mineTab.setTag(3);
	}
	

	/**
	 * Paints the tab at position blue and the other three black; positions outside 0 to 3 change
	 * no colors.
	 */
	public void selectTab(int position) {
		switch (position) {
		case 0:
			chatTab.setTextColor(Color.BLUE);
			patientTab.setTextColor(Color.BLACK);
			contactsTab.setTextColor(Color.BLACK);
			mineTab.setTextColor(Color.BLACK);
			break;
		case 1:
			chatTab.setTextColor(Color.BLACK);
			patientTab.setTextColor(Color.BLUE);
			contactsTab.setTextColor(Color.BLACK);
			mineTab.setTextColor(Color.BLACK);
			break;
		case 2:
			chatTab.setTextColor(Color.BLACK);
			patientTab.setTextColor(Color.BLACK);
			contactsTab.setTextColor(Color.BLUE);
			mineTab.setTextColor(Color.BLACK);
			break;
		case 3:
			chatTab.setTextColor(Color.BLACK);
			patientTab.setTextColor(Color.BLACK);
			contactsTab.setTextColor(Color.BLACK);
			mineTab.setTextColor(Color.BLUE);
			break;
		}

	}

	/**
	 * Goes through onClick, so the pager moves to page 0 and the selection callback recolors the
	 * tabs.
	 */
	public void clickChatTab() {
		chatTab.performClick();
	}

	@Override
	public void onClick(View v) {
		
		int position = ((Integer) v.getTag()).intValue();
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		currentPosition = ss.position;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.position = currentPosition;
		return ss;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;

		// A pager without an adapter is rejected before the listener is installed, though it has
		// already been stored.
		final PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager.setOnPageChangeListener(pageListener);
	}

	private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Recoloring happens here rather than in onClick, so swipes and tab taps both update
			// the tabs.
			selectTab(position);
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}

	/**
	 * Parcels the tab position after the superclass state; the Parcel constructor must read fields
	 * in the order writeToParcel writes them.
	 */
	static class SavedState extends BaseSavedState {
		int position;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(position);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}

}
